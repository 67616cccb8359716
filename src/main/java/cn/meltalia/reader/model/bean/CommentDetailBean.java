/*
 * Adds the post's body text to BookCommentBean's title, author, count and date.
 */
package cn.meltalia.reader.model.bean;

/**
 * A discussion post with its text.
 */
public class CommentDetailBean extends BookCommentBean {

    private String content;

    public String getContent() {
        return content;
    }
}
