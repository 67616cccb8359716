/*
 * Backs the search screen: loading tag lists, keyword suggestions for partial input, search
 * results and clearing the search history. Every request is composed with RxUtils.toSimpleSingle
 * and registered with addDisposable. The current token is sent with the tag, search and clear
 * calls, but not with the keyword lookup. Failures of the tag and keyword calls are only logged,
 * while search and clear failures are also shown to the view.
 */
package cn.meltalia.reader.presenter;

import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.presenter.contract.SearchContract;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.SearchTagBean;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.base.RxPresenter;
import cn.meltalia.reader.utils.ErrorLogger;
import cn.meltalia.reader.utils.JsonParseHelper;
import cn.meltalia.reader.utils.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchPresenter extends RxPresenter<SearchContract.View>
                            implements SearchContract.Presenter {

    @Override
    public void loadSearchRecommend() {
        addDisposable(RemoteRepository.getInstance().getSearchRecommend(UserManager.getInstance().getToken())
                .compose(RxUtils::toSimpleSingle)
                .subscribe(responseBody -> {
                    // parseSearchTags fills both empty lists in place. The same two lists are then
                    // passed to the view in the same order as to the parser.
                    ArrayList<SearchTagBean> historyTags = new ArrayList<>();
                    ArrayList<SearchTagBean> recTags = new ArrayList<>();
                    JsonParseHelper.parseSearchTags(responseBody,recTags, historyTags);
                    mView.showSearchTags(recTags, historyTags);
                },throwable -> {
                    ErrorLogger.log(throwable);
                })
        );
    }

    @Override
    public void loadKeyWords(String input) {
        // The input is sent unchanged and without the token, once per call.
        addDisposable(RemoteRepository.getInstance().getKeyWords(input)
            .compose(RxUtils::toSimpleSingle)
            .subscribe(keyWords -> mView.showKeyWords(keyWords)
            ,throwable -> {
                ErrorLogger.log(throwable);
        }));
    }

    @Override
    public void searchBooks(String searchWords) {
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", searchWords);
        map.put("token", UserManager.getInstance().getToken());
        addDisposable(RemoteRepository.getInstance().getCBSearchResult(map)
            .compose(RxUtils::toSimpleSingle)
            .subscribe(responseBody -> {
                List<BookBean> books = JsonParseHelper.parseDefaultBookList(responseBody);
                mView.showBooks(books);
            },throwable -> {
                ErrorLogger.log(throwable);
                // The failure is logged before the view is told; clearSearchHistory shows its
                // failures without logging them.
                mView.showSearchError();
        }));
    }

    @Override
    public void clearSearchHistory() {
        addDisposable(RemoteRepository.getInstance().deleteSearchHistory(UserManager.getInstance().getToken())
            .compose(RxUtils::toSimpleSingle)
            .subscribe(responseBody -> {
                try{
                    JSONObject object = new JSONObject(responseBody.string());
                    // A "200" code calls onHistoryCleared, and any other code passes the server's
                    // msg to showDeleteError. A missing msg or an unreadable body lands in the
                    // catch and is reported with the exception's message.
                    if(object.getString("code").equals("200"))
                        mView.onHistoryCleared();
                    else
                        mView.showDeleteError(object.getString("msg"));
                } catch (Exception e) {
                    mView.showDeleteError(e.getMessage());
                }
            }, throwable -> {
                mView.showDeleteError(throwable.getMessage());
        }));
    }
}
