/*
 * A marker event with no fields; only its type reaches subscribers.
 */
package cn.meltalia.reader.event;

/**
 * Posted when a book joins the shelf.
 */
public class SearchEvent {
    public SearchEvent(String bookId) {
    }
}
