/*
 * Sets a page up once its view exists and undoes the view-bound parts when the view goes, so a
 * page whose view is rebuilt runs the whole setup again. Work started through addDisposable lasts
 * only as long as the current view.
 */
package cn.meltalia.reader.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every page. Once its view is built, the view is bound and the hooks are called in a
 * fixed order; when the view is destroyed it is unbound and mDisposable is cleared.
 */
public abstract class BaseFragment extends Fragment {

    protected CompositeDisposable mDisposable = new CompositeDisposable();
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the inflated view, not to the activity, so only this page's views are found.
        mUnbinder = ButterKnife.bind(this, view);
        initData(savedInstanceState);
        bindPresenter();
        initView(savedInstanceState);
        initListener();
        loadData();
    }

    protected abstract int getLayoutId();

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Where BaseMVPFragment creates its presenter and attaches the page to it.
     */
    protected void bindPresenter() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    /**
     * Reloads the page (reloadData, by default loadData); ignored while the page has no view.
     */
    public void refresh() {
        // Without a view, the bound fields are unbound, so the reload is skipped.
        if (getView() != null) {
            reloadData();
        }
    }

    public void reloadData() {
        loadData();
    }

    /**
     * Called each time the page becomes visible in its pager after its view was built.
     */
    public void onVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, for instance on a pager's fragment that has
        // not been built yet; that call does not reach onVisible.
        if (isVisibleToUser && getView() != null) {
            onVisible();
        }
    }

    protected void addDisposable(Disposable disposable) {
        mDisposable.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses clear rather than dispose, so the same CompositeDisposable still accepts new work
        // when the view is created again.
        mDisposable.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
