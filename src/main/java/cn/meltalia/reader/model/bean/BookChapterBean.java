/*
 * Plain holder for one chapter's id, owning book id, title and position, all set through setters;
 * BookDetailBean holds one as its newest chapter.
 */
package cn.meltalia.reader.model.bean;

/**
 * One entry of a book's chapter list.
 */
public class BookChapterBean {

    private String id;
    private String bookId;
    private String title;
    private int chapterIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }
}
