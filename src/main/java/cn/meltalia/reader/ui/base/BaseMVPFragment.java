/*
 * A new presenter is created and attached on every onViewCreated and ended in onDestroyView, so
 * each view of the page gets its own presenter.
 */
package cn.meltalia.reader.ui.base;

/**
 * A page with a presenter: created from createPresenter() after initData, attached to this page,
 * destroyed with the page's view.
 */
public abstract class BaseMVPFragment extends BaseFragment {

    protected BaseMVPContract.BasePresenter mPresenter;

    protected abstract BaseMVPContract.BasePresenter createPresenter();

    @Override
    protected void bindPresenter() {
        super.bindPresenter();
        mPresenter = createPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // Ended before super unbinds the views and clears mDisposable.
            mPresenter.onDestroy();
        }
        super.onDestroyView();
    }
}
