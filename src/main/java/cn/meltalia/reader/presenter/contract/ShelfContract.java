/*
 * Declares the user's shelf: loadBooks pages the books into showBooks, and deleteBooks removes
 * books by id with onDeleted carrying the outcome. The view also takes request-complete and
 * request-failed signals and an error message.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.ui.base.BaseMVPContract;

import java.util.List;

public interface ShelfContract {

    interface View {
        void onRequestComplete();

        void onRequestFailed();

        void showBooks(List<BookBean> books);

        void showError(String errorMsg);

        // null或空表示删除成功，否则为出错信息
        void onDeleted(String error);
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        // page从1开始
        void loadBooks(int page, int pageSize);

        // ids为书籍id的JSON数组，如["a","b"]
        void deleteBooks(String ids);
    }
}
