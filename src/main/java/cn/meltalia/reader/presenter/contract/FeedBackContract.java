/*
 * Declares submitFeedback, which takes a type, the question and contact text, and the view calls
 * that mark the request's start, its end and its outcome.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.ui.base.BaseMVPContract;

public interface FeedBackContract {

    interface View {
        // null或空表示提交成功，否则为出错信息
        void showResult(String result);

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        void submitFeedback(String type, String question, String contact);
    }
}
