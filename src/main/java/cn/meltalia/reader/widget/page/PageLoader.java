/*
 * Two static services for the reader. loadPages lets a StaticLayout wrap a chapter's text at the
 * given width and groups the lines into pages. Each page records its chapter, its page number and
 * the text offset where it starts. loadTxtChapters scans a whole book with CHAPTER_TITLE, and each
 * match ends the previous chapter and names the next. A chapter's start and end therefore cover
 * its body but not its title line. A book with no match falls back to parts of fixed size.
 */
package cn.meltalia.reader.widget.page;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lays a chapter's text out into pages, and splits the text of a local txt book into chapters.
 */
public class PageLoader {
    // 章节标题所在的行，如 "第一章 开始"
    private static final Pattern CHAPTER_TITLE =
            Pattern.compile("^[ \\t\u3000]*第[0-9零一二三四五六七八九十百千万两]+[章节回卷].*\\r?\\n?", Pattern.MULTILINE);
    // 没有章节标题的书按此长度分章
    private static final int MAX_CHAPTER_LENGTH = 8000;

    /**
     * Pages of at most lineCount lines of the given width; an empty text still gives one page.
     */
    public static List<PageContent> loadPages(int chapterIndex, String title, String text,
                                              TextPaint paint, int width, int lineCount) {
        // A width of zero or less is raised to one pixel; line spacing is single with no extra.
        StaticLayout layout = new StaticLayout(text, paint, Math.max(1, width),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // At least one, so the loop below always advances.
        lineCount = Math.max(1, lineCount);
        List<PageContent> pages = new ArrayList<>();
        for (int first = 0; first < layout.getLineCount(); first += lineCount) {
            PageContent page = new PageContent();
            page.chapterIndex = chapterIndex;
            page.title = title;
            page.pageIndex = pages.size();
            page.position = layout.getLineStart(first);
            page.lines = new ArrayList<>();
            for (int i = first; i < Math.min(first + lineCount, layout.getLineCount()); i++) {
                // getLineEnd includes a line's trailing newline, so a line that ends a paragraph
                // keeps it.
                page.lines.add(text.substring(layout.getLineStart(i), layout.getLineEnd(i)));
            }
            pages.add(page);
        }
        return pages;
    }

    /**
     * Chapters of a local book by their titles; the text before the first title is a preface,
     * and a text without titles is cut into parts. start/end are positions in the text.
     */
    public static List<TxtChapter> loadTxtChapters(String bookId, String text) {
        List<TxtChapter> chapters = new ArrayList<>();
        Matcher matcher = CHAPTER_TITLE.matcher(text);
        String title = null;
        int start = 0;
        while (matcher.find()) {
            // Text before the first title becomes a preface only if it holds characters other than
            // whitespace.
            if (title != null || text.substring(0, matcher.start()).trim().length() > 0) {
                chapters.add(newChapter(bookId, title == null ? "序章" : title, start, matcher.start()));
            }
            // The trimmed match drops the indentation and the line break the pattern takes in.
            title = matcher.group().trim();
            start = matcher.end();
        }
        if (title != null) {
            chapters.add(newChapter(bookId, title, start, text.length()));
            return chapters;
        }
        // With no titles the text is cut into parts of MAX_CHAPTER_LENGTH characters: 20000
        // characters give 0-8000, 8000-16000 and 16000-20000. The isEmpty check gives an empty
        // text one empty part.
        for (start = 0; start < text.length() || chapters.isEmpty(); start += MAX_CHAPTER_LENGTH) {
            chapters.add(newChapter(bookId, "第" + (chapters.size() + 1) + "节", start,
                    Math.min(text.length(), start + MAX_CHAPTER_LENGTH)));
        }
        return chapters;
    }

    private static TxtChapter newChapter(String bookId, String title, long start, long end) {
        TxtChapter chapter = new TxtChapter();
        chapter.bookId = bookId;
        chapter.title = title;
        chapter.start = start;
        chapter.end = end;
        return chapter;
    }
}
