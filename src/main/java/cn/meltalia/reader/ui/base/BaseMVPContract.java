/*
 * Declares only the two lifecycle calls that the base screens make on a presenter: attach after
 * creation, and onDestroy at teardown.
 */
package cn.meltalia.reader.ui.base;

/**
 * The presenter side shared by every contract. Each XContract.Presenter extends BasePresenter.
 */
public interface BaseMVPContract {

    interface BasePresenter {

        /**
         * The screen that implements the contract's view.
         */
        void attachView(Object view);

        /**
         * Drops the view and cancels the running requests.
         */
        void onDestroy();
    }
}
