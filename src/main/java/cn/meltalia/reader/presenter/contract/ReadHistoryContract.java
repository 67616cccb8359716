/*
 * Declares the reading history list. loadReadHistory takes page and limit as strings, and the view
 * receives books, an error and the end of loading. clearReadHistory and deleteReadHistoryItems,
 * which take the ids in a single string, share the onDeleteResult outcome.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.base.BaseMVPContract;

import java.util.List;

public interface ReadHistoryContract {

    interface View {
        void showBooks(List<BookBean> list);

        // null或空表示删除成功，否则为出错信息
        void onDeleteResult(String result);

        void showError();

        void hideLoading();
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        void loadReadHistory(String page, String limit);

        void clearReadHistory();

        void deleteReadHistoryItems(String ids);
    }
}
