/*
 * Shows a review by pairing ReviewDetailPresenter with BaseDetailFragment. The base class drives
 * loading and paging and calls the two load methods, which hand the id, page and limit to the
 * presenter unchanged.
 */
package cn.meltalia.reader.ui.fragment;

import cn.meltalia.reader.model.bean.CommentBean;
import cn.meltalia.reader.model.bean.ReviewDetailBean;
import cn.meltalia.reader.presenter.ReviewDetailPresenter;
import cn.meltalia.reader.presenter.contract.ReviewDetailContract;
import cn.meltalia.reader.ui.base.BaseMVPContract;

import java.util.List;

/**
 * 书评详情
 */
public class ReviewDetailFragment extends BaseDetailFragment implements ReviewDetailContract.View {

    /**
     * Builds the fragment with the review id in its arguments, where initData reads it back.
     */
    public static ReviewDetailFragment newInstance(String reviewId) {
        ReviewDetailFragment fragment = new ReviewDetailFragment();
        fragment.setArguments(idArgs(reviewId));
        return fragment;
    }

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return new ReviewDetailPresenter();
    }

    /**
     * The cast holds only while createPresenter returns an object that implements
     * ReviewDetailContract.Presenter.
     */
    @Override
    protected void loadDetail(String id, int page, int limit) {
        ((ReviewDetailContract.Presenter) mPresenter).loadReviewDetail(id, page, limit);
    }

    @Override
    protected void loadComments(String id, int page, int limit) {
        ((ReviewDetailContract.Presenter) mPresenter).loadReviewComments(id, page, limit);
    }

    @Override
    public void finishRefresh(ReviewDetailBean detail, List<CommentBean> bestComments, List<CommentBean> comments) {
        showDetail(detail.getTitle(), detail.getAuthor(), detail.getCreated(), detail.getContent(),
                bestComments, comments);
    }
}
