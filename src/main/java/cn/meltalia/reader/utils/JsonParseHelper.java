/*
 * Turns server JSON responses into the app's model beans. Most parsers read the body, check that
 * "code" is the string "200", and map fields from "data". Any exception is swallowed, and the
 * parser returns whatever it built, an empty list or in some cases null, so callers see failures
 * only as missing data. Chapter text arrives encrypted in "con" and is decrypted with AES through
 * AesUtils using the class constants. Each ResponseBody is read with string(), which consumes it,
 * so one body cannot be given to two parsers.
 */
package cn.meltalia.reader.utils;

import android.util.Log;

import cn.meltalia.reader.model.bean.AdBean;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.BookCategoryBean;
import cn.meltalia.reader.model.bean.BookChapterBean;
import cn.meltalia.reader.model.bean.BookDetailBean;
import cn.meltalia.reader.model.bean.BookStoreBoyBean;
import cn.meltalia.reader.model.bean.ChapterInfoBean;
import cn.meltalia.reader.model.bean.SearchTagBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParseHelper {

    private static final String TAG = "JsonParseHelper";


    /**
     * Key and initialisation vector that decryptContent hands to AesUtils.decrypt; the
     * transformation string names AES in CBC mode with PKCS5 padding.
     */
    private static final String AES_SECRET = "YOUR_AES_SECRET";
    private static final String AES_VECTOR = "YOUR_AES_VECTOR";
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5PADDING";

    public static BookStoreBoyBean parseBookStoreBoy(JSONObject json){
        // Unlike the other parsers there is no code check and nothing is caught: a missing "data"
        // object or array comes back from JsonUtils as null and is passed on as null to
        // BookBean.toList, BookCategoryBean.toList and addModules.
        BookStoreBoyBean bookStoreBoyBean = new BookStoreBoyBean();
        JSONObject jsonData = JsonUtils.optJsonObject(json,"data",null);
        JSONArray arNav = JsonUtils.optJsonArray(jsonData,"nav",null);
        JSONArray arMustRead = JsonUtils.optJsonArray(jsonData,"mustread",null);

        JSONArray arSelected = JsonUtils.optJsonArray(jsonData,"choiceCate",null);
        JSONArray arMode = JsonUtils.optJsonArray(jsonData,"mode",null);

        bookStoreBoyBean.bannerList = BookBean.toList(arNav,1);
        bookStoreBoyBean.mustReadList = BookBean.toList(arMustRead,1);
        bookStoreBoyBean.bestCategoryList = BookCategoryBean.toList(arSelected);
        bookStoreBoyBean.addModules(arMode);

        return bookStoreBoyBean;
    }

    /**
     * Returns the chapters parsed before any failure. A non-"200" code gives an empty list, and a
     * bad entry keeps the entries before it. Every chapter gets the given book id.
     */
    public static ArrayList<BookChapterBean> parseChapterList(JSONObject json,String bookId){
        ArrayList<BookChapterBean> beans = new ArrayList<>();
        try {
            String code = json.getString("code");
            if (code.equals("200")){
                JSONObject data = json.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                // Entries keep the server's order, and chapterOrder is stored as chapterIndex
                // unchanged, so the list is neither sorted nor renumbered here.
                for (int i = 0; i < list.length(); i++){
                    JSONObject jsonObject = list.getJSONObject(i);
                    BookChapterBean bookChapterBean = new BookChapterBean();
                    bookChapterBean.setBookId(bookId);
                    bookChapterBean.setId(jsonObject.getString("chapterId"));
                    bookChapterBean.setTitle(jsonObject.getString("chapterName"));
                    bookChapterBean.setChapterIndex(jsonObject.getInt("chapterOrder"));
                    beans.add(bookChapterBean);
                }
            }

        } catch (Exception e) {
        }

        return beans;
    }

    public static BookDetailBean parseBookDetail(ResponseBody responseBody){
        // Fields are filled in order, so an exception part way leaves the earlier ones set and the
        // rest at their defaults; for example a missing "lastChapter" leaves the recommend list
        // and categoryId unset. A non-"200" code returns an empty bean.
        BookDetailBean bean = new BookDetailBean();
        try {
            JSONObject object = new JSONObject(responseBody.string());
            String code = object.getString("code");
            if (code.equals("200")){
                JSONObject dataItem = object.getJSONObject("data");
                bean.set_id(dataItem.getString("bookId"));
                bean.setTitle(dataItem.getString("bookName"));
                bean.setCat(dataItem.getString("cateName"));
                bean.setCover(dataItem.getString("img"));
                bean.setLongIntro(dataItem.getString("description"));
                bean.setAuthor(dataItem.getString("author"));
                bean.setWordCount(dataItem.getInt("words"));
                bean.setCompleteState(dataItem.getInt("completeState"));
                bean.setChaptersCount(dataItem.getInt("chapterNum"));
                BookChapterBean lastChapterBean = new BookChapterBean();
                JSONObject lastChapter = dataItem.getJSONObject("lastChapter");
                lastChapterBean.setChapterIndex(lastChapter.getInt("chapterOrder"));
                // The last chapter takes the book id just parsed from "bookId".
                lastChapterBean.setBookId(bean.get_id());
                lastChapterBean.setId(lastChapter.getString("chapterId"));
                lastChapterBean.setTitle(lastChapter.getString("chapterName"));
                bean.setLastChapterBean(lastChapterBean);
                // Read from the key "recommentList", spelled as the response spells it.
                JSONArray recommend = dataItem.getJSONArray("recommentList");
                bean.setRecommendList(BookBean.toList(recommend,1));
                bean.setCategoryId(dataItem.getString("cateId"));

            }
        } catch (Exception e) {
        }


        return bean;
    }

    public static ChapterInfoBean parseChapterInfo(JSONObject json){
        // On a non-"200" code or any failure the bean is returned with whatever was set before,
        // possibly nothing.
        ChapterInfoBean chapterInfoBean = new ChapterInfoBean();
        try {
            String code = json.getString("code");
            if (code.equals("200")){
                JSONObject data = json.getJSONObject("data");
                chapterInfoBean.setTitle(data.getString("chapterName"));
                // The body is decrypted before it is stored, so the bean holds plain text; if
                // decryption throws, the title is already set and the body stays unset.
                chapterInfoBean.setBody(decryptContent(data.getString("con")));
                // The log line reads the same fields again; if one of them is missing it throws
                // after title and body are stored, and the exception is swallowed like the others.
                Log.e("ReadPresenter"," chapterId=" + data.getString("chapterId")
                        + " chapterName=" + data.getString("chapterName")
                        + " chapterIndex=" + data.getString("chapterOrder")) ;

            }

        } catch (Exception e) {
        }

        return chapterInfoBean;
    }

    /**
     * Passes the vector first, then the cipher text, then the key, the argument order this call
     * gives AesUtils.decrypt.
     */
    private static String decryptContent(String content){
        return AesUtils.decrypt(AES_VECTOR, content, AES_SECRET);
    }

    public static List<BookCategoryBean> parseBookCategories(ResponseBody result){
        // Three outcomes: the converted list on "200", null on any other code, and an empty list
        // if parsing throws, so callers must check for null.
        List<BookCategoryBean> beans = null;
        try {
            JSONObject object = new JSONObject(result.string());
            String code = object.getString("code");
            if(code.equals("200")){
                JSONArray list = object.getJSONArray("data");
                beans = BookCategoryBean.toList(list);
            }
        } catch (Exception e) {
            beans = new ArrayList<>();
        }
        return beans;
    }

    public static List<BookBean> parseBookList(ResponseBody result,int needTag){
        // needTag is passed straight to BookBean.toList; as in parseBookCategories, a non-"200"
        // code gives null and an exception gives an empty list.
        List<BookBean> beans = null;
        try {
            String text = result.string();
            JSONObject object = new JSONObject(text);
            String code = object.getString("code");
            if(code.equals("200")){
                JSONObject data = object.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                beans = BookBean.toList(list,needTag);
            }
        } catch (Exception e) {
            beans = new ArrayList<>();
        }
        return beans;
    }

    /**
     * Same as parseBookList with needTag fixed to 1.
     */
    public static List<BookBean> parseDefaultBookList(ResponseBody result){
        List<BookBean> beans = null;
        try {
            String text = result.string();
            JSONObject object = new JSONObject(text);
            String code = object.getString("code");
            if(code.equals("200")){
                JSONObject data = object.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                beans = BookBean.toList(list,1);
            }
        } catch (Exception e) {
            beans = new ArrayList<>();
        }
        return beans;
    }

    public static boolean parseSearchTags(ResponseBody result,
            ArrayList<SearchTagBean> tagBeans,
            ArrayList<SearchTagBean> historyBeans){

        // Appends into the caller's lists and returns true only when both arrays were read and
        // converted; hot tags are added before history, so a failure while converting history
        // returns false with the hot tags already added.
        boolean parsed = false;
        try {
            String text = result.string();
            JSONObject object = new JSONObject(text);
            String code = object.getString("code");
            if(code.equals("200")){
                JSONObject data = object.getJSONObject("data");
                JSONArray history = data.getJSONArray("history");
                JSONArray recommend = data.getJSONArray("recomment");
                tagBeans.addAll(SearchTagBean.toList(recommend,SearchTagBean.HOT));
                historyBeans.addAll(SearchTagBean.toList(history,SearchTagBean.HISTORY));
                parsed = true;
            }
        } catch (Exception e) {
        }
        return parsed;
    }

    public static ArrayList<AdBean> parseAds(ResponseBody result){
        // A non-"200" code or any exception gives an empty list, never null, since clear drops
        // anything added before the failure.
        ArrayList<AdBean> beans = new ArrayList<>();
        try {
            String text = result.string();
            JSONObject object = new JSONObject(text);
            String code = object.getString("code");
            if (code.equals("200")){
                JSONArray data = object.getJSONArray("data");
                beans.addAll(AdBean.toList(data));
            }
        } catch (Exception e) {
            beans.clear();
        }
        return beans;
    }
}
