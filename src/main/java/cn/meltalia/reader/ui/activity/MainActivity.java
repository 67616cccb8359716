/*
 * Builds the three main pages and keeps the tab strip and the pager in step both ways. A tab click
 * moves the pager, scrolling moves the strip's indicator, and a settled page selects its tab. A
 * ShelfEntry on RxBus, taken on the main thread, moves the pager to the event's target. The
 * options menu starts the download, community and local file screens.
 */
package cn.meltalia.reader.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import cn.meltalia.reader.R;
import cn.meltalia.reader.RxBus;
import cn.meltalia.reader.event.ShelfEntry;
import cn.meltalia.reader.ui.adapter.MainPageAdapter;
import cn.meltalia.reader.ui.base.BaseActivity;
import cn.meltalia.reader.ui.base.BaseFragment;
import cn.meltalia.reader.ui.fragment.BookShelfFragment;
import cn.meltalia.reader.ui.fragment.HomeFragment;
import cn.meltalia.reader.ui.fragment.MineFragment;
import cn.meltalia.reader.widget.LeHorizontalScrollStripTab;

import java.util.HashMap;
import java.util.Map;

/**
 * The start screen: the shelf, the book store and the mine page in a pager under a tab strip.
 * A ShelfEntry event switches to the page it targets (the empty shelf's button asks for the
 * store). The menu opens the screens that no page starts.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tab_strip)
    protected LeHorizontalScrollStripTab mTabStrip;
    @BindView(R.id.tab_vp)
    protected ViewPager mViewPager;

    /**
     * Set in initListener and disposed in onDestroy, so the RxBus subscription lasts exactly as
     * long as the screen.
     */
    private Disposable mShelfEntryDisposable;

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        // The start screen has no up arrow.
    }

    @Override
    protected void initView() {
        super.initView();
        // A HashMap keeps no order, so page positions come from the adapter's handling of the
        // tags, not from the order of these puts.
        Map<String, BaseFragment> fragments = new HashMap<>();
        fragments.put(MainPageAdapter.TAG_BOOKSHELF, new BookShelfFragment());
        fragments.put(MainPageAdapter.TAG_HOME, new HomeFragment());
        fragments.put(MainPageAdapter.TAG_MINE, new MineFragment());
        MainPageAdapter pageAdapter = new MainPageAdapter(getSupportFragmentManager());
        pageAdapter.setFragments(fragments);
        // With three pages the limit is 2, so every page stays alive while the user swipes and
        // none is torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(pageAdapter);

        // Tab titles in page order.
        mTabStrip.addTabs(getResources().getStringArray(R.array.main_tab_titles));
        // Only the strip is set here; the pager is not moved by this call.
        mTabStrip.selectTab(MainPageAdapter.POS_BOOKSHELF);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Moving the pager from a tab click also fires onPageSelected, which then selects the same
        // tab again.
        mTabStrip.setOnTabClickListener(index -> mViewPager.setCurrentItem(index));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset from 0 to 1 lets the strip's indicator slide in step with the swipe
                // between two pages.
                mTabStrip.setStripOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mTabStrip.selectTab(position);
            }
        });
        // Events are taken on the main thread because the pager may be changed only there,
        // whatever thread posted the event.
        mShelfEntryDisposable = RxBus.getInstance()
                .observe(ShelfEntry.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entry -> mViewPager.setCurrentItem(entry.target));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each screen reached from the menu is started here by its item id.
        if (item.getItemId() == R.id.menu_download) {
            DownloadActivity.start(this);
            return true;
        }
        if (item.getItemId() == R.id.menu_community) {
            CommunityActivity.start(this);
            return true;
        }
        if (item.getItemId() == R.id.menu_local_book) {
            FileSystemActivity.start(this);
            return true;
        }
        // Any item not handled above goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy keeps a late ShelfEntry from moving a pager that is
        // being torn down.
        mShelfEntryDisposable.dispose();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
