package cn.meltalia.reader.model.bean;

import java.util.List;

/**
 * A book list with its books.
 */
public class BookListDetailBean {

    private String _id;
    private String title;
    private String desc;
    private String author;
    private List<BookBean> books;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAuthor() {
        return author;
    }

    public List<BookBean> getBooks() {
        return books;
    }
}
