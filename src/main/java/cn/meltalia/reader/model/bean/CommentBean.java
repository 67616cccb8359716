/*
 * Read-only holder for one comment's author, text, creation text, like count and floor; with no
 * setters, Gson fills it by field name.
 */
package cn.meltalia.reader.model.bean;

/**
 * A comment under a review or a help post; the server sends it in Gson form.
 */
public class CommentBean {

    private String author;
    private String content;
    private String created;
    private int likeCount;
    private int floor;

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getFloor() {
        return floor;
    }
}
