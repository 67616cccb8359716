/*
 * Read-only holder for a review's title, body text, author and creation text; with no setters,
 * only a parser that writes fields fills it.
 */
package cn.meltalia.reader.model.bean;

/**
 * A book review with its text; the server sends it in Gson form.
 */
public class ReviewDetailBean {

    private String title;
    private String content;
    private String author;
    private String created;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getCreated() {
        return created;
    }
}
