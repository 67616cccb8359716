package cn.meltalia.reader.model.bean;

/**
 * A help post with its text: the same fields as a discussion post's; the server sends it in Gson
 * form.
 */
public class HelpsDetailBean extends CommentDetailBean {
}
