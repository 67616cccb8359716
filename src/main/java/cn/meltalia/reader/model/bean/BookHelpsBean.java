/*
 * Adds the post's _id, which has only a getter, to BookCommentBean's fields.
 */
package cn.meltalia.reader.model.bean;

/**
 * A help post of the help list: the same fields as a discussion post.
 */
public class BookHelpsBean extends BookCommentBean {

    private String _id;

    public String get_id() {
        return _id;
    }
}
