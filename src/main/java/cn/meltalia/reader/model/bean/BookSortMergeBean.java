/*
 * Flattens sort groups into one list for a single adapter. Each row carries its type, its name,
 * book count and sub-sorts, and the group it belongs to, all fixed at construction.
 */
package cn.meltalia.reader.model.bean;

import java.util.List;

/**
 * One row of the sort page: a group header (type 2) or a sort of that group.
 */
public class BookSortMergeBean {

    /**
     * Values for type; an adapter can use them as view types, so a row built with TYPE_SECTION is
     * told from sort rows by getType() == 2.
     */
    public static final int TYPE_SORT = 1;
    public static final int TYPE_SECTION = 2;

    private int type;
    private String name;
    private int bookCount;
    private List<String> mins;
    /**
     * 所属分组（male、female、picture、press），即 getSortBooks 的 sortType
     */
    private String bookSortType;

    /**
     * mins is kept as given, by reference and possibly null.
     */
    public BookSortMergeBean(int type, String name, int bookCount, List<String> mins, String bookSortType) {
        this.type = type;
        this.name = name;
        this.bookCount = bookCount;
        this.mins = mins;
        this.bookSortType = bookSortType;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getBookCount() {
        return bookCount;
    }

    public List<String> getMins() {
        return mins;
    }

    public String getBookSortType() {
        return bookSortType;
    }
}
