package cn.meltalia.reader.model.bean;

/**
 * A help post with its text; the server sends it in Gson form.
 */
public class HelpsDetailBean {

    private String _id;
    private String title;
    private String content;
    private String author;
    private int commentCount;
    private String created;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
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
