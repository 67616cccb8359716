/*
 * Declares the search screen: recommended and history tags delivered together, keyword suggestions
 * for partial input, the book search itself and clearing of the history. Search failure and
 * history-deletion failure reach separate view calls, and only the latter carries a message.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.SearchTagBean;
import cn.meltalia.reader.ui.base.BaseMVPContract;

import java.util.ArrayList;
import java.util.List;

public interface SearchContract {

    interface View {
        void showSearchTags(ArrayList<SearchTagBean> recommended, ArrayList<SearchTagBean> history);

        void showKeyWords(List<String> keyWords);

        // null表示服务器拒绝了搜索
        void showBooks(List<BookBean> books);

        void showSearchError();

        void onHistoryCleared();

        void showDeleteError(String msg);
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        void loadSearchRecommend();

        void loadKeyWords(String input);

        void searchBooks(String searchWords);

        void clearSearchHistory();
    }
}
