/*
 * Gives BaseTabActivity three new pages and their titles from R.array.community_tab_titles, paired
 * by position; start opens the screen from any context.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.meltalia.reader.R;
import cn.meltalia.reader.ui.base.BaseTabActivity;
import cn.meltalia.reader.ui.fragment.BookListFragment;
import cn.meltalia.reader.ui.fragment.DiscHelpsFragment;
import cn.meltalia.reader.ui.fragment.DiscReviewFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 社区：书评、书单和求助三页
 */
public class CommunityActivity extends BaseTabActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CommunityActivity.class));
    }

    @Override
    protected List<Fragment> createTabFragments() {
        // Arrays.asList returns a fixed-size list, so the base class can read the pages but cannot
        // add or remove any.
        return Arrays.asList(new DiscReviewFragment(), new BookListFragment(), new DiscHelpsFragment());
    }

    @Override
    protected List<String> createTabTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.community_tab_titles));
    }
}
