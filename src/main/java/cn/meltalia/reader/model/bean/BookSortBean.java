/*
 * Read-only pair of a sort's name and its book count, filled by field name.
 */
package cn.meltalia.reader.model.bean;

/**
 * A sort and how many books it holds.
 */
public class BookSortBean {

    private String name;
    private int bookCount;

    public String getName() {
        return name;
    }

    public int getBookCount() {
        return bookCount;
    }
}
