/*
 * Describes one display module: a title, a layout type taken from the GROUP_TYPE_* constants, a
 * more flag, and a book list or a category list.
 */
package cn.meltalia.reader.model.bean;

import java.util.List;

import org.json.JSONArray;

public class BooksModuleBean {

    public static final int GROUP_TYPE_ONE = 1;
    public static final int GROUP_TYPE_THREE = 2;
    public static final int GROUP_TYPE_NEED_READ = 3;
    public static final int GROUP_TYPE_BEST_CATEGORY = 4;
    public static final int GROUP_TYPE_NO_TITLE_THREE = 5;

    /**
     * 是否更多 1：是，0：否
     */
    public int is_more;

    /**
     * 模块名
     */
    public String moduleName;

    /**
     * 模块样式，取值见 GROUP_TYPE_*
     */
    public int moduleType;

    public List<BookBean> bookList;

    public List<BookCategoryBean> categoryList;

    /**
     * Parses the array through BookBean.toList, passing needTag on, and replaces any earlier list.
     */
    public void setBookList(JSONArray array, int needTag) {
        this.bookList = BookBean.toList(array, needTag);
    }

    /**
     * Stores the given list as is, so subList views from BookStoreBoyBean stay backed by their
     * source list.
     */
    public void setBookList(List<BookBean> bookList) {
        this.bookList = bookList;
    }

    public void setCategoryList(List<BookCategoryBean> categoryList) {
        this.categoryList = categoryList;
    }
}
