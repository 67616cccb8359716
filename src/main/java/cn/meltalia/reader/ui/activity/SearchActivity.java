/*
 * Switches between a tag panel and a result list around one input field. Typing hides the results
 * and asks the presenter for suggestions, or for the hot and history tags when the input empties.
 * search() fills the input itself with mFilling set, so its own setText skips that path, and then
 * shows the result list loading. Presenter callbacks fill the tag groups, the suggestion popup and
 * the book list. showKeyWords checks which side is visible so that late suggestions don't pop over
 * results.
 */
package cn.meltalia.reader.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.SearchTagBean;
import cn.meltalia.reader.presenter.SearchPresenter;
import cn.meltalia.reader.presenter.contract.SearchContract;
import cn.meltalia.reader.ui.adapter.BookAdapter;
import cn.meltalia.reader.ui.base.BaseMVPActivity;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.RefreshLayout;
import cn.meltalia.reader.widget.TagGroup;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen: hot and history tags while the input is empty, suggestions while typing, and
 * the books found once a tag, a suggestion or the search button starts a search.
 */
public class SearchActivity extends BaseMVPActivity implements SearchContract.View {

    @BindView(R.id.search_iv_back)
    ImageView mIvBack;
    @BindView(R.id.search_et_input)
    EditText mEtInput;
    @BindView(R.id.search_iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.search_iv_search)
    ImageView mIvSearch;
    @BindView(R.id.search_history_clear)
    TextView mClearSearchHistory;
    @BindView(R.id.search_tg_hot)
    TagGroup mTgHot;
    @BindView(R.id.search_history_title)
    TextView mHistoryTitle;
    @BindView(R.id.search_tg_history)
    TagGroup mTgHistory;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRlRefresh;
    @BindView(R.id.refresh_rv_content)
    RecyclerView mRvSearch;

    /**
     * Container of the hot and history tags; showResults shows it exactly when the results are
     * hidden.
     */
    private View mTagsPanel;
    private BookAdapter mAdapter;
    private ArrayAdapter<String> mKeyWordsAdapter;
    /**
     * Suggestion dropdown under the input; picking an item starts a search for it.
     */
    private ListPopupWindow mKeyWordsPopup;
    // 搜索时填入输入框的文字不再触发联想
    private boolean mFilling;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return new SearchPresenter();
    }

    /**
     * mPresenter is the SearchPresenter from createPresenter, cast to its contract.
     */
    private SearchContract.Presenter presenter() {
        return (SearchContract.Presenter) mPresenter;
    }

    @Override
    protected void initView() {
        super.initView();
        mTagsPanel = findViewById(R.id.search_tags_panel);
        // Tapping a found book opens its detail page. onLoadMore is empty, so no further results
        // are requested on scroll.
        mAdapter = new BookAdapter(this, new BaseMultiTypeAdapter.AdapterCallback() {
            @Override
            public void onItemClick(View view, int position) {
                BookBean book = mAdapter.getItem(position);
                BookDetailActivity.start(SearchActivity.this, book.get_id(), book.getTitle());
            }

            @Override
            public void onLoadMore() {
            }
        });
        mRvSearch.setLayoutManager(new LinearLayoutManager(this));
        mRvSearch.setAdapter(mAdapter);

        mKeyWordsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mKeyWordsPopup = new ListPopupWindow(this);
        mKeyWordsPopup.setAnchorView(mEtInput);
        mKeyWordsPopup.setAdapter(mKeyWordsAdapter);
        // INPUT_METHOD_NEEDED keeps the keyboard usable while the popup is open.
        mKeyWordsPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        mKeyWordsPopup.setOnItemClickListener((parent, view, position, id) -> search(mKeyWordsAdapter.getItem(position)));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIvBack.setOnClickListener(v -> finish());
        // Clearing the input goes through afterTextChanged, which restores the tag panel and
        // reloads the tags.
        mIvDelete.setOnClickListener(v -> mEtInput.setText(""));
        mIvSearch.setOnClickListener(v -> search(mEtInput.getText().toString()));
        mClearSearchHistory.setOnClickListener(v -> presenter().clearSearchHistory());
        mTgHot.setOnTagClickListener(this::search);
        mTgHistory.setOnTagClickListener(this::search);
        // Only the keyboard's search action is consumed; other actions return false for default
        // handling.
        mEtInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(v.getText().toString());
            return true;
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon follows the text length, even during search's own fill.
                mIvDelete.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // Text set by search() stops here, so the results it is about to show are not
                // hidden again.
                if (mFilling) return;
                showResults(false);
                if (s.length() == 0) {
                    mKeyWordsPopup.dismiss();
                    // Empty input closes the popup and reloads the hot and history tags.
                    presenter().loadSearchRecommend();
                } else {
                    presenter().loadKeyWords(s.toString());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        presenter().loadSearchRecommend();
    }

    /**
     * mFilling must wrap setText, because afterTextChanged runs inside that call; the cursor then
     * goes to the end of the keyword. After that the popup closes and the list shows loading until
     * showBooks or showSearchError arrives.
     */
    private void search(String keyword) {
        mFilling = true;
        mEtInput.setText(keyword);
        mEtInput.setSelection(keyword.length());
        mFilling = false;
        mKeyWordsPopup.dismiss();
        showResults(true);
        mRlRefresh.showLoading();
        presenter().searchBooks(keyword);
    }

    private void showResults(boolean shown) {
        mRlRefresh.setVisibility(shown ? View.VISIBLE : View.GONE);
        mTagsPanel.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    private void showHistory(boolean shown) {
        int visibility = shown ? View.VISIBLE : View.GONE;
        mHistoryTitle.setVisibility(visibility);
        mClearSearchHistory.setVisibility(visibility);
        mTgHistory.setVisibility(visibility);
    }

    /**
     * Copies the tag names in order; an empty list gives an empty array.
     */
    private static String[] names(List<SearchTagBean> tags) {
        String[] names = new String[tags.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = tags.get(i).getName();
        }
        return names;
    }

    @Override
    public void showSearchTags(ArrayList<SearchTagBean> recommended, ArrayList<SearchTagBean> history) {
        mTgHot.setTags(names(recommended));
        mTgHistory.setTags(names(history));
        // The history header, clear button and tags are hidden together when there is no history.
        showHistory(!history.isEmpty());
    }

    @Override
    public void showKeyWords(List<String> keyWords) {
        // 已在显示结果时到达的联想不再弹出
        if (keyWords.isEmpty() || mRlRefresh.getVisibility() == View.VISIBLE) {
            // Empty suggestions also close the popup rather than show an empty list.
            mKeyWordsPopup.dismiss();
            return;
        }
        // The adapter's list is replaced, not appended.
        mKeyWordsAdapter.clear();
        mKeyWordsAdapter.addAll(keyWords);
        mKeyWordsPopup.show();
    }

    @Override
    public void showBooks(List<BookBean> books) {
        // A null list is treated as a failed search, while an empty list shows the empty state.
        if (books == null) {
            mRlRefresh.showError();
            return;
        }
        mAdapter.refreshItems(books);
        if (books.isEmpty()) {
            mRlRefresh.showEmpty();
        } else {
            mRlRefresh.showFinish();
        }
    }

    @Override
    public void showSearchError() {
        mRlRefresh.showError();
    }

    @Override
    public void onHistoryCleared() {
        // Called with no arguments, which empties the history group.
        mTgHistory.setTags();
        showHistory(false);
    }

    @Override
    public void showDeleteError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onDestroy() {
        // Dismissed so the popup window isn't left attached to the destroyed activity.
        mKeyWordsPopup.dismiss();
        super.onDestroy();
    }
}
