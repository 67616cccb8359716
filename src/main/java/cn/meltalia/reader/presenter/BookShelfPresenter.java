/*
 * Serves the shelf screen from the server. loadBooks parses one page on the io thread and, for
 * page 1 alone, prepends the local books from BookRepository, so they appear once however many
 * pages follow. deleteBooks sends the ids to the server first and removes them from BookRepository
 * only after a "200" reply, then reports an error text to the view, empty on success. Both chains
 * deliver on the main thread and are registered through addDisposable.
 */
package cn.meltalia.reader.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.CollBookBean;
import cn.meltalia.reader.model.local.BookRepository;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.presenter.contract.ShelfContract;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.JsonParseHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's shelf on the server, page by page; the first page also holds the local (file) books
 * kept in BookRepository, before the server's.
 */
public class BookShelfPresenter extends RxPresenter<ShelfContract.View> implements ShelfContract.Presenter {

    @Override
    public void loadBooks(int page, int pageSize) {
        addDisposable(RemoteRepository.getInstance().getCBBookShelf(page, pageSize, UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .map((ResponseBody body) -> {
                    // Parsing and the local merge both sit in map before observeOn, so
                    // BookRepository is read on the io thread.
                    List<BookBean> books = JsonParseHelper.parseBookList(body, 1);
                    // parseBookList gives null for a code other than 200
                    if (books == null) {
                        // Throwing sends a rejected reply down the error path, so the view gets
                        // showError and onRequestFailed instead of an empty page.
                        throw new IllegalStateException("getCBBookShelf failed");
                    }
                    // Example: with 2 local books and pageSize 20, page 1 can show 22 rows and
                    // page 2 shows only server books, since the page size sent to the server does
                    // not count local books.
                    if (page == 1) {
                        books.addAll(0, getLocalBooks());
                    }
                    return books;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<BookBean> books) -> {
                    mView.showBooks(books);
                    mView.onRequestComplete();
                }, (Throwable throwable) -> {
                    mView.showError(throwable.getMessage());
                    mView.onRequestFailed();
                    ErrorLogger.log(throwable);
                }));
    }

    /**
     * On success the local books among the ids leave BookRepository too.
     */
    @Override
    public void deleteBooks(String ids) {
        addDisposable(RemoteRepository.getInstance().deleteCBBookShelf(ids, UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .map((ResponseBody body) -> {
                    JSONObject object = new JSONObject(body.string());
                    if (!object.getString("code").equals("200")) {
                        // A rejected reply returns the server's msg as the error text and leaves
                        // BookRepository untouched.
                        return object.getString("msg");
                    }
                    // ids is the same JSON array text sent to the server, e.g. ["b01","b02"].
                    // Every id is handed to deleteCollBooks, with no filtering to local books
                    // first.
                    JSONArray array = new JSONArray(ids);
                    List<String> idList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        idList.add(array.getString(i));
                    }
                    BookRepository.getInstance().deleteCollBooks(idList);
                    // An empty string means success to onDeleted. The failure path passes
                    // throwable.toString() rather than getMessage, so that text is never null and
                    // names the exception class.
                    return "";
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((String error) -> mView.onDeleted(error),
                        (Throwable throwable) -> mView.onDeleted(throwable.toString())));
    }

    /**
     * Copies only id, title, author, cover and chapter count from each CollBookBean, so local and
     * server books fit one List<BookBean>; other BookBean fields keep their defaults.
     */
    private List<BookBean> getLocalBooks() {
        List<BookBean> books = new ArrayList<>();
        for (CollBookBean collBook : BookRepository.getInstance().getCollBooks()) {
            BookBean book = new BookBean();
            book.set_id(collBook.get_id());
            book.setTitle(collBook.getTitle());
            book.setAuthor(collBook.getAuthor());
            book.setCover(collBook.getCover());
            book.setChapterNum(collBook.getChaptersCount());
            books.add(book);
        }
        return books;
    }
}
