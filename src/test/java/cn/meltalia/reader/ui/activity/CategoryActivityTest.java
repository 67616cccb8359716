/*
 * Robolectric tests of the category screen and the sort-list screen it opens, against TestServer.
 * The first test reads the two gender pages' category lists straight from CategoryActivity's
 * fragments and taps a category. The second moves the pager to the sort page and checks its grid
 * and index bar. It then builds BookSortListActivity from the intent the grid started and follows
 * tag filtering, opening a book and a recreate. texts reads labels only from laid-out children, so
 * each expected list covers just what the screen fits.
 */
package cn.meltalia.reader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.ui.fragment.BookSortFragment;
import cn.meltalia.reader.ui.fragment.BookSortListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void eachGenderShowsItsCategoriesAndATapOpensTheCategory() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Pages are taken by index: fragment 0 is the male list and fragment 1 the female one.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        RecyclerView male = pages.get(0).getView().findViewById(R.id.book_cate_list);
        RecyclerView female = pages.get(1).getView().findViewById(R.id.book_cate_list);
        // Child counts are laid-out rows; three and one mean every category of each list is on
        // screen.
        TestServer.idleUntil(() -> male.getChildCount() == 3 && female.getChildCount() == 1);
        assertEquals(Arrays.asList("玄幻", "都市", "历史"), texts(male, R.id.cate_name));
        assertEquals(Arrays.asList("言情"), texts(female, R.id.cate_name));

        // Child 1 of the male list is its second category, so the intent must carry that
        // category's id and name.
        male.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CateDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c2", detail.getStringExtra("category_id"));
        assertEquals("都市", detail.getStringExtra("category_title"));
    }

    @Test
    public void sortIndexJumpsBySectionAndASortListsItsBooksByTag() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.tab_vp)).setCurrentItem(2);
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 3);
        Fragment sort = activity.getSupportFragmentManager().getFragments().get(2);
        assertEquals(BookSortFragment.class, sort.getClass());
        RecyclerView grid = sort.getView().findViewById(R.id.book_sort_rv);
        ViewGroup indexBar = sort.getView().findViewById(R.id.index_bar);
        // Two index entries, one per gender section, show that the sort data has arrived.
        TestServer.idleUntil(() -> indexBar.getChildCount() == 2);
        // The screen holds all but the last row.
        assertEquals(Arrays.asList("男生", "玄幻", "都市", "历史", "女生"), texts(grid, 0));
        assertEquals(Arrays.asList("男生", "女生"), texts(indexBar, R.id.index_text));

        // The female strip takes the selection and scrolls the grid to its section.
        indexBar.getChildAt(1).performClick();
        // After the jump the female section's sort must be among the laid-out rows.
        TestServer.idleUntil(() -> texts(grid, 0).contains("言情"));
        assertEquals(View.VISIBLE, indexBar.getChildAt(1).findViewById(R.id.index_strip).getVisibility());
        assertEquals(View.INVISIBLE, indexBar.getChildAt(0).findViewById(R.id.index_strip).getVisibility());
        // Scrolling back puts the male header at child 0 and its first sort at child 1, which the
        // clicks below rely on.
        grid.scrollToPosition(0);
        TestServer.idleUntil(() -> texts(grid, 0).get(0).equals("男生"));

        // A header opens nothing; a sort opens its books.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so the null that follows shows
        // that the header click started nothing.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookSortListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A taller screen lets the book list lay out all three books at once, because the counts
        // below compare laid-out rows.
        RuntimeEnvironment.setQualifiers("+h800dp");
        ActivityController<BookSortListActivity> controller = Robolectric.buildActivity(BookSortListActivity.class, open).setup();
        BookSortListActivity list = controller.get();
        assertEquals("玄幻", list.getTitle().toString());
        // The tag row lists the sort itself first, then its narrower tags.
        assertEquals(Arrays.asList("玄幻", "东方玄幻", "异世大陆"), texts(list.mRvTag, 0));
        RecyclerView books = list.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.refresh_rv_content);
        TestServer.idleUntil(() -> books.getChildCount() == 3);

        // Tapping the tag at index 1 narrows the three books to two.
        list.mRvTag.getChildAt(1).performClick();
        TestServer.idleUntil(() -> books.getChildCount() == 2);
        // Titles are read before the click so the intent's book name can be matched to the tapped
        // row.
        List<String> titles = texts(books, R.id.sort_book_tv_title);
        books.getChildAt(1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(titles.get(1), detail.getStringExtra("extra_book_name"));
        assertEquals("b03", detail.getStringExtra("extra_book_id"));

        // The same tag again shows the whole sort.
        list.mRvTag.getChildAt(1).performClick();
        TestServer.idleUntil(() -> books.getChildCount() == 3);

        // After a rotation a tag still narrows the page the pager restored.
        BookSortListActivity turned = controller.recreate().get();
        // The loop keeps the first BookSortListFragment in the manager's list and passes over
        // fragments of other types.
        RecyclerView restored = null;
        for (Fragment page : turned.getSupportFragmentManager().getFragments()) {
            if (page instanceof BookSortListFragment && restored == null) restored = page.getView().findViewById(R.id.refresh_rv_content);
        }
        // Copied into a local that is never reassigned so the lambdas below can capture it;
        // restored is assigned inside the loop.
        RecyclerView shown = restored;
        TestServer.idleUntil(() -> shown.getChildCount() == 3);
        turned.mRvTag.getChildAt(1).performClick();
        // The same tag on the recreated screen still narrows its list from three books to two.
        TestServer.idleUntil(() -> shown.getChildCount() == 2);
    }

    /** The text of each row: of the view with the id, or of the row's first TextView (id 0). */
    private static List<String> texts(ViewGroup list, int id) {
        // An id of 0 reads each row's first TextView; for example, texts(grid, 0) on a header row
        // returns the header label.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = id != 0 ? row.findViewById(id) : firstText(row);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static TextView firstText(View view) {
        // Follows only the first child at each level, so a row whose first branch holds no
        // TextView ends in a cast or null failure.
        if (view instanceof TextView) return (TextView) view;
        ViewGroup group = (ViewGroup) view;
        return firstText(group.getChildAt(0));
    }
}
