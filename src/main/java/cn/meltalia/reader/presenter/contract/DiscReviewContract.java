/*
 * Declares the paged review list of the community screen. Each load call takes the same five
 * inputs: sort, type, page, limit and distillate filter. The view takes the first page through
 * finishRefresh and later pages through finishLoading, with separate failure calls for each.
 * saveBookReviews hands a list of beans back to the presenter for storing.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.BookReviewBean;
import cn.meltalia.reader.model.flag.BookDistillate;
import cn.meltalia.reader.model.flag.BookSort;
import cn.meltalia.reader.model.flag.BookType;
import cn.meltalia.reader.ui.base.BaseMVPContract;

import java.util.List;

public interface DiscReviewContract {

    interface View {
        // 第一页：先是本地缓存，再是网络数据
        void finishRefresh(List<BookReviewBean> beans);

        // 后续页
        void finishLoading(List<BookReviewBean> beans);

        void complete();

        // 后续页加载失败
        void showError();

        // 刷新失败
        void showErrorTip();
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        /**
         * loadBookReviews, fetchRemoteBookReviews and loadMoreBookReviews share one signature, so
         * a later page has to repeat the filters of the first to continue the same list.
         */
        void loadBookReviews(BookSort sort, BookType type, int page, int limit, BookDistillate distillate);

        void fetchRemoteBookReviews(BookSort sort, BookType type, int page, int limit, BookDistillate distillate);

        void loadMoreBookReviews(BookSort sort, BookType type, int page, int limit, BookDistillate distillate);

        void saveBookReviews(List<BookReviewBean> beans);
    }
}
