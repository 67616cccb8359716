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
    private String majorCate;
    private String minorCate;
    private double retentionRatio;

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

    public String getMajorCate() {
        return majorCate;
    }

    public String getMinorCate() {
        return minorCate;
    }

    public double getRetentionRatio() {
        return retentionRatio;
    }
}
