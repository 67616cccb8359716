/*
 * Tests the store page, MainActivity's second tab, whose inner pager holds one
 * BookStoreSubFragment per store tab, each listing its modules in a PinnedHeaderListView. Helpers
 * find a page and its list, reach the BookStoreSubAdapter behind any header wrapper, and read
 * module names. The tests check that the best and boy pages load their own modules, and that a
 * failed refresh shows exactly one error view whose button opens network settings. They also check
 * that a later refresh restores the same rows, and that the adapter resets recycled header and
 * category views.
 */
package cn.meltalia.reader.ui.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.model.bean.BookCategoryBean;
import cn.meltalia.reader.model.bean.BookStoreBoyBean;
import cn.meltalia.reader.model.bean.BooksModuleBean;
import cn.meltalia.reader.ui.activity.BookDetailActivity;
import cn.meltalia.reader.ui.activity.MainActivity;
import cn.meltalia.reader.ui.adapter.BookStoreSubAdapter;
import cn.meltalia.reader.widget.LeHorizontalScrollStripTab;
import cn.meltalia.reader.widget.PinnedHeaderListView;
import cn.meltalia.reader.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book store as its tab in MainActivity opens it, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Both fields are set by openStore(), which must run before page() or list() reads them.
     */
    private FragmentActivity activity;
    private ViewPager pager;

    @Test
    public void bestPageLoadsAndEachTabLoadsItsOwnPage() {
        TestServer.start();
        openStore();
        PinnedHeaderListView best = list(0);
        // modules() stays empty until the page's reply is bound, so this wait marks the end of
        // loading.
        TestServer.idleUntil(() -> !modules(best).isEmpty());
        // Names come in server order; the repeated name is two separate modules with the same
        // title.
        assertEquals(Arrays.asList("必读推荐", "精选分类", "主编推荐", "主编推荐", "热门完本"), names(best));
        // The best page has two list headers, the first a banner with three real pages; the boy
        // page below has one.
        assertEquals(2, best.getHeaderViewsCount());
        BannerView banner = (BannerView) best.getAdapter().getView(0, null, best);
        assertEquals(3, banner.getBannerAdapter().getRealCount());

        // Rows: must-read header + grid row, categories header + 2 rows, then the first one-book row.
        best.getAdapter().getView(best.getHeaderViewsCount() + 6, null, best).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b03", detail.getStringExtra("extra_book_id"));

        ArrayList<View> titles = new ArrayList<>();
        // Tab titles are found by their text; clicking the first view showing 男生 moves the inner
        // pager to page 1.
        activity.findViewById(R.id.titles).findViewsWithText(titles, "男生", View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        PinnedHeaderListView boy = list(1);
        TestServer.idleUntil(() -> !modules(boy).isEmpty());
        assertEquals(Arrays.asList("必读推荐", "精选分类", "男生精选", "男生精选", "新书速递"), names(boy));
        assertEquals(1, boy.getHeaderViewsCount());
    }

    @Test
    public void aFailedLoadShowsOneErrorViewLeadingToNetworkSettingsAndThePageLoadsAgainWhenTheServerIsBack() {
        TestServer.start();
        openStore();
        BookStoreSubFragment best = page(0);
        PinnedHeaderListView list = list(0);
        TestServer.idleUntil(() -> !modules(list).isEmpty());
        // The row count with data loaded is kept to compare against after recovery.
        int rows = list.getCount();
        TestServer.stop();
        // The finally block restarts the server even if a check inside fails, so the recovery
        // steps below always have one.
        try {
            best.refresh();
            TestServer.idleUntil(() -> errorViews(best) == 1);
            // A second failed refresh must not add another error view; once it has settled the
            // count is still one.
            best.refresh();
            TestServer.idleUntil(() -> !best.mPullToRefreshBase.isRefreshing());
            assertEquals(1, errorViews(best));
            activity.findViewById(R.id.bt_check_network).performClick();
            assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        } finally {
            TestServer.start();
        }
        best.refresh();
        TestServer.idleUntil(() -> errorViews(best) == 0);
        // After recovery the page has the same five modules and the same number of rows, so the
        // error view left nothing behind in the list.
        assertEquals(5, modules(list).size());
        assertEquals(rows, list.getCount());
    }

    @Test
    public void aReusedHeaderOrCategoryRowShowsOnlyWhatItsNewModuleHolds() {
        // The adapter is built on its own, without a fragment or server; its data holds the
        // category list and one module with no name.
        BookStoreSubAdapter adapter = new BookStoreSubAdapter(RuntimeEnvironment.getApplication());
        BookStoreBoyBean bean = new BookStoreBoyBean();
        // The store's own category module (精选分类) from three categories, then an unnamed module.
        bean.bestCategoryList = new ArrayList<>();
        for (String name : new String[]{"玄幻", "都市", "言情"}) {
            bean.bestCategoryList.add(new BookCategoryBean(name, name, null));
        }
        bean.moduleList.add(new BooksModuleBean());
        adapter.setData(bean);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View header = adapter.getHeaderView(1, null, parent);
        TextView title = header.findViewById(R.id.title);
        // Header 1 is the unnamed module, so its title is hidden.
        assertEquals(View.GONE, title.getVisibility());
        // Reusing the same view for header 0 must return that view and show the title again.
        assertSame(header, adapter.getHeaderView(0, header, parent));
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("精选分类", title.getText().toString());

        // The second row holds only 言情: its other slot shows no name left from the first row.
        View row = adapter.getModuleView(0, 0, null, parent);
        assertSame(row, adapter.getModuleView(0, 1, row, parent));
        TextView second = row.findViewById(R.id.item1).findViewById(R.id.text_topic_name);
        assertEquals(View.INVISIBLE, second.getVisibility());
    }

    private void openStore() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LeHorizontalScrollStripTab) activity.findViewById(R.id.tab_strip)).getStripTabWidget().getChildAt(1).performClick();
        // home_view_page is the store's inner pager, separate from MainActivity's tab_vp.
        pager = activity.findViewById(R.id.home_view_page);
    }

    private BookStoreSubFragment page(int position) {
        BookStoreSubFragment page = (BookStoreSubFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        // The caller goes on to read the page's list, so the test waits until the fragment's view
        // exists.
        TestServer.idleUntil(() -> page.getView() != null);
        return page;
    }

    private PinnedHeaderListView list(int position) {
        BookStoreSubFragment page = page(position);
        return (PinnedHeaderListView) page.mPullToRefreshBase.getRefreshableView();
    }

    /** Error views placed beside the page's list. */
    private static int errorViews(BookStoreSubFragment page) {
        // Error views are counted among the children of the list's parent, each one recognised by
        // containing bt_check_network.
        ViewGroup frame = (ViewGroup) page.mPullToRefreshBase.getRefreshableView().getParent();
        int count = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).findViewById(R.id.bt_check_network) != null) count++;
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private static List<BooksModuleBean> modules(PinnedHeaderListView list) {
        ListAdapter adapter = list.getAdapter();
        // Adding headers wraps the adapter in a HeaderViewListAdapter; unwrapping reaches
        // BookStoreSubAdapter whether or not the list has headers.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((BookStoreSubAdapter) adapter).getItems();
    }

    private static List<String> names(PinnedHeaderListView list) {
        List<String> names = new ArrayList<>();
        for (BooksModuleBean module : modules(list)) names.add(module.moduleName);
        return names;
    }
}
