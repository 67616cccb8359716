/*
 * Read-only holder for a discussion post's title, author, comment count and creation text;
 * BookHelpsBean and CommentDetailBean extend it.
 */
package cn.meltalia.reader.model.bean;

/**
 * A discussion post of the discussion list.
 */
public class BookCommentBean {

    private String title;
    private String author;
    private int commentCount;
    private String created;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCreated() {
        return created;
    }
}
