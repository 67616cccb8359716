package cn.meltalia.reader.model.bean;

/**
 * A book review with its text; the server sends it in Gson form.
 */
public class ReviewDetailBean {

    private String _id;
    private String title;
    private String content;
    private String author;
    private String bookTitle;
    private String bookCover;
    private int rating;
    private int likeCount;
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

    public String getBookTitle() {
        return bookTitle;
    }

    public String getBookCover() {
        return bookCover;
    }

    public int getRating() {
        return rating;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getCreated() {
        return created;
    }
}
