/*
 * Search tag holding a display color and a name; toList builds tags in bulk from a JSON array,
 * reading hot tags and history entries in different shapes.
 */
package cn.meltalia.reader.model.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTagBean {

    public static final int HOT = 1;
    public static final int HISTORY = 2;
    /**
     * 颜色
     */
    private int mColor;

    /**
     * 名字
     */
    private String mName;

    public SearchTagBean(int color, String name) {
        mColor = color;
        mName = name;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * HOT expects objects with an int "color" and a string "word"; HISTORY expects plain strings
     * and gives each tag color 0. Any other type returns an empty list. Any exception, including a
     * null array, ends parsing and returns the tags built so far; e.g. if the second HOT object
     * lacks "color", only the first tag is returned.
     */
    public static ArrayList<SearchTagBean> toList(JSONArray array, int type) {
        ArrayList<SearchTagBean> list = new ArrayList<>();
        try {
            switch (type) {
                case HOT:
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        list.add(new SearchTagBean(obj.getInt("color"), obj.getString("word")));
                    }
                    break;
                case HISTORY:
                    for (int i = 0; i < array.length(); i++) {
                        String name = array.getString(i);
                        list.add(new SearchTagBean(0, name));
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


}
