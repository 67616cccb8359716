/*
 * Declares the help post detail screen. loadHelpsDetail is answered in one finishRefresh call with
 * the post, its best comments and a first comment page. Further comment pages from
 * loadHelpsComments come through finishLoad. The view also has complete and two error calls,
 * showError and showLoadError.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.CommentBean;
import cn.meltalia.reader.model.bean.HelpsDetailBean;
import cn.meltalia.reader.ui.base.BaseMVPContract;

import java.util.List;

public interface HelpsDetailContract {

    interface View {
        void finishRefresh(HelpsDetailBean detail, List<CommentBean> bestComments, List<CommentBean> comments);

        void finishLoad(List<CommentBean> comments);

        void complete();

        void showError();

        void showLoadError();
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        void loadHelpsDetail(String helpsId, int page, int limit);

        void loadHelpsComments(String helpsId, int page, int limit);
    }
}
