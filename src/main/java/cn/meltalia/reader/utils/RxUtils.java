/*
 * Shared RxJava plumbing: a thread policy for single requests and a combiner that builds a
 * DetailBean from three requests.
 */
package cn.meltalia.reader.utils;

import cn.meltalia.reader.model.bean.CommentBean;
import cn.meltalia.reader.model.bean.DetailBean;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * Runs the request on the io scheduler and delivers its result on the main thread; used as
     * compose(RxUtils::toSimpleSingle).
     */
    public static <T> Single<T> toSimpleSingle(Single<T> upstream) {
        // For a Single, where subscribeOn sits in the chain does not matter; observeOn must come
        // last so that everything downstream runs on the main thread.
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Joins a review or help post with its best comments and a page of its comments; any failure
     * fails the whole.
     */
    public static Single<DetailBean> toCommentDetail(Single<?> detail, Single<List<CommentBean>> bestComments,
                                                     Single<List<CommentBean>> comments) {
        // zip subscribes to all three and, once each has emitted, passes the results to the
        // DetailBean constructor in argument order; no scheduler is set here, so threading is left
        // to the caller.
        return Single.zip(detail, bestComments, comments, DetailBean::new);
    }
}
