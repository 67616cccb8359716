/*
 * Maps ViewPager positions 0, 1 and 2 to fragments held in a tag-keyed map set by setFragments.
 * Each position is turned into a tag, the tag looks up the fragment, and the same tag is returned
 * as the page title.
 */
package cn.meltalia.reader.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.meltalia.reader.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class MainPageAdapter extends FragmentPagerAdapter {

    public static final int POS_BOOKSHELF = 0;
    public static final int POS_HOME = 1;
    public static final int POS_MINE = 2;

    public static final String TAG_BOOKSHELF = "bookshelf";
    public static final String TAG_HOME = "home";
    public static final String TAG_MINE = "mine";

    private Map<String, BaseFragment> fragmentMap = new HashMap<>();

    public MainPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(Map<String, BaseFragment> fragmentMap) {
        // Replaces the map without notifying the pager. The map needs an entry for the tag of
        // every position below its size, or getItem returns null.
        this.fragmentMap = fragmentMap;
    }

    public void refreshFragments() {
        for (Map.Entry<String, BaseFragment> entry : fragmentMap.entrySet()) {
            entry.getValue().refresh();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentMap.get(getTagForPosition(position));
    }

    @Override
    public int getCount() {
        // The page count equals the map size, so a map with more than three keys yields positions
        // above 2.
        return fragmentMap == null ? 0 : fragmentMap.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTagForPosition(position);
    }

    /**
     * Any position other than 0, 1 or 2 falls back to TAG_HOME; for example, position 3 gives the
     * home tag.
     */
    private String getTagForPosition(int position) {

        String fragmentTag = TAG_HOME;

        if (position == POS_BOOKSHELF) {
            fragmentTag = TAG_BOOKSHELF;
        } else if (position == POS_HOME) {
            fragmentTag = TAG_HOME;
        } else if (position == POS_MINE) {
            fragmentTag = TAG_MINE;
        }

        return fragmentTag;
    }
}
