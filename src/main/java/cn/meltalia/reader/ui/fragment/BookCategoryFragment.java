/*
 * Shows book categories in a two-column grid. newInstance stores a page type in the arguments, and
 * onCreate reads it back or falls back to DEFAULT_PAGE_TYPE. loadData passes it as a string to the
 * presenter's loadCategories. The presenter answers through showCategories, which hands non-empty
 * results to the adapter built in initRecyclerView.
 */
package cn.meltalia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.presenter.BookCategoryPresenter;
import cn.meltalia.reader.presenter.contract.CategoryContract;
import cn.meltalia.reader.model.bean.BookCategoryBean;
import cn.meltalia.reader.ui.adapter.BookCategoryAdapter;
import cn.meltalia.reader.ui.base.BaseMVPContract;
import cn.meltalia.reader.ui.base.BaseMVPFragment;
import cn.meltalia.reader.widget.divider.SpaceDecoration;

import java.util.List;

public class BookCategoryFragment extends BaseMVPFragment implements CategoryContract.View {
    private static final String TAG = "BookSortFragment";

    /**
     * Bundle key shared by newInstance and onCreate for the page type.
     */
    private static final String PAGE_TYPE_KEY = "page_type";

    public static final int DEFAULT_PAGE_TYPE=1;
    private static final int TYPE_SORT=2;


    @BindView(R.id.book_cate_list)RecyclerView mRv;

    /**
     * Set in onCreate; it is DEFAULT_PAGE_TYPE (1) when no arguments were supplied.
     */
    private int pageType;
    private BookCategoryAdapter adapter;

    @Override
    protected BaseMVPContract.BasePresenter createPresenter() {
        return newPresenter();
    }



    /**
     * The page type travels in the arguments Bundle, which Android keeps when it re-creates the
     * fragment, unlike constructor parameters.
     */
    public static Fragment newInstance(int page_type) {
        BookCategoryFragment fragment=new BookCategoryFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE_KEY, page_type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType=getArguments().getInt(PAGE_TYPE_KEY);
        }else {
            pageType=DEFAULT_PAGE_TYPE;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The adapter is created here, so showCategories must not run before initView.
        adapter = new BookCategoryAdapter(getContext());
        SpaceDecoration decoration = new SpaceDecoration(20, 25);
        // Two columns, so five categories, for example, fill three rows with one item on the last.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRv.setLayoutManager(manager);
        mRv.addItemDecoration(decoration);
        mRv.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_category;
    }

    /**
     * Overridable factory that createPresenter delegates to.
     */
    protected CategoryContract.Presenter newPresenter() {
        return new BookCategoryPresenter();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void loadData() {
        // After the base work runs, the page type goes out as a string, for example 1 becomes "1";
        // the cast expects mPresenter to come from newPresenter.
        super.loadData();
        ((CategoryContract.Presenter) mPresenter).loadCategories(String.valueOf(pageType));
    }

    @Override
    public void onRequestComplete() {

    }


    @Override
    public void onRequestFailed() {

    }


    @Override
    public void showCategories(List<BookCategoryBean> records) {

        // Null or empty results leave the grid's current contents in place instead of clearing
        // them.
        if (records!=null&&records.size()!=0){
            adapter.setCategories(records);
        }
    }


}
