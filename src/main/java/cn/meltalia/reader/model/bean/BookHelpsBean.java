package cn.meltalia.reader.model.bean;

/**
 * A help post of the help list: the same fields as a discussion post.
 */
public class BookHelpsBean extends BookCommentBean {
}
