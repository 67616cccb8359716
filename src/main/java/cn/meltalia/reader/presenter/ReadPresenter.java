/*
 * Handles the reader screen's network work: fetching a page of the chapter list, downloading
 * chapter bodies into the local book repository, and adding the book to the shelf.
 * loadChapterDetails builds one request per chapter and runs them in order. It pairs each response
 * with the next title from a queue built in the same loop. Its subscription is kept in
 * chapterSubscription and cancelled when a new batch starts and in onDestroy. The chapter list
 * call is composed with RxUtils.toSimpleSingle and registered with addDisposable.
 */
package cn.meltalia.reader.presenter;

import android.util.Log;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.presenter.contract.ReadContract;
import cn.meltalia.reader.model.bean.BookChapterBean;
import cn.meltalia.reader.model.bean.ChapterInfoBean;
import cn.meltalia.reader.model.local.BookRepository;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.JsonParseHelper;
import cn.meltalia.reader.utils.RxUtils;
import cn.meltalia.reader.widget.page.TxtChapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ReadPresenter extends RxPresenter<ReadContract.View>
                            implements ReadContract.Presenter {
    private static final String TAG = "ReadPresenter";

    /**
     * The chapter batch is consumed by a reactive-streams Subscriber, not a Disposable, so this
     * handle is the only way to stop it.
     */
    private Subscription chapterSubscription;

    @Override
    public void loadChapterList(String bookId, int page, int limit) {
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("bookId", bookId);
        queryMap.put("page", String.valueOf(page));
        queryMap.put("limit", String.valueOf(limit));
        queryMap.put("token", UserManager.getInstance().getToken());
        addDisposable(RemoteRepository.getInstance().getBookChapterList(queryMap)
                .compose(RxUtils::toSimpleSingle)
                .subscribe((ResponseBody responseBody)->{
                    // Reading the body can throw inside the consumer. The bookId is handed to the
                    // parser together with the JSON object.
                    JSONObject object = new JSONObject(responseBody.string());
                    ArrayList<BookChapterBean> chapters = JsonParseHelper.parseChapterList(object, bookId);
                    mView.showChapterList(chapters);
                }, (Throwable throwable)-> {
                    ErrorLogger.log(throwable);
                })
        );
    }

    @Override
    public void loadChapterDetails(final String bookId, final List<TxtChapter> chapters) {
        int size = chapters.size();
        // Cancelling the previous batch first means only one chapter download runs at a time in
        // this presenter.
        if (chapterSubscription != null) chapterSubscription.cancel();
        // Requests and titles are filled in the same loop, so the i-th request matches the i-th
        // queued title, and Single.concat keeps that order. Example: chapters [A, B, C] give
        // requests rA, rB, rC and titles A, B, C, so rB's body is saved under title B.
        List<Single<ResponseBody>> requests = new ArrayList<>(chapters.size());
        final ArrayDeque<String> titles = new ArrayDeque<>(chapters.size());
        for (int i = 0;i < size;i++){
            TxtChapter chapter = chapters.get(i);
            Log.e(TAG,"chapterId=" + chapter.getChapterId() + " index=" + i);
            HashMap<String, String> qMap = new HashMap<>();
            qMap.put("bookId", bookId);
            qMap.put("token",UserManager.getInstance().getToken());
            qMap.put("chapterId", chapter.getChapterId());

            requests.add(RemoteRepository.getInstance().getBookChapterDetail(qMap));
            titles.add(chapter.getTitle());
        }
        // chapters are fetched one after another, in the order of the titles queue
        Single.concat(requests)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {

                    // Set to the first title when the Subscriber is created, before any response
                    // arrives; each onNext then moves to the next title in finally. With an empty
                    // chapter list, poll returns null and concat completes without calling onNext.
                    String title = titles.poll();

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand lets concat move to each next chapter request as soon
                        // as the previous one succeeds.
                        s.request(Long.MAX_VALUE);
                        chapterSubscription = s;
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            ChapterInfoBean info = JsonParseHelper.parseChapterInfo(new JSONObject(body.string()));
                            BookRepository.getInstance().saveChapterInfo(bookId, title, info.getBody());
                            mView.finishChapter();
                        }catch (Exception e){
                            mView.errorChapter();
                        }finally {
                            // Moving on in finally keeps titles aligned even when a body fails to
                            // parse or save. That chapter reports errorChapter, and the next body
                            // still gets its own title.
                            title = titles.poll();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from any request ends the whole concatenated sequence, so
                        // chapters after the failed one are not fetched in this batch.
                        mView.errorChapter();
                        ErrorLogger.log(e);
                    }

                    @Override
                    public void onComplete() { }
                });
    }

    /**
     * The view is not told the outcome; failures are only logged. The request outlives the reader,
     * which closes as soon as the user keeps the book.
     */
    @Override
    public void addToBookShelf(String bookId) {
        RemoteRepository.getInstance().addCBBookShelf(bookId, UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ResponseBody responseBody)->{
                    try {
                        // the result code is read but not used
                        JSONObject object = new JSONObject(responseBody.string());
                        // A parse failure is swallowed by the empty catch, so a malformed reply is
                        // neither shown nor logged.
                        object.getString("code").equals("200");
                    } catch (Exception e) {
                    }
                },(Throwable throwable)->{
                    ErrorLogger.log(throwable);
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chapter batch is not among the disposables added through addDisposable, so it is
        // cancelled separately after the base cleanup.
        if (chapterSubscription != null) chapterSubscription.cancel();
    }
}
