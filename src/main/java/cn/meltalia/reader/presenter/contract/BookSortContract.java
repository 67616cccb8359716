/*
 * Declares a single request, refreshSortBean, and its answers: showSortList on success, showError
 * on failure, and hideLoading when the request is over.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.BookSortMergeBean;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.widget.IndexBarView;

import java.util.ArrayList;

/**
 * The sort index (BookSortFragment, BookSortPresenter): the sorts of every group with a header
 * row per group, and one index bar section per header.
 */
public interface BookSortContract {

    interface View {
        /**
         * Rows and index sections arrive in one call, so the view can set its list and its index
         * bar from the same result.
         */
        void showSortList(ArrayList<BookSortMergeBean> data, ArrayList<IndexBarView.Section> sections);

        /**
         * The request failed.
         */
        void showError();

        /**
         * The request is over.
         */
        void hideLoading();
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        void refreshSortBean();
    }
}
