/*
 * Declares the reader's chapter work. loadChapterList pages a book's chapter list into
 * showChapterList. loadChapterDetails fetches the text of the given TxtChapters, and each outcome
 * reaches finishChapter or errorChapter. addToBookShelf adds the book by id.
 */
package cn.meltalia.reader.presenter.contract;

import cn.meltalia.reader.model.bean.BookChapterBean;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.widget.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

public interface ReadContract {

    interface View {
        void showChapterList(ArrayList<BookChapterBean> chapters);

        // 一章已下载并存入BookRepository
        void finishChapter();

        void errorChapter();
    }

    interface Presenter extends BaseMVPContract.BasePresenter {
        void loadChapterList(String bookId, int page, int limit);

        void loadChapterDetails(String bookId, List<TxtChapter> chapters);

        void addToBookShelf(String bookId);
    }
}
