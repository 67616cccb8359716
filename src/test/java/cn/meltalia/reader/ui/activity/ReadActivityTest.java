/*
 * Drives ReadActivity on book b01 against the test server. The first chapter and its contents list
 * load, and the next-chapter button and contents rows change chapters using text a batch download
 * already stored. Leaving through the keep dialog adds the book to the server shelf, and
 * DownloadActivity then lists one finished task spanning all three chapters. A second test feeds
 * ReadPresenter a batch with a chapter the server cannot supply and checks that the later chapter
 * is still stored under its own id.
 */
package cn.meltalia.reader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.meltalia.reader.R;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.model.bean.CollBookBean;
import cn.meltalia.reader.model.local.BookRepository;
import cn.meltalia.reader.presenter.ReadPresenter;
import cn.meltalia.reader.stub.StandInServer;
import cn.meltalia.reader.widget.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    @Test
    public void readsDownloadedChaptersKeepsTheBookAndListsTheDownload() {
        // The server handle is kept so the shelf can be read back after the book is kept.
        StandInServer server = TestServer.start();
        ReadActivity read = openB01();
        ListView category = read.findViewById(R.id.read_lv_category);
        TextView title = read.findViewById(R.id.read_tv_title);
        TextView content = read.findViewById(R.id.read_tv_content);
        // Chapter text arrives asynchronously, so the test waits for the first chapter's opening
        // words before asserting on the views.
        TestServer.idleUntil(() -> content.getText().toString().startsWith("矿洞里很暗"));
        // Three contents rows: the same three chapters the download row later reports as 3/3.
        assertEquals(3, category.getAdapter().getCount());
        // extra_show_content set to true in openB01 is why the contents list is visible right
        // after opening.
        assertTrue(category.isShown());
        assertEquals("第一章 断剑", title.getText().toString());

        // The batch downloaded the next chapters too: they are read back at once.
        read.findViewById(R.id.read_tv_next_chapter).performClick();
        TestServer.idleUntil(() -> content.getText().toString().startsWith("夜里，断剑在枕边轻轻鸣响。"));
        assertEquals("第二章 剑鸣", title.getText().toString());
        // Tapping contents row 2 jumps straight to the third chapter and hides the contents list.
        shadowOf(category).performItemClick(2);
        TestServer.idleUntil(() -> content.getText().toString().startsWith("三个月后"));
        assertEquals(android.view.View.GONE, category.getVisibility());

        // Back on a book opened with extra_is_collected false raises a dialog. Its positive button
        // keeps the book, finishes the activity with result_is_collected true and adds b01 to the
        // shelf.
        read.onBackPressed();
        AlertDialog keep = (AlertDialog) ShadowDialog.getLatestDialog();
        keep.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(read::isFinishing);
        assertTrue(shadowOf(read).getResultIntent().getBooleanExtra("result_is_collected", false));
        // The shelf is updated after the activity finishes, so the test idles until b01 appears
        // rather than checking once.
        TestServer.idleUntil(() -> server.shelf("").contains("b01"));

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView tasks = downloads.findViewById(R.id.refresh_rv_content);
        TestServer.idleUntil(() -> tasks.getChildCount() > 0);
        // The single task's name is the book title followed by the titles of its first and last
        // chapters, and its progress counts all three chapters as done.
        assertEquals(1, tasks.getAdapter().getItemCount());
        TextView name = tasks.getChildAt(0).findViewById(R.id.download_tv_name);
        TextView progress = tasks.getChildAt(0).findViewById(R.id.download_tv_progress);
        assertEquals("星河剑主 第一章 断剑 - 第三章 出山", name.getText().toString());
        assertEquals("3/3 章，已完成", progress.getText().toString());
    }

    @Test
    public void aChapterThatFailsInABatchLeavesTheNextOneUnderItsOwnTitle() {
        TestServer.start();
        ReadActivity read = openB01();
        TextView content = read.findViewById(R.id.read_tv_content);
        TestServer.idleUntil(() -> content.getText().toString().startsWith("矿洞里很暗"));
        // A separate presenter attached to the same view sends its own batch, apart from any load
        // the activity started.
        ReadPresenter presenter = new ReadPresenter();
        presenter.attachView(read);
        // The stand-in has no ninth chapter of b02: its reply carries no text.
        List<TxtChapter> batch = new ArrayList<>();
        // The failing b02-9 sits between two good chapters, so the check shows that a failure does
        // not push b02-2's content under another title.
        for (String id : new String[]{"b02-1", "b02-9", "b02-2"}) {
            TxtChapter chapter = new TxtChapter();
            chapter.setChapterId(id);
            chapter.setTitle(id);
            batch.add(chapter);
        }
        presenter.loadChapterDetails("b02", batch);
        // b02-2 is the last chapter in the batch; once it is stored, the whole batch has been
        // handled and b02-9 can be checked.
        TestServer.idleUntil(() -> BookRepository.getInstance().getChapterInfo("b02", "b02-2") != null);
        assertNull(BookRepository.getInstance().getChapterInfo("b02", "b02-9"));
    }

    /** The reader on b01, opened by the intent BookDetailActivity sends from its contents row. */
    private static ReadActivity openB01() {
        // Only the id and title are filled in; the title is what the download row later puts
        // before the chapter range.
        CollBookBean book = new CollBookBean();
        book.set_id("b01");
        book.setTitle("星河剑主");
        return Robolectric.buildActivity(ReadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                        .putExtra("extra_is_collected", false)
                        .putExtra("extra_coll_book", book)
                        .putExtra("extra_show_content", true)).setup().get();
    }
}
