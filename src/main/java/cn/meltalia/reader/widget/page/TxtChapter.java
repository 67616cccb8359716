/*
 * Mutable description of one chapter: the book and chapter ids, download url, book name, title,
 * and a start and end position stored as longs, each field with a plain getter and setter.
 */
package cn.meltalia.reader.widget.page;

public class TxtChapter {


    //所属书籍
    String bookId;

    //章节id
    String chapterId;

    //下载地址
    String url;

    //所属书籍
    String bookName;

    //章节名
    String title;

    //章节的起始位置
    long start;

    //章节的结束位置
    long end;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStart() {
        return start;
    }

    /**
     * Any long is accepted; nothing here relates start to end or to the other fields.
     */
    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public String toString() {
        // The text shows only the title, start and end; the ids, url and book name are left out.
        return "TxtChapter{" +
                "title='" + title + '\'' +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
