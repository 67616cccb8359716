/*
 * Holds one book parsed from a server JSON object, mapping the server's keys onto the field names
 * the screens read. toList turns a JSON array of such objects into a list of books. Each read
 * passes a default ("" or 0), so after parsing only minorCate is left null, and only when no tag
 * was asked for.
 */
package cn.meltalia.reader.model.bean;

import cn.meltalia.reader.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A book as the lists of the server send it (store pages, category lists, shelf, history, search).
 */
public class BookBean {

    private String _id;
    private String title;
    private String author;
    private String cover;
    private String longIntro;
    /**
     * 1：完结
     */
    private int completeState;
    /**
     * 分类名，needTag 为 1 时读取，作为书的标签
     */
    private String minorCate;
    private int chapterNum;
    /**
     * 留存率（百分比）
     */
    private double retentionRatio;

    /**
     * Leaves every field null or zero, for code that fills the book through its setters.
     */
    public BookBean() {
    }

    /**
     * The JSON keys differ from the field names: bookId to _id, bookName to title, img to cover,
     * description to longIntro. Any needTag other than 1 leaves minorCate null, so toList(array,
     * 0) yields books without tags while toList(array, 1) reads each "cateName".
     */
    public BookBean(JSONObject obj, int needTag) {
        _id = JsonUtils.optString(obj, "bookId", "");
        title = JsonUtils.optString(obj, "bookName", "");
        author = JsonUtils.optString(obj, "author", "");
        cover = JsonUtils.optString(obj, "img", "");
        longIntro = JsonUtils.optString(obj, "description", "");
        completeState = JsonUtils.optInt(obj, "completeState", 0);
        if (needTag == 1) minorCate = JsonUtils.optString(obj, "cateName", null);
        chapterNum = JsonUtils.optInt(obj, "chapterNum", 0);
        retentionRatio = JsonUtils.optDouble(obj, "retentionRatio", 0);
    }

    /**
     * Never null: a null or empty array gives an empty list, and elements that are no object are
     * skipped.
     */
    public static ArrayList<BookBean> toList(JSONArray array, int needTag) {
        ArrayList<BookBean> list = new ArrayList<>();
        if (array == null) return list;
        // Example: for an array holding an object, the number 7 and another object, the loop runs
        // three times and returns two books in their array order.
        for (int i = 0, length = array.length(); i < length; i++) {
            JSONObject object = JsonUtils.optJsonObjectAt(array, i, null);
            if (object != null) list.add(new BookBean(object, needTag));
        }
        return list;
    }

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public int getCompleteState() {
        return completeState;
    }

    public String getMinorCate() {
        return minorCate;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public double getRetentionRatio() {
        return retentionRatio;
    }
}
