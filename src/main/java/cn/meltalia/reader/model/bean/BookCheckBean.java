/*
 * Pairs a book with a boolean checked flag so selection state travels with the book.
 */
package cn.meltalia.reader.model.bean;

public class BookCheckBean {

    public BookBean book;
    public boolean checked;

    public BookCheckBean(BookBean book,boolean checked) {
        this.book = book;
        this.checked = checked;
    }
}
