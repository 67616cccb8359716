/*
 * Robolectric tests of the community screen's tabs (reviews, helps, book lists) and of the detail
 * screen a row opens, against TestServer. list and page find a tab's fragment by exact class once
 * it has a view, then return its refresh_rv_content list. rowTitle waits for a row's view holder
 * before reading its title, because rows exist only after layout. Each test starts the server
 * itself; the tests that stop it or swap RxJava's io scheduler restore them in finally.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.meltalia.reader.R;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.ui.fragment.BookListFragment;
import cn.meltalia.reader.ui.fragment.DiscHelpsFragment;
import cn.meltalia.reader.ui.fragment.DiscReviewFragment;
import cn.meltalia.reader.widget.LeHorizontalScrollStripTab;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

    @Test
    public void reviewsLoadAndPageThenShowCachedFirstPageWithErrorTipWhenServerStopped() {
        TestServer.start();
        RecyclerView reviews = list(Robolectric.buildActivity(CommunityActivity.class).setup().get(), DiscReviewFragment.class);
        // Counts adapter items, not laid-out rows, so the first page of ten counts even when it
        // doesn't all fit on screen.
        TestServer.idleUntil(() -> reviews.getAdapter().getItemCount() == 10);
        assertEquals("重生文里的一股清流", rowTitle(reviews, 0));
        // Scrolling to the last of the ten rows asks for the next page, which adds one row (11).
        reviews.scrollToPosition(9);
        TestServer.idleUntil(() -> reviews.getAdapter().getItemCount() == 11);

        TestServer.stop();
        try {
            // A new screen with the server stopped must show the failure toast yet still list the
            // ten first-page rows loaded earlier in this test.
            RecyclerView cached = list(Robolectric.buildActivity(CommunityActivity.class).setup().get(), DiscReviewFragment.class);
            TestServer.idleUntil(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(10, cached.getAdapter().getItemCount());
            assertEquals("重生文里的一股清流", rowTitle(cached, 0));
        } finally {
            TestServer.start();
        }
    }

    @Test
    public void closingTheScreenWhileReviewsLoadLeavesItsViewAlone() {
        TestServer.start();
        List<Throwable> errors = new ArrayList<>();
        // The TestScheduler holds io work until triggerActions, so the screen's requests stay
        // queued while it is open and run only after destroy.
        TestScheduler io = new TestScheduler();
        // Errors RxJava can't deliver are collected here; an empty list at the end shows that no
        // late result raised one.
        RxJavaPlugins.setErrorHandler(errors::add);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            ActivityController<CommunityActivity> community = Robolectric.buildActivity(CommunityActivity.class).setup();
            assertNotNull(page(community.get(), DiscReviewFragment.class));
            community.pause().stop().destroy();
            // The requests the screen started run only now, after it closed.
            io.triggerActions();
            // Runs any main-thread work the late results posted before the errors are checked.
            TestServer.idleUntil(() -> true);
            assertEquals(new ArrayList<Throwable>(), errors);
        } finally {
            // reset restores the default handlers so later tests use RxJava's own io scheduler.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void reviewOpensItsDetailWithBestAndPagedComments() {
        TestServer.start();
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        RecyclerView reviews = list(activity, DiscReviewFragment.class);
        TestServer.idleUntil(() -> reviews.getAdapter().getItemCount() == 10);
        // Row 6 may be off screen, so the list scrolls and waits for its view holder before the
        // click.
        reviews.scrollToPosition(6);
        TestServer.idleUntil(() -> reviews.findViewHolderForAdapterPosition(6) != null);
        reviews.findViewHolderForAdapterPosition(6).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        assertEquals("书评详情", detail.getSupportActionBar().getTitle().toString());
        // The review's detail must show its title, a best block of two comments led by the given
        // author, and three comments in the list.
        assertDetail(detail, "一把断剑写出了江湖气", "剑客", 3);
    }

    @Test
    public void helpsTabListsNewestFirstAndARowOpensThePostWithItsComments() {
        TestServer.start();
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ((LeHorizontalScrollStripTab) activity.findViewById(R.id.tab_strip)).getStripTabWidget().getChildAt(2).performClick();
        RecyclerView helps = list(activity, DiscHelpsFragment.class);
        TestServer.idleUntil(() -> helps.getAdapter().getItemCount() == 2);
        assertEquals("有没有温暖治愈的都市文？", rowTitle(helps, 0));
        assertEquals("求推荐像《星河剑主》一样的书", rowTitle(helps, 1));
        helps.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        assertEquals("书荒互助", detail.getSupportActionBar().getTitle().toString());
        assertDetail(detail, "求推荐像《星河剑主》一样的书", "云游", 2);
    }

    @Test
    public void bookListsLoadAndPage() {
        TestServer.start();
        RecyclerView lists = list(Robolectric.buildActivity(CommunityActivity.class).setup().get(), BookListFragment.class);
        TestServer.idleUntil(() -> lists.getAdapter().getItemCount() == 10);
        assertEquals("熬夜也要看完的玄幻", rowTitle(lists, 0));
        lists.scrollToPosition(9);
        TestServer.idleUntil(() -> lists.getAdapter().getItemCount() == 11);
    }

    /**
     * Only the title is waited for; the best block and comment count are checked right after, so
     * they must be in place once the title shows.
     */
    private static void assertDetail(CommunityDetailActivity detail, String title, String bestAuthor, int comments) {
        TextView tvTitle = detail.findViewById(R.id.community_detail_title);
        TestServer.idleUntil(() -> title.equals(tvTitle.getText().toString()));
        ViewGroup best = detail.findViewById(R.id.community_detail_best);
        assertEquals(2, best.getChildCount());
        assertEquals(bestAuthor, ((TextView) best.getChildAt(0).findViewById(R.id.community_item_title)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.refresh_rv_content);
        assertEquals(comments, list.getAdapter().getItemCount());
    }

    private static RecyclerView list(CommunityActivity activity, Class<? extends Fragment> page) {
        // Pager fragments get their views after the screen is set up, and page returns null until
        // then, so this waits before reading the list.
        TestServer.idleUntil(() -> page(activity, page) != null);
        return page(activity, page).getView().findViewById(R.id.refresh_rv_content);
    }

    private static Fragment page(CommunityActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Compares the exact class, so a subclass doesn't match, and skips fragments that have
            // no view yet.
            if (fragment.getClass() == page && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    private static String rowTitle(RecyclerView list, int position) {
        // Rows exist only after layout, so this waits until the position has a view holder.
        TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.community_item_title)).getText().toString();
    }
}
