/*
 * Supplies book-store pages to a ViewPager. getItem returns a cached BookStoreSubFragment for each
 * position, creating one on first request and storing it, so refreshFragments can reach every page
 * created so far.
 */
package cn.meltalia.reader.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.meltalia.reader.ui.base.BaseFragment;
import cn.meltalia.reader.ui.fragment.BookStoreSubFragment;

import java.util.HashMap;
import java.util.Map;

public class HomeViewPageAdapter extends FragmentPagerAdapter {

    /**
     * Titles are picked by modulo, so with more than 3 pages, position 3 gets the first title
     * again.
     */
    protected static final String[] TITLES = new String[]{"Best", "Boy", "Girl"};
    // 页面个数
    private int pageCount = TITLES.length;

    /**
     * Cache keyed by position. Entries are added only in getItem, so pages never requested are not
     * refreshed.
     */
    HashMap<Integer, BaseFragment> fragments = new HashMap<>();

    public HomeViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment = fragments.get(position);
        if (baseFragment == null) {
            baseFragment = BookStoreSubFragment.newInstance(position);
        }
        fragments.put(position, baseFragment);
        return baseFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position % TITLES.length];
    }

    /**
     * Only counts from 1 to 10 are accepted; any other value is ignored and nothing is notified.
     */
    public void setPageCount(int pageCount) {
        if (pageCount > 0 && pageCount <= 10) {
            this.pageCount = pageCount;
            notifyDataSetChanged();
        }
    }

    public void refreshFragments() {
        for (Map.Entry<Integer, BaseFragment> entry : fragments.entrySet()) {
            entry.getValue().refresh();
        }
    }
}
