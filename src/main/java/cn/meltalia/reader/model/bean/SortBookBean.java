/*
 * Read-only holder for one book in a sort's list: id, title, author, cover and short introduction.
 * The fields carry the JSON key names because Gson matches by name.
 */
package cn.meltalia.reader.model.bean;

/**
 * A book of a sort's book list; the server sends it in Gson form.
 */
public class SortBookBean {

    private String _id;
    private String title;
    private String author;
    private String cover;
    private String shortIntro;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getShortIntro() {
        return shortIntro;
    }
}
