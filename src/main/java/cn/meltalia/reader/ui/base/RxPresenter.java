/*
 * Keeps the presenter's view and every request a subclass registers through addDisposable;
 * onDestroy cancels them all and drops the view reference.
 */
package cn.meltalia.reader.ui.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base: holds the attached view and the requests it started, disposed in onDestroy.
 */
public abstract class RxPresenter<V> implements BaseMVPContract.BasePresenter {

    protected V mView;
    protected CompositeDisposable mDisposable = new CompositeDisposable();

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(Object view) {
        // Unchecked cast: a view of the wrong type is only noticed when a subclass first uses
        // mView.
        mView = (V) view;
    }

    protected void addDisposable(Disposable disposable) {
        mDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        // clear() disposes every request but leaves the container usable, so the presenter can
        // take new requests afterwards.
        mDisposable.clear();
        mView = null;
    }
}
