/*
 * Shows the reading history as a list and lets the user delete some entries or all of them.
 * loadData asks the presenter for one page, and the presenter answers through showBooks, which
 * wraps each book as an unchecked row. A long press enters selection mode, and taps then toggle
 * rows in selectedItems. The delete menu item either sends the selected ids or, outside selection
 * mode, asks to clear the whole history. onDeleteResult applies the outcome to the adapter using
 * deletingItems, which is captured when the request is sent.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.presenter.contract.ReadHistoryContract;
import cn.meltalia.reader.presenter.ReadHistoryPresenter;
import cn.meltalia.reader.model.bean.BookBean;
import cn.meltalia.reader.model.bean.BookCheckBean;
import cn.meltalia.reader.ui.adapter.ReadHistoryAdapter;
import cn.meltalia.reader.ui.base.BaseMVPActivity;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReadHistoryActivity extends BaseMVPActivity implements ReadHistoryContract.View {
    private static final String TAG = "ReadHistoryActivity";
    /**
     * Row count asked for in each load; page is only ever set to 1, so one load brings at most 100
     * entries.
     */
    private static final int PAGE_SIZE = 100;

    @BindView(R.id.top_book_list)
    ListView mBookList;
    @BindView(R.id.empty_view)
    View mEmptyView;

    private ReadHistoryAdapter adapter;
    private int page = 1;

    /***delete ***/
    private boolean editMode = false;
    /**
     * Rows checked in selection mode. They are the same objects the adapter returned, so
     * onDeleteResult can pass them straight to adapter.removeItem.
     */
    private ArrayList<BookCheckBean> selectedItems = new ArrayList<>();
    /**
     * The rows the pending delete request was sent for; null when it clears the whole history.
     */
    private ArrayList<BookCheckBean> deletingItems;
    /**
     * Counter label inside the custom action bar. It stays null until the first
     * showDeleteActionBar call, which is why updateSelectedCount checks it.
     */
    private TextView mSelectedText;

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ReadHistoryActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.read_history,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Outside selection mode this item clears the whole history. Inside it, only the checked
        // rows are deleted, and with none checked a toast is shown instead.
        if (item.getItemId() == R.id.action_delete) {
            if (editMode) {
                if (selectedItems.isEmpty()) {
                    ToastUtils.show(getString(R.string.please_select_one));
                } else {
                    try {
                        // The ids of the checked books go out as one JSON array string; for
                        // example, two checked books give a two-element array of their ids.
                        JSONArray array = new JSONArray();
                        for (BookCheckBean bookBean : selectedItems) {
                            array.put(bookBean.book.get_id());
                        }
                        // A copy is kept so the rows to remove stay fixed even if the selection
                        // changes before the result arrives.
                        deletingItems = new ArrayList<>(selectedItems);
                        ((ReadHistoryContract.Presenter) mPresenter).deleteReadHistoryItems(array.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // null marks the pending request as clear-all for onDeleteResult.
                deletingItems = null;
                ((ReadHistoryContract.Presenter) mPresenter).clearReadHistory();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        super.initView();
        getSupportActionBar().setTitle(R.string.setting_history_title);
        initListView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    private void initListView() {
        adapter = new ReadHistoryAdapter();
        mBookList.setAdapter(adapter);
        // Taps do nothing outside selection mode. Inside it, a tap flips the row's checked flag,
        // tracks the row in selectedItems, and shows or hides the delete overlay directly on the
        // tapped view.
        mBookList.setOnItemClickListener((parent, view, position, id) -> {
            BookCheckBean item = adapter.getItem(position);
            if (editMode) {
                item.checked = !item.checked;
                if (item.checked) {
                    selectedItems.add(item);
                    view.findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
                } else {
                    selectedItems.remove(item);
                    view.findViewById(R.id.delete_layout).setVisibility(View.GONE);
                }
                updateSelectedCount();
            }
        });
        // A long press outside selection mode enters it and selects the pressed row in one step.
        // enterDeleteMode has to run first because it empties selectedItems. When selection mode
        // is already on, returning false leaves the event unconsumed.
        mBookList.setOnItemLongClickListener((parent, view, position, id) -> {
            if (!editMode) {
                enterDeleteMode();
                BookCheckBean item = adapter.getItem(position);
                item.checked = !item.checked;
                if (item.checked) {
                    selectedItems.add(item);
                    view.findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
                } else {
                    selectedItems.remove(item);
                    view.findViewById(R.id.delete_layout).setVisibility(View.GONE);
                }
                updateSelectedCount();
                return true;
            }
            return false;
        });
    }

    protected ReadHistoryContract.Presenter newPresenter() {
        return new ReadHistoryPresenter();
    }

    /**
     * After the base load, requests the first page of history; the reply arrives through
     * showBooks.
     */
    @Override
    protected void loadData() {
        super.loadData();
        ((ReadHistoryContract.Presenter) mPresenter).loadReadHistory(String.valueOf(page), String.valueOf(PAGE_SIZE));
    }

    @Override
    public void showBooks(List<BookBean> list) {
        // A null or empty list shows the empty view in place of the list. A non-empty one wraps
        // each book as an unchecked row and hands the rows to the adapter.
        if (list != null && list.size() != 0) {
            mEmptyView.setVisibility(View.GONE);
            mBookList.setVisibility(View.VISIBLE);
            ArrayList<BookCheckBean> books = new ArrayList<>();
            for (BookBean book : list) {
                books.add(new BookCheckBean(book, false));
            }
            adapter.addItems(books);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mBookList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteResult(String result) {
        // A null or empty result counts as success; any other text is shown to the user as it is.
        if (TextUtils.isEmpty(result)) {
            // deletingItems tells which request was sent: deleting those rows, or clearing
            // everything. Leaving selection mode while the request is pending does not change it.
            if (deletingItems != null) {
                for (BookCheckBean bookBean : deletingItems) {
                    adapter.removeItem(bookBean);
                }
                adapter.notifyDataSetChanged();
                // Cleared before exitDeleteMode, so that method skips unchecking rows that were
                // just removed and does not refresh the adapter a second time.
                selectedItems.clear();
                exitDeleteMode();
            } else {
                adapter.clearItems();
                adapter.notifyDataSetChanged();
                ToastUtils.show(getString(R.string.history_delete_finish));
            }
            // Whichever branch ran, an adapter left with no rows swaps the list for the empty
            // view.
            List<BookCheckBean> list = adapter.getItems();
            if (list == null || list.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mBookList.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.show(result);
        }
    }

    /***********Delete***********/
    private void enterDeleteMode() {
        editMode = true;
        // Each selection session starts with nothing selected.
        selectedItems.clear();
        showDeleteActionBar();
    }

    private void exitDeleteMode() {
        editMode = false;
        // Only rows still in selectedItems are unchecked, and the adapter is refreshed only when
        // there were some. Cancelling with nothing selected therefore just restores the action
        // bar.
        if (!selectedItems.isEmpty()) {
            for (BookCheckBean bookBean : selectedItems) {
                bookBean.checked = false;
            }
            selectedItems.clear();
            adapter.notifyDataSetChanged();
        }
        restoreActionBar();
    }

    private void showDeleteActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The custom bar is sized to its content, placed at the start and centred vertically.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        View deleteBar = getLayoutInflater().inflate(R.layout.read_history_delete_action_bar_view, null);
        // The cancel icon leaves selection mode without deleting anything.
        deleteBar.findViewById(R.id.theme_font_cancel_img).setOnClickListener(v -> exitDeleteMode());
        mSelectedText = deleteBar.findViewById(R.id.theme_font_selected_text);
        updateSelectedCount();
        actionBar.setCustomView(deleteBar, params);
        // Showing only the custom view hides the title and up arrow until restoreActionBar puts
        // them back.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // These flags leave out DISPLAY_SHOW_CUSTOM, which hides the delete bar even though it
        // stays set as the custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    }

    private void updateSelectedCount() {
        if (mSelectedText == null) return;
        int size = selectedItems.size();
        // For example, three checked rows give the formatted count text with 3, while zero shows
        // the tap-to-select prompt.
        String text = size > 0 ? String.format(getString(R.string.theme_font_seleted_some_item), size) : getString(R.string.please_tab_to_select);
        mSelectedText.setText(text);
    }

    @Override
    public void showError() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_history;
    }
}
