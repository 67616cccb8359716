package cn.meltalia.reader.event;

/**
 * Posted when a book joins the shelf.
 */
public class SearchEvent {
    public String bookId;

    public SearchEvent(String bookId) {
        this.bookId = bookId;
    }
}
