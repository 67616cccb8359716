/*
 * Holds the one Retrofit-built ReaderApi and a shared Gson, both made on the first getInstance
 * call, with the base URL read once at that moment. Each public method forwards its arguments
 * unchanged to the ReaderApi method of the same name. The typed ones then pass the raw reply
 * through data, and the two detail calls unwrap one more level, taking the bean out of its package
 * object. Results are cold Singles, so nothing goes over the network until a caller subscribes.
 */
package cn.meltalia.reader.model.remote;

import cn.meltalia.reader.App;
import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookHelpsBean;
import cn.meltalia.reader.model.bean.BookListBean;
import cn.meltalia.reader.model.bean.BookReviewBean;
import cn.meltalia.reader.model.bean.CommentBean;
import cn.meltalia.reader.model.bean.HelpsDetailBean;
import cn.meltalia.reader.model.bean.ReviewDetailBean;
import cn.meltalia.reader.model.bean.SortBookBean;
import cn.meltalia.reader.model.bean.UserBean;
import cn.meltalia.reader.model.bean.VersionBean;
import cn.meltalia.reader.model.bean.packages.BookSortPackage2;
import cn.meltalia.reader.model.bean.packages.HelpsDetailPackage;
import cn.meltalia.reader.model.bean.packages.ReviewDetailPackage;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Every call to the server. Calls whose reply the callers parse themselves give the ResponseBody;
 * the others give the parsed "data", or fail with the server's msg when the code is not "200".
 * Nothing is scheduled here: callers pick the threads.
 */
public class RemoteRepository {

    /**
     * Not volatile; getInstance is synchronized, and that lock alone makes the lazily built
     * instance visible to every thread.
     */
    private static RemoteRepository sInstance;

    private final ReaderApi mApi;
    private final Gson mGson = new Gson();

    private RemoteRepository() {
        // Retrofit requires the base URL to end in "/" so the relative "api/..." paths are
        // appended to it, and it throws otherwise. No converter factory is added, so ReaderApi can
        // return only ResponseBody, which Retrofit handles by itself; all parsing is left to data
        // and the presenters.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // create gives a proxy; each call on it builds a new request from the method's
        // annotations.
        mApi = retrofit.create(ReaderApi.class);
    }

