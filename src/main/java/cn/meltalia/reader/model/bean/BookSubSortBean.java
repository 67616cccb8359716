/*
 * Holds a major name and its list of minor names, and can be passed through a Parcel.
 * writeToParcel writes major and then the string list. The Parcel constructor reads them back in
 * that order, and createStringArrayList always rebuilds the list as an ArrayList.
 */
package cn.meltalia.reader.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookSubSortBean implements Parcelable {

    private String major;
    private List<String> mins;

    protected BookSubSortBean(Parcel in) {
        major = in.readString();
        mins = in.createStringArrayList();
    }

    public BookSubSortBean(String major, List<String> mins) {
        this.major = major;
        this.mins = mins;
    }

    /**
     * Required by Parcelable; each instance is rebuilt through the protected Parcel constructor.
     */
    public static final Creator<BookSubSortBean> CREATOR = new Creator<BookSubSortBean>() {
        @Override
        public BookSubSortBean createFromParcel(Parcel in) {
            return new BookSubSortBean(in);
        }

        @Override
        public BookSubSortBean[] newArray(int size) {
            return new BookSubSortBean[size];
        }
    };

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<String> getMins() {
        return mins;
    }

    public void setMins(List<String> mins) {
        this.mins = mins;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(major);
        dest.writeStringList(mins);
    }
}
