/*
 * Robolectric tests of the local-file screen. open writes the named txt files under external
 * storage plus one notes.md file, builds FileSystemActivity and waits until exactly the txt files
 * are listed, recording their absolute paths in paths in the order given. row looks a file up by
 * the name each laid-out row shows. The tests then check the add and delete buttons' counts, the
 * shelf in BookRepository and, through BookShelfFragmentTest helpers, that the shelf opens the
 * added file.
 */
package cn.meltalia.reader.ui.activity;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.meltalia.reader.R;
import cn.meltalia.reader.TestServer;
import cn.meltalia.reader.model.local.BookRepository;
import cn.meltalia.reader.ui.fragment.BookShelfFragment;
import cn.meltalia.reader.ui.fragment.BookShelfFragmentTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileSystemActivityTest {

    /**
     * Indexes follow the names passed to open; in the first test paths.get(1) is books/b.txt.
     */
    private final List<String> paths = new ArrayList<>();
    private RecyclerView list;

    /** Txt files (and one that is no txt) on the device storage, listed by the screen. */
    private FileSystemActivity open(String... names) throws Exception {
        TestServer.start();
        File root = Environment.getExternalStorageDirectory();
        for (String name : names) {
            File file = new File(root, name);
            file.getParentFile().mkdirs();
            // Each file holds a chapter-style heading line plus its own name, so every file's
            // content differs.
            Files.write(file.toPath(), ("第一章 开始\n" + name).getBytes("UTF-8"));
            paths.add(file.getAbsolutePath());
        }
        // The one-byte notes.md must stay off the list: the wait below counts only the txt names.
        Files.write(new File(root, "notes.md").toPath(), new byte[1]);
        FileSystemActivity activity = Robolectric.buildActivity(FileSystemActivity.class).setup().get();
        list = activity.findViewById(R.id.local_book_rv_content);
        TestServer.idleUntil(() -> list.getChildCount() == names.length);
        return activity;
    }

    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches the shown name only, so books/b.txt is found as b.txt.
            if (((TextView) row.findViewById(R.id.local_book_tv_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError(name);
    }

    @Test
    public void checkedTxtFilesJoinTheShelfAndOpenInTheReader() throws Exception {
        FileSystemActivity activity = open("a.txt", "books/b.txt");
        Button add = activity.findViewById(R.id.file_system_btn_add_book);
        // The add button stays disabled until a file is checked.
        assertFalse(add.isEnabled());
        row("b.txt").performClick();
        assertEquals("加入书架(1)", add.getText().toString());
        add.performClick();
        // Shelf entries for local files are keyed by the file's absolute path.
        assertNotNull(BookRepository.getInstance().getCollBook(paths.get(1)));
        TestServer.idleUntil(() -> row("b.txt").findViewById(R.id.local_book_tv_added).isShown());
        // A file on the shelf can't be checked again.
        row("b.txt").performClick();
        assertEquals("加入书架(0)", add.getText().toString());

        // The local shelf holds one book, and opening it must yield the added file's path.
        BookShelfFragment shelf = BookShelfFragmentTest.host("local-shelf", 1);
        assertEquals(paths.get(1), BookShelfFragmentTest.openBook(shelf, 0));
    }

    @Test
    public void selectAllChecksTheFilesNotOnTheShelfAndDeleteRemovesThem() throws Exception {
        FileSystemActivity activity = open("a.txt", "b.txt", "c.txt");
        // a.txt goes on the shelf first, so select all must skip it: of three files, two get
        // checked and the button reads 2.
        row("a.txt").performClick();
        activity.findViewById(R.id.file_system_btn_add_book).performClick();

        CheckBox all = activity.findViewById(R.id.file_system_cb_selected_all);
        all.performClick();
        TestServer.idleUntil(() -> ((CheckBox) row("c.txt").findViewById(R.id.local_book_cb_select)).isChecked());
        assertTrue(((CheckBox) row("b.txt").findViewById(R.id.local_book_cb_select)).isChecked());
        Button delete = activity.findViewById(R.id.file_system_btn_delete);
        assertEquals("删除(2)", delete.getText().toString());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the shelved a.txt stays listed and on disk; the two checked files are deleted from
        // storage.
        TestServer.idleUntil(() -> list.getChildCount() == 1);
        assertTrue(new File(paths.get(0)).exists());
        assertFalse(new File(paths.get(1)).exists());
        assertFalse(new File(paths.get(2)).exists());
        assertEquals("删除(0)", delete.getText().toString());
    }
}
