/*
 * Declares the review detail screen. loadReviewDetail is answered in one finishRefresh call with
 * the review, its best comments and a first comment page. Further comment pages from
 * loadReviewComments come through finishLoad. The view also has complete and two error calls,
 * showError and showLoadError.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.CommentBean;
import cn.meltalia.reader.model.bean.ReviewDetailBean;
import cn.meltalia.reader.ui.base.BaseMVPContract;

import java.util.List;

public interface ReviewDetailContract {

    interface View {
        void finishRefresh(ReviewDetailBean detail, List<CommentBean> bestComments, List<CommentBean> comments);

        void finishLoad(List<CommentBean> comments);

        void complete();

        void showError();

        void showLoadError();
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        void loadReviewDetail(String reviewId, int page, int limit);

        void loadReviewComments(String reviewId, int page, int limit);
    }
}