    /**
     * The class lock makes the first construction happen once; every later call still takes the
     * lock.
     */
    public static synchronized RemoteRepository getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteRepository();
        }
        return sInstance;
    }

    /**
     * The system property reader.server when set, else the server_url setting.
     */
    private static String baseUrl() {
        // Read each time baseUrl runs, but it runs only from the constructor, so a property set
        // after the first getInstance changes nothing.
        String url = System.getProperty("reader.server");
        return url != null ? url : App.getContext().getString(R.string.server_url);
    }

    /**
     * Reads the whole body as text (string() also closes it), parses a JSON object and compares
     * code as text. {"code":"200","data":["a"]} with a List<String> type gives ["a"];
     * {"code":"500","msg":"x"} fails the Single with IOException("x"). A numeric code 200 also
     * passes, as getAsString turns it into "200". A reply with no data gives null from Gson, which
     * RxJava's map rejects, so that Single fails too.
     */
    private <T> Single<T> data(Single<ResponseBody> reply, Type type) {
        return reply.map(body -> {
            JsonObject object = JsonParser.parseString(body.string()).getAsJsonObject();
            if (!"200".equals(object.get("code").getAsString())) {
                throw new IOException(object.get("msg").getAsString());
            }
            // One Gson serves every call; Gson is thread-safe, so concurrent replies can share it.
            return mGson.fromJson(object.get("data"), type);
        });
    }

    public Single<ResponseBody> getBookStoreList(String pageType, String userId) {
        // Raw reply: a non-"200" code does not fail the Single here, so the caller must read the
        // code itself.
        return mApi.getBookStoreList(pageType, userId);
    }

    public Single<ResponseBody> getCategoryList(String gender, String token) {
        return mApi.getCategoryList(gender, token);
    }

    /**
     * Keys cateId ("" = all), type ("1" rank, "2" all, "3" serializing), page, limit, token.
     */
    public Single<ResponseBody> getCategoryDetailList(Map<String, String> map) {
        // Forwarded as is; a key missing from the map is simply not sent.
        return mApi.getCategoryDetailList(map);
    }

    public Single<ResponseBody> getBookDetail(String bookId, String token) {
        return mApi.getBookDetail(bookId, token);
    }

    /**
     * Keys bookId, page, limit, token.
     */
    public Single<ResponseBody> getBookChapterList(Map<String, String> map) {
        return mApi.getBookChapterList(map);
    }

    /**
     * Keys bookId, chapterId, token. The text ("con") comes AES-encrypted.
     */
    public Single<ResponseBody> getBookChapterDetail(Map<String, String> map) {
        return mApi.getBookChapterDetail(map);
    }

    public Single<ResponseBody> addCBBookShelf(String bookId, String token) {
        return mApi.addCBBookShelf(bookId, token);
    }

    public Single<ResponseBody> getCBBookShelf(int page, int limit, String token) {
        return mApi.getCBBookShelf(page, limit, token);
    }

    /**
     * ids: a JSON array of book ids, e.g. ["b01","b02"].
     */
    public Single<ResponseBody> deleteCBBookShelf(String ids, String token) {
        // BookShelfPresenter.deleteBooks parses this same string again with JSONArray after a
        // "200" reply, so it has to be valid JSON.
        return mApi.deleteCBBookShelf(ids, token);
    }

    /**
     * Keys page, limit, token.
     */
    public Single<ResponseBody> getReadHistoryList(Map<String, String> map) {
        return mApi.getReadHistoryList(map);
    }

    public Single<ResponseBody> deleteReadHistory(String token) {
        return mApi.deleteReadHistory(token);
    }

    /**
     * ids: a JSON array of book ids.
     */
    public Single<ResponseBody> deleteReadHistoryItems(String ids, String token) {
        return mApi.deleteReadHistoryItems(ids, token);
    }

    public Single<ResponseBody> getSearchRecommend(String token) {
        return mApi.getSearchRecommend(token);
    }

    /**
     * Titles and authors that contain the input.
     */
    public Single<List<String>> getKeyWords(String input) {
        // The anonymous TypeToken subclass keeps the generic type List<String>, which a class
        // literal would lose, so Gson builds a list of strings rather than untyped objects.
        return data(mApi.getKeyWords(input), new TypeToken<List<String>>() {}.getType());
    }

    /**
     * Keys keyword, token.
     */
    public Single<ResponseBody> getCBSearchResult(Map<String, String> map) {
        return mApi.getCBSearchResult(map);
    }

    public Single<ResponseBody> deleteSearchHistory(String token) {
        return mApi.deleteSearchHistory(token);
    }

    /**
     * Keys type, question, contact, token.
     */
    public Single<ResponseBody> sendFeedback(Map<String, String> map) {
        return mApi.sendFeedback(map);
    }

    public Single<BookSortPackage2> getBookSorts(String token) {
        // A class literal is enough here because BookSortPackage2 is not generic.
        return data(mApi.getBookSorts(token), BookSortPackage2.class);
    }

    /**
     * Keys sortType (male, female, picture, press), major, minor ("" = all), page, limit, token.
     */
    public Single<List<SortBookBean>> getSortBooks(Map<String, String> map) {
        return data(mApi.getSortBooks(map), new TypeToken<List<SortBookBean>>() {}.getType());
    }

    public Single<List<BookListBean>> getBookLists(int page, int limit, String token) {
        return data(mApi.getBookLists(page, limit, token), new TypeToken<List<BookListBean>>() {}.getType());
    }

    public Single<List<BookHelpsBean>> getBookHelps(int page, int limit, String token) {
        return data(mApi.getBookHelps(page, limit, token), new TypeToken<List<BookHelpsBean>>() {}.getType());
    }

    public Single<List<BookReviewBean>> getBookReviews(String sort, String type, int page, int limit, String distillate) {
        return data(mApi.getBookReviews(sort, type, page, limit, distillate),
                new TypeToken<List<BookReviewBean>>() {}.getType());
    }

    public Single<ReviewDetailBean> getReviewDetail(String reviewId) {
        // The explicit type argument is needed because data is the receiver of map: Java gets no
        // target type there and would take T as Object, so the method reference would not compile.
        return this.<ReviewDetailPackage>data(mApi.getReviewDetail(reviewId), ReviewDetailPackage.class)
                .map(ReviewDetailPackage::getReview);
    }

    public Single<HelpsDetailBean> getHelpsDetail(String helpsId) {
        // Same unwrapping as getReviewDetail, with the help taken out of its package.
        return this.<HelpsDetailPackage>data(mApi.getHelpsDetail(helpsId), HelpsDetailPackage.class)
                .map(HelpsDetailPackage::getHelp);
    }

    public Single<List<CommentBean>> getBestComments(String id) {
        return data(mApi.getBestComments(id), new TypeToken<List<CommentBean>>() {}.getType());
    }

    public Single<List<CommentBean>> getDetailBookComments(String id, int page, int limit) {
        return data(mApi.getDetailBookComments(id, page, limit), new TypeToken<List<CommentBean>>() {}.getType());
    }

    /**
     * The server makes a code for the phone; the reply's msg says whether it was sent.
     */
    public Single<ResponseBody> sendSmsCode(String mobile) {
        // Passed through unparsed, so a non-"200" code reaches the caller as a normal success.
        return mApi.sendSmsCode(mobile);
    }

    /**
     * The signed-in user with its token; fails with the server's msg for a wrong code.
     */
    public Single<UserBean> login(String mobile, String code) {
        return data(mApi.login(mobile, code), UserBean.class);
    }

    public Single<UserBean> getUserInfo(String token, String version) {
        // Goes through data like login, so any reply with a non-"200" code fails with an
        // IOException whose message is the server's msg.
        return data(mApi.getUserInfo(token, version), UserBean.class);
    }

    public Single<VersionBean> getNewVersion(String version) {
        // The VersionBean is read from the reply's data object; a non-"200" code fails the Single.
        return data(mApi.getNewVersion(version), VersionBean.class);
    }
}
