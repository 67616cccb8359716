/*
 * Declares the book detail screen and its presenter. The view's callbacks cover the detail load
 * (the detail, empty, error and end of loading) and the shelf add (success or failure). The
 * presenter offers loadBookDetail and addToShelf, each keyed by book id.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.BookDetailBean;
import cn.meltalia.reader.ui.base.BaseMVPContract;

public interface BookDetailContract {

    interface View {
        void showBookDetail(BookDetailBean bookDetail);

        void showError();

        void hideLoading();

        void showEmpty();

        void addShelfFail();

        void addShelfSuccess();
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        void loadBookDetail(String bookId);

        void addToShelf(String bookId);
    }
}
