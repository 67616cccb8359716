/*
 * Builds the pager and its tab strip in initView and keeps them in step both ways: a tab click
 * moves the pager, and paging moves and selects the strip's tab. The title list and the fragment
 * list pair up by index.
 */
package cn.meltalia.reader.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.LeHorizontalScrollStripTab;

import java.util.List;

/**
 * A screen of tabs: a tab strip (R.id.tab_strip) over a ViewPager (R.id.tab_vp) of the fragments
 * from createTabFragments(), titled by createTabTitles(). Layouts get both views by including
 * layout/base_tab_pager in a vertical LinearLayout; the default, layout/activity_tab, has the
 * toolbar over them. The pager is set up in initView().
 */
public abstract class BaseTabActivity extends BaseActivity {

    @BindView(R.id.tab_strip)
    protected LeHorizontalScrollStripTab mTabStrip;
    @BindView(R.id.tab_vp)
    protected ViewPager mViewPager;

    protected abstract List<Fragment> createTabFragments();

    protected abstract List<String> createTabTitles();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    protected void initView() {
        super.initView();
        List<String> titles = createTabTitles();
        // createTabTitles is called only once, and the same list feeds both the adapter and the
        // strip. The titles must have an entry for every fragment, because getPageTitle reads
        // titles at each fragment's position.
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), createTabFragments(), titles));
        for (String title : titles) {
            mTabStrip.addTab(title);
        }
        mTabStrip.setOnTabClickListener(index -> mViewPager.setCurrentItem(index));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabStrip.setStripOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mTabStrip.selectTab(position);
            }
        });
        if (!titles.isEmpty()) {
            // The pager fires no onPageSelected for its first page, so the starting tab is
            // selected here; with no titles there is no tab to select.
            mTabStrip.selectTab(mViewPager.getCurrentItem());
        }
    }

    /**
     * Serves fragments and titles from the given lists, whose references it keeps as passed.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> titles;

        TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
