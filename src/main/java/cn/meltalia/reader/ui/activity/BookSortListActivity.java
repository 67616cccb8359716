/*
 * Opens from a sort name and a sub-sort, builds one BookSortListFragment per entry of LIST_TYPES
 * for the tab pager, and lists the sub-sort's minor tags as one group above it. A tag click keeps
 * at most one tag selected and sends its name, or an empty string when it is cleared, to every
 * page in mFragments. onAttachFragment also fills that list, so pages restored after a rotation
 * get tag changes as well.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.BookSubSortBean;
import cn.meltalia.reader.model.bean.BookTagBean;
import cn.meltalia.reader.ui.adapter.TagGroupAdapter;
import cn.meltalia.reader.ui.base.BaseTabActivity;
import cn.meltalia.reader.ui.fragment.BookSortListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The books of one sort: the sort's tags above a page per list order. A tag narrows every page to
 * it; the same tag again shows the whole sort.
 */
public class BookSortListActivity extends BaseTabActivity {
    /**
     * Extra keys shared by start, which writes them, and readArguments, which reads them back.
     */
    private static final String EXTRA_BOOK_SORT = "extra_book_sort";
    private static final String EXTRA_SUB_SORT = "extra_sub_sort";

    /**
     * The list orders, in the order of R.array.sort_list_tab_titles.
     */
    private static final String[] LIST_TYPES = {"hot", "new", "reputation", "over"};

    @BindView(R.id.book_sort_list_rv_tag)
    RecyclerView mRvTag;

    private String mBookSort;
    private BookSubSortBean mSubSort;
    /**
     * Every page that must follow the tag; the click listener walks this list, so a page missing
     * from it would keep its old minor.
     */
    private final List<BookSortListFragment> mFragments = new ArrayList<>();
    /**
     * The tag view drawn as selected, or null while no tag narrows the pages.
     */
    private View mSelectedTag;

    public static void start(Context context, String bookSort, BookSubSortBean subSort) {
        Intent intent = new Intent(context, BookSortListActivity.class);
        intent.putExtra(EXTRA_BOOK_SORT, bookSort);
        intent.putExtra(EXTRA_SUB_SORT, subSort);
        context.startActivity(intent);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        mBookSort = arguments.getString(EXTRA_BOOK_SORT);
        // The sub-sort must be present: its major name becomes the title, the tag group's name and
        // every page's argument.
        mSubSort = arguments.getParcelable(EXTRA_SUB_SORT);
        setTitle(mSubSort.getMajor());
    }

    @Override
    protected List<Fragment> createTabFragments() {
        for (String type : LIST_TYPES) {
            mFragments.add(BookSortListFragment.newInstance(mBookSort, type, mSubSort.getMajor()));
        }
        // A copy is returned, so the list the base class gets does not grow when onAttachFragment
        // adds restored pages to mFragments.
        return new ArrayList<>(mFragments);
    }

    /**
     * After a rotation the pager shows the pages the fragment manager restored, so they take the
     * tags too.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The contains check keeps pages built in createTabFragments from being listed twice when
        // they attach.
        if (fragment instanceof BookSortListFragment && !mFragments.contains(fragment)) {
            mFragments.add((BookSortListFragment) fragment);
        }
    }

    @Override
    protected List<String> createTabTitles() {
        // The titles pair with the pages by position, so the array needs four entries in the order
        // of LIST_TYPES.
        return Arrays.asList(getResources().getStringArray(R.array.sort_list_tab_titles));
    }

    @Override
    protected void initView() {
        super.initView();
        TagGroupAdapter tagAdapter = new TagGroupAdapter(mRvTag, GridLayoutManager.VERTICAL);
        mRvTag.setAdapter(tagAdapter);
        // The sub-sort becomes a single group, so groupPosition is always 0 in the click listener.
        tagAdapter.setGroups(Collections.singletonList(new BookTagBean(mSubSort.getMajor(), mSubSort.getMins())));
        tagAdapter.setOnChildClickListener((view, groupPosition, childPosition) -> {
            // An empty minor stands for no tag; it is what the pages get when the selected tag is
            // clicked again.
            String minor = "";
            if (mSelectedTag != null) {
                mSelectedTag.setSelected(false);
            }
            // Trace: clicking A selects A; clicking B clears A and selects B; clicking B again
            // clears it and leaves mSelectedTag null, so minor stays empty.
            if (mSelectedTag == view) {
                mSelectedTag = null;
            } else {
                mSelectedTag = view;
                view.setSelected(true);
                minor = tagAdapter.getChildName(groupPosition, childPosition);
            }
            // Every listed page gets the same minor, so all list orders show the same tag.
            for (BookSortListFragment fragment : mFragments) {
                fragment.setMinor(minor);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_sort_list;
    }
}
