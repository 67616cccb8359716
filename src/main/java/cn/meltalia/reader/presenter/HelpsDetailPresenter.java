/*
 * Loads a help post's detail page. The post, its best comments and the first page of ordinary
 * comments are combined by RxUtils.toCommentDetail into one DetailBean. Later comment pages are
 * loaded on their own through loadHelpsComments. The refresh path reports finishRefresh then
 * complete, or showError; the paging path reports finishLoad or showLoadError. Both requests are
 * registered with addDisposable.
 */
package cn.meltalia.reader.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.presenter.contract.HelpsDetailContract;
import cn.meltalia.reader.model.bean.CommentBean;
import cn.meltalia.reader.model.bean.DetailBean;
import cn.meltalia.reader.model.bean.HelpsDetailBean;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.RxUtils;

import java.util.List;

public class HelpsDetailPresenter extends RxPresenter<HelpsDetailContract.View>
                                implements HelpsDetailContract.Presenter {

    @Override
    public void loadHelpsDetail(String helpsId, int page, int limit) {
        // All three requests are built here from the same helpsId; how they run and are merged is
        // left to RxUtils.toCommentDetail.
        addDisposable(RxUtils.toCommentDetail(
                RemoteRepository.getInstance().getHelpsDetail(helpsId),
                RemoteRepository.getInstance().getBestComments(helpsId),
                RemoteRepository.getInstance().getDetailBookComments(helpsId,page,limit)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((DetailBean bean) -> {
                    // The detail is cast to HelpsDetailBean, so getHelpsDetail must produce that
                    // type, or a ClassCastException is thrown here in the success consumer.
                    mView.finishRefresh((HelpsDetailBean) bean.getDetail(),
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
    public void loadHelpsComments(String helpsId, int page, int limit) {
        // Only the comment request is repeated for later pages; the post and its best comments are
        // not fetched again.
        addDisposable(RemoteRepository.getInstance().getDetailBookComments(helpsId,page,limit)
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
