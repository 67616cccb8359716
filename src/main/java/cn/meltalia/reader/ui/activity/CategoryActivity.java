package cn.meltalia.reader.ui.activity;

import android.support.v4.app.Fragment;

import cn.meltalia.reader.R;
import cn.meltalia.reader.ui.base.BaseTabActivity;
import cn.meltalia.reader.ui.fragment.BookCategoryFragment;
import cn.meltalia.reader.ui.fragment.BookSortFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The store's category entry: the category grid of each gender (1 male, 2 female) and the sort
 * index, one tab each.
 */
public class CategoryActivity extends BaseTabActivity {

    @Override
    protected List<Fragment> createTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BookCategoryFragment.newInstance(1));
        fragments.add(BookCategoryFragment.newInstance(2));
        fragments.add(new BookSortFragment());
        return fragments;
    }

    @Override
    protected List<String> createTabTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.category_tab_titles));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }
}
