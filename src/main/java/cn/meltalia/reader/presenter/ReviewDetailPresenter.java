/*
 * Loads a book review's detail page. The review, its best comments and the first page of ordinary
 * comments are combined by RxUtils.toCommentDetail into one DetailBean. Later comment pages are
 * loaded on their own through loadReviewComments. The refresh path reports finishRefresh then
 * complete, or showError; the paging path reports finishLoad or showLoadError. Both requests are
 * registered with addDisposable.
 */
package cn.meltalia.reader.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.presenter.contract.ReviewDetailContract;
import cn.meltalia.reader.model.bean.CommentBean;
import cn.meltalia.reader.model.bean.DetailBean;
import cn.meltalia.reader.model.bean.ReviewDetailBean;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.RxUtils;

import java.util.List;

public class ReviewDetailPresenter extends RxPresenter<ReviewDetailContract.View>
        implements ReviewDetailContract.Presenter {

    @Override
    public void loadReviewDetail(String reviewId, int page, int limit) {
        // All three requests are built from the same reviewId; how they run and are merged is left
        // to RxUtils.toCommentDetail.
        addDisposable(RxUtils.toCommentDetail(
                RemoteRepository.getInstance().getReviewDetail(reviewId),
                RemoteRepository.getInstance().getBestComments(reviewId),
                RemoteRepository.getInstance().getDetailBookComments(reviewId,page,limit)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((DetailBean bean) -> {
                    // The detail is cast to ReviewDetailBean, so getReviewDetail must produce that
                    // type, or a ClassCastException is thrown in the success consumer.
                    mView.finishRefresh((ReviewDetailBean) bean.getDetail(),
                            bean.getBestComments(),
                            bean.getComments());
                    mView.complete();
                },(Throwable throwable)->{
                    mView.showError();
                    ErrorLogger.log(throwable);
                })
        );
    }

    @Override
    public void loadReviewComments(String reviewId, int page, int limit) {
        // Only the comment request is repeated for later pages; the review and its best comments
        // are not fetched again.
        addDisposable(RemoteRepository.getInstance().getDetailBookComments(reviewId,page,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<CommentBean> commentBeans) -> {
                    mView.finishLoad(commentBeans);
                },(Throwable throwable)->{
                    mView.showLoadError();
                    ErrorLogger.log(throwable);
                })
        );
    }
}
