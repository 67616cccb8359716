/*
 * Holds the full detail of one book for a detail page: its descriptive fields, category name and
 * id, word and chapter counts, newest chapter and recommended books. All state is set through
 * setters, except that the recommendation list starts empty instead of null.
 */
package cn.meltalia.reader.model.bean;

import java.util.ArrayList;
import java.util.List;

public class BookDetailBean {

    private String _id;
    private String title;
    private String cat;
    private String categoryId;
    private String cover;
    private String longIntro;
    private String author;
    private int wordCount;
    /**
     * 1：完结
     */
    private int completeState;
    private int chaptersCount;
    /**
     * Null until setLastChapterBean is called.
     */
    private BookChapterBean lastChapterBean;
    /**
     * Starts as an empty list, so getRecommendList returns null only after setRecommendList(null).
     */
    private List<BookBean> recommendList = new ArrayList<>();

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLongIntro() {
        return longIntro;
    }

    public void setLongIntro(String longIntro) {
        this.longIntro = longIntro;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getCompleteState() {
        return completeState;
    }

    public void setCompleteState(int completeState) {
        this.completeState = completeState;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public void setChaptersCount(int chaptersCount) {
        this.chaptersCount = chaptersCount;
    }

    public BookChapterBean getLastChapterBean() {
        return lastChapterBean;
    }

    public void setLastChapterBean(BookChapterBean lastChapterBean) {
        this.lastChapterBean = lastChapterBean;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this bean.
     */
    public List<BookBean> getRecommendList() {
        return recommendList;
    }

    /**
     * Keeps the caller's list by reference without copying it; the parameter is an ArrayList
     * though the field and getter use List.
     */
    public void setRecommendList(ArrayList<BookBean> recommendList) {
        this.recommendList = recommendList;
    }
}
