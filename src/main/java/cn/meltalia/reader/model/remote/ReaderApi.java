/*
 * Declares the server's HTTP calls for Retrofit, which builds the implementation inside
 * RemoteRepository. Each method becomes one POST whose parameters travel as form fields. Nothing
 * is sent until the returned Single is subscribed, and every subscription sends the request again.
 * Replies come back as raw ResponseBody, so RemoteRepository or the presenters decide how to read
 * code, msg and data. Methods that take a Map send every entry as a field, so the keys the caller
 * puts in are the field names the server receives.
 */
package cn.meltalia.reader.model.remote;

import java.util.Map;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's calls: POST api/{method}, form-encoded, the fields named as the callers name them.
 * Every reply is {"code":"200","msg":…,"data":…}.
 */
public interface ReaderApi {

    /**
     * FormUrlEncoded is required on every method that uses Field or FieldMap; Retrofit throws when
     * such a method is called without it.
     */
    @FormUrlEncoded
    @POST("api/getBookStoreList")
    Single<ResponseBody> getBookStoreList(@Field("pageType") String pageType, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("api/getCategoryList")
    Single<ResponseBody> getCategoryList(@Field("gender") String gender, @Field("token") String token);

    /**
     * Each map entry becomes one form field; Retrofit rejects a null key or value with an
     * exception rather than sending it.
     */
    @FormUrlEncoded
    @POST("api/getCategoryDetailList")
    Single<ResponseBody> getCategoryDetailList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getBookDetail")
    Single<ResponseBody> getBookDetail(@Field("bookId") String bookId, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/getBookChapterList")
    Single<ResponseBody> getBookChapterList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getBookChapterDetail")
    Single<ResponseBody> getBookChapterDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/addCBBookShelf")
    Single<ResponseBody> addCBBookShelf(@Field("bookId") String bookId, @Field("token") String token);

    /**
     * page and limit are ints and go out as their decimal text, e.g. page=2&limit=20.
     */
    @FormUrlEncoded
    @POST("api/getCBBookShelf")
    Single<ResponseBody> getCBBookShelf(@Field("page") int page, @Field("limit") int limit, @Field("token") String token);

    /**
     * ids is sent as a single field holding the whole string, not as one field per id.
     */
    @FormUrlEncoded
    @POST("api/deleteCBBookShelf")
    Single<ResponseBody> deleteCBBookShelf(@Field("ids") String ids, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/getReadHistoryList")
    Single<ResponseBody> getReadHistoryList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/deleteReadHistory")
    Single<ResponseBody> deleteReadHistory(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/deleteReadHistoryItems")
    Single<ResponseBody> deleteReadHistoryItems(@Field("ids") String ids, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/getSearchRecommend")
    Single<ResponseBody> getSearchRecommend(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/getKeyWords")
    Single<ResponseBody> getKeyWords(@Field("input") String input);

    @FormUrlEncoded
    @POST("api/getCBSearchResult")
    Single<ResponseBody> getCBSearchResult(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/deleteSearchHistory")
    Single<ResponseBody> deleteSearchHistory(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/sendFeedback")
    Single<ResponseBody> sendFeedback(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getBookSorts")
    Single<ResponseBody> getBookSorts(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/getSortBooks")
    Single<ResponseBody> getSortBooks(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getBookLists")
    Single<ResponseBody> getBookLists(@Field("page") int page, @Field("limit") int limit, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/getBookHelps")
    Single<ResponseBody> getBookHelps(@Field("page") int page, @Field("limit") int limit, @Field("token") String token);

    /**
     * All five parameters are always sent; an empty distillate goes out as an empty field, not
     * left out.
     */
    @FormUrlEncoded
    @POST("api/getBookReviews")
    Single<ResponseBody> getBookReviews(@Field("sort") String sort, @Field("type") String type, @Field("page") int page,
                                       @Field("limit") int limit, @Field("distillate") String distillate);

    @FormUrlEncoded
    @POST("api/getReviewDetail")
    Single<ResponseBody> getReviewDetail(@Field("reviewId") String reviewId);

    @FormUrlEncoded
    @POST("api/getHelpsDetail")
    Single<ResponseBody> getHelpsDetail(@Field("helpsId") String helpsId);

    @FormUrlEncoded
    @POST("api/getBestComments")
    Single<ResponseBody> getBestComments(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/getDetailBookComments")
    Single<ResponseBody> getDetailBookComments(@Field("id") String id, @Field("page") int page, @Field("limit") int limit);

    /**
     * Both sign-in steps use the mobile field: sendSmsCode asks for a code, and login sends that
     * code back with the same number.
     */
    @FormUrlEncoded
    @POST("api/sendSmsCode")
    Single<ResponseBody> sendSmsCode(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("api/login")
    Single<ResponseBody> login(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * version is sent here beside the token, and it is the only field of getNewVersion.
     */
    @FormUrlEncoded
    @POST("api/getUserInfo")
    Single<ResponseBody> getUserInfo(@Field("token") String token, @Field("version") String version);

    @FormUrlEncoded
    @POST("api/getNewVersion")
    Single<ResponseBody> getNewVersion(@Field("version") String version);
}
