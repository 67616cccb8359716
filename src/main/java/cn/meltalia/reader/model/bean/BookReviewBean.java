/*
 * Read-only holder for one review in a list: its id, title, author, like count and creation text,
 * plus the reviewed book's title, cover and category name. Nothing sets these fields except
 * parsing the reply.
 */
package cn.meltalia.reader.model.bean;

/**
 * A book review of the review list; the server sends it in Gson form.
 */
public class BookReviewBean {

    private String _id;
    private String title;
    private String author;
    private String bookTitle;
    private String bookCover;
    private int likeCount;
    private String created;
    /**
     * 书的分类，BookType 的 netName
     */
    private String bookType;
    /**
     * Named in the boolean style so isDistillate reads it, while Gson matches the JSON key
     * "distillate" to the field.
     */
    private boolean distillate;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getBookCover() {
        return bookCover;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getCreated() {
        return created;
    }

    public String getBookType() {
        return bookType;
    }

    public boolean isDistillate() {
        return distillate;
    }
}
