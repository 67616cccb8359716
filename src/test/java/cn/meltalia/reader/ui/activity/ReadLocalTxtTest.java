/*
 * Opens local .txt files in ReadActivity by passing the file's absolute path as the book id, then
 * checks charset detection, chapter splitting and paging. The first test uses a UTF-8 file that
 * begins with a blank line. The second uses a GBK file with text before its first heading, a long
 * first chapter and a short second one, and moves forward and back across pages and chapters. No
 * server is started.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.CollBookBean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadLocalTxtTest {

    /**
     * Writes the bytes to a temp file and opens it as a collected book. The loop idles the main
     * looper up to 100 times, 20 ms apart (about two seconds), until the page indicator shows
     * text, which marks the first page as laid out.
     */
    private static ReadActivity open(byte[] bytes) throws Exception {
        File file = File.createTempFile("book", ".txt");
        Files.write(file.toPath(), bytes);
        CollBookBean book = new CollBookBean();
        book.set_id(file.getAbsolutePath());
        book.setTitle("本地书");
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                        .putExtra("extra_coll_book", book).putExtra("extra_is_collected", true)).setup().get();
        TextView page = read.findViewById(R.id.read_tv_page);
        for (int i = 0; i < 100 && page.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return read;
    }

    @Test
    public void utf8TxtStartingWithABlankLineIsReadAsUtf8() throws Exception {
        // The line ends are CRLF: the heading becomes the title without its line end, while the
        // body keeps its trailing \r\n.
        ReadActivity read = open("\r\n第一章 开始\r\n正文。\r\n".getBytes("UTF-8"));
        assertEquals("第一章 开始", ((TextView) read.findViewById(R.id.read_tv_title)).getText().toString());
        assertEquals("正文。\r\n", ((TextView) read.findViewById(R.id.read_tv_content)).getText().toString());
    }

    @Test
    public void gbkTxtOpensSplitIntoChaptersAndPages() throws Exception {
        StringBuilder text = new StringBuilder("前言的文字\n第一章 开始\n");
        // 200 lines make chapter one longer than a single page, so its page total is above 1.
        for (int i = 1; i <= 200; i++) text.append("这是第一章的第").append(i).append("行。\n");
        text.append("第二章 继续\n正文在第二章。\n");
        ReadActivity read = open(text.toString().getBytes("GBK"));
        TextView title = read.findViewById(R.id.read_tv_title);
        TextView content = read.findViewById(R.id.read_tv_content);
        TextView page = read.findViewById(R.id.read_tv_page);
        // Text before the first heading becomes a chapter titled 序章, so two headings give three
        // contents rows.
        assertEquals("序章", title.getText().toString());
        assertEquals("前言的文字\n", content.getText().toString());
        assertEquals(3, ((ListView) read.findViewById(R.id.read_lv_category)).getAdapter().getCount());

        read.findViewById(R.id.read_tv_next_page).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("第一章 开始", title.getText().toString());
        assertTrue(content.getText().toString().startsWith("这是第一章的第1行。"));
        // The indicator reads current/total; the total is kept so later pages can be checked
        // against it.
        String[] tip = page.getText().toString().split("/");
        assertEquals("1", tip[0]);
        assertTrue(Integer.parseInt(tip[1]) > 1);

        read.findViewById(R.id.read_tv_next_page).performClick();
        // Turning a page inside a chapter needs no looper idle before the check.
        assertEquals("2/" + tip[1], page.getText().toString());
        assertTrue(content.getText().toString().contains("行。"));

        read.findViewById(R.id.read_tv_next_chapter).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("第二章 继续", title.getText().toString());
        assertEquals("正文在第二章。\n", content.getText().toString());

        read.findViewById(R.id.read_tv_pre_page).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("第一章 开始", title.getText().toString());
        assertEquals(tip[1] + "/" + tip[1], page.getText().toString());
        assertTrue(content.getText().toString().contains("第200行。"));
    }
}
