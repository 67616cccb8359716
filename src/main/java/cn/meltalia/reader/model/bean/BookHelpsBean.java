package cn.meltalia.reader.model.bean;

/**
 * A help post of the help list.
 */
public class BookHelpsBean {

    private String _id;
    private String title;
    private String author;
    private int commentCount;
    private String created;

    public String get_id() {
        return _id;
    }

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
