/*
 * Hooks the presenter into BaseActivity's steps: bindPresenter creates and attaches it, and
 * onDestroy ends it before the views are unbound.
 */
package cn.meltalia.reader.ui.base;

/**
 * A screen with a presenter: created from createPresenter() after initData and before initView,
 * attached to this screen, destroyed with it.
 */
public abstract class BaseMVPActivity extends BaseActivity {

    protected BaseMVPContract.BasePresenter mPresenter;

    protected abstract BaseMVPContract.BasePresenter createPresenter();

    @Override
    protected void bindPresenter() {
        super.bindPresenter();
        mPresenter = createPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate stopped before bindPresenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
