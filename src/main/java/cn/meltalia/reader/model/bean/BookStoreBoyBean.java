/*
 * Gathers content for a bookstore page: banner books, best categories, must-read books and a list
 * of display modules. addModules reads a JSON array of module objects, each with style, title and
 * list. It appends the BooksModuleBean entries that parseModule builds from each one, so repeated
 * calls add to moduleList. Only moduleList is created here; the other lists stay null until
 * assigned.
 */
package cn.meltalia.reader.model.bean;

import cn.meltalia.reader.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStoreBoyBean {


    /**
     * 榜单banner
     */
    public ArrayList<BookBean> bannerList;

    public ArrayList<BookCategoryBean> bestCategoryList;

    /**
     * 必读
     */
    public ArrayList<BookBean> mustReadList;


    /**
     * Created up front so addModules can append without a null check; nothing in this class clears
     * it.
     */
    public ArrayList<BooksModuleBean> moduleList = new ArrayList<>();

    public BookStoreBoyBean() {

    }

    /**
     * A null or empty array does nothing and non-object entries are skipped; a missing style
     * defaults to 3, which falls to the last branch of parseModule, and a missing title becomes an
     * empty string.
     */
    public void addModules(JSONArray array) {
        if (array == null || array.length() <= 0) return;
        for (int i = 0, length = array.length(); i < length; i++) {
            JSONObject object = JsonUtils.optJsonObjectAt(array, i, null);
            if (object == null) continue;
            int style = JsonUtils.optInt(object, "style", 3);
            String title = JsonUtils.optString(object, "title", "");
            JSONArray list = JsonUtils.optJsonArray(object, "list", null);
            moduleList.addAll(parseModule(style, title, list));
        }
    }


    /**
     * Returns a new list, empty when BookBean.toList yields null or no books; the tag argument 1
     * is passed on to toList.
     */
    private ArrayList<BooksModuleBean> parseModule(int style, String title, JSONArray list) {
        ArrayList<BooksModuleBean> moduleList = new ArrayList<>();
        ArrayList<BookBean> books = BookBean.toList(list, 1);
        if (books == null || books.isEmpty()) return moduleList;
        //style 0、2：超过三本时拆成单本列表和末尾三本；1：全部分栏展示；其他：全部单本列表
        if (style == 0) {
            // Three or fewer books fit in a single GROUP_TYPE_THREE module.
            if (books.size() <= 3) {
                BooksModuleBean one = new BooksModuleBean();
                one.moduleName = title;
                one.is_more = 0;
                one.moduleType = BooksModuleBean.GROUP_TYPE_THREE;
                one.setBookList(books);
                moduleList.add(one);
            } else {
                int size = books.size();
                BooksModuleBean one = new BooksModuleBean();
                one.moduleName = title;
                one.is_more = 0;
                one.moduleType = BooksModuleBean.GROUP_TYPE_ONE;
                one.setBookList(books.subList(0, size - 3));
                moduleList.add(one);
                BooksModuleBean three = new BooksModuleBean();
                three.moduleName = title;
                three.is_more = 0;
                three.moduleType = BooksModuleBean.GROUP_TYPE_NO_TITLE_THREE;
                three.setBookList(books.subList(size - 3, size));
                moduleList.add(three);
            }
        } else if (style == 1) {
            BooksModuleBean three = new BooksModuleBean();
            three.moduleName = title;
            three.is_more = 0;
            three.moduleType = BooksModuleBean.GROUP_TYPE_THREE;
            three.setBookList(books);
            moduleList.add(three);
        } else if (style == 2) {
            if (books.size() <= 3) {
                BooksModuleBean one = new BooksModuleBean();
                one.moduleName = title;
                one.is_more = 0;
                one.moduleType = BooksModuleBean.GROUP_TYPE_THREE;
                one.setBookList(books);
                moduleList.add(one);
            } else {
                int size = books.size();
                BooksModuleBean one = new BooksModuleBean();
                one.moduleName = title;
                one.is_more = 0;
                one.moduleType = BooksModuleBean.GROUP_TYPE_ONE;
                one.setBookList(books.subList(0, size - 3));
                moduleList.add(one);
                BooksModuleBean three = new BooksModuleBean();
                three.moduleName = title;
                three.is_more = 0;
                three.moduleType = BooksModuleBean.GROUP_TYPE_NO_TITLE_THREE;
                three.setBookList(books.subList(size - 3, size));
                moduleList.add(three);
            }
        } else {
            BooksModuleBean one = new BooksModuleBean();
            one.moduleName = title;
            one.is_more = 0;
            one.moduleType = BooksModuleBean.GROUP_TYPE_ONE;
            one.setBookList(books);
            moduleList.add(one);
        }
        return moduleList;
    }
}
