/*
 * Declares loadCategories, which takes the gender as a string, and three view answers: the
 * category records, a request-complete signal and a request-failed signal.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.BookCategoryBean;
import cn.meltalia.reader.ui.base.BaseMVPContract;

import java.util.List;

/**
 * The category grid of one gender (BookCategoryFragment, BookCategoryPresenter).
 */
public interface CategoryContract {

    interface View {
        void showCategories(List<BookCategoryBean> records);

        void onRequestComplete();

        void onRequestFailed();
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        void loadCategories(String gender);
    }
}
