/*
 * Response wrapper that adds a book-list detail to the ok flag inherited from BaseBean; the detail
 * is null until set.
 */
package cn.meltalia.reader.model.bean.packages;

import cn.meltalia.reader.model.bean.BaseBean;
import cn.meltalia.reader.model.bean.BookListDetailBean;

public class BookListDetailPackage extends BaseBean {

    private BookListDetailBean bookList;

    public BookListDetailBean getBookList() {
        return bookList;
    }

    public void setBookList(BookListDetailBean bookList) {
        this.bookList = bookList;
    }
}
