/*
 * Describes a book category with an id, a name and a cover. It is built either from plain values
 * or from a JSON object whose keys are cateId, cateName and img; toList turns a JSON array into
 * such beans.
 */
package cn.meltalia.reader.model.bean;

import cn.meltalia.reader.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookCategoryBean {

    public String categoryId;

    /**
     * 分类名
     */
    public String categoryName;

    /**
     * 分类封面
     */
    public String cover;

    public BookCategoryBean() {
    }

    public BookCategoryBean(String id, String name, String cover) {
        categoryId = id;
        categoryName = name;
        this.cover = cover;
    }

    /**
     * A null object leaves all fields null. Keys are read in the order cateName, cateId, img, so
     * if "img" is missing the name and id stay set and cover stays null.
     */
    public BookCategoryBean(JSONObject obj) {
        if (obj == null) return;
        try {
            categoryName = obj.getString("cateName");
            categoryId = obj.getString("cateId");
            cover = obj.getString("img");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty array gives an empty list; otherwise each index adds one bean, and an index
     * for which optJsonObjectAt yields null adds a bean with all fields null.
     */
    public static ArrayList<BookCategoryBean> toList(JSONArray array) {
        ArrayList<BookCategoryBean> list = new ArrayList<>();
        if (array == null || array.length() <= 0) return list;
        for (int i = 0, length = array.length(); i < length; i++) {
            JSONObject object = JsonUtils.optJsonObjectAt(array, i, null);
            list.add(new BookCategoryBean(object));
        }
        return list;
    }
}
