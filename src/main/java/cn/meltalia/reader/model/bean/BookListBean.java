/*
 * Read-only holder for a book list's title, description, author, cover, number of books and number
 * of collectors; with no setters, Gson fills the fields by name.
 */
package cn.meltalia.reader.model.bean;

/**
 * A book list of the book list page; the server sends it in Gson form.
 */
public class BookListBean {

    private String title;
    private String desc;
    private String author;
    private String cover;
    private int bookCount;
    private int collectorCount;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public int getBookCount() {
        return bookCount;
    }

    public int getCollectorCount() {
        return collectorCount;
    }
}
