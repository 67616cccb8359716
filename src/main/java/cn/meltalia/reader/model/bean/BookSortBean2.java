/*
 * Read-only holder for a sort's name, book count and list of sub-sort names.
 */
package cn.meltalia.reader.model.bean;

import java.util.List;

/**
 * One sort of a sort group (male, female, picture, press); the server sends it in Gson form.
 */
public class BookSortBean2 {

    private String name;
    private int bookCount;
    /**
     * Null when the reply has no mins entry, because Gson leaves an absent field unset.
     */
    private List<String> mins;

    public String getName() {
        return name;
    }

    public int getBookCount() {
        return bookCount;
    }

    public List<String> getMins() {
        return mins;
    }
}
