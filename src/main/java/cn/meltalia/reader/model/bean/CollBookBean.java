/*
 * Carries a book between screens as a Parcelable: callers fill it through setters, BookRepository
 * stores and reloads it, and writeToParcel with CREATOR pass it through an Intent or Bundle. Only
 * id, title, author, cover, last chapter and chapter count are parcelled or stored; shortIntro and
 * updated are kept only on this object.
 */
package cn.meltalia.reader.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book opened for reading: from the shelf, the detail page or a local file (whose path is its id).
 */
public class CollBookBean implements Parcelable {

    /**
     * The key BookRepository uses to save, load and delete the book.
     */
    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private String updated;
    private String lastChapter;
    private int chaptersCount;

    public CollBookBean() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected CollBookBean(Parcel in) {
        // Adding a field means adding it to both this constructor and writeToParcel at the same
        // position; a mismatch shifts every later value.
        _id = in.readString();
        title = in.readString();
        author = in.readString();
        cover = in.readString();
        lastChapter = in.readString();
        chaptersCount = in.readInt();
    }

    /**
     * Android finds this public static CREATOR by name to rebuild beans from a parcel; newArray
     * lets it make typed arrays.
     */
    public static final Creator<CollBookBean> CREATOR = new Creator<CollBookBean>() {
        @Override
        public CollBookBean createFromParcel(Parcel in) {
            return new CollBookBean(in);
        }

        @Override
        public CollBookBean[] newArray(int size) {
            return new CollBookBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(cover);
        dest.writeString(lastChapter);
        // Written last as an int, matching the readInt that ends the Parcel constructor.
        dest.writeInt(chaptersCount);
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public void setChaptersCount(int chaptersCount) {
        this.chaptersCount = chaptersCount;
    }
}
