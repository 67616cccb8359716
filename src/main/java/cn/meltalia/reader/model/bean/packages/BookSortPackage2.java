/*
 * Response wrapper that adds four lists of BookSortBean2 to the inherited ok flag, one each for
 * the male, female, picture and press groups. Each list is held by reference and stays null until
 * its setter is called.
 */
package cn.meltalia.reader.model.bean.packages;

import cn.meltalia.reader.model.bean.BaseBean;
import cn.meltalia.reader.model.bean.BookSortBean2;

import java.util.List;

public class BookSortPackage2 extends BaseBean {

    private List<BookSortBean2> male;
    private List<BookSortBean2> female;
    private List<BookSortBean2> picture;
    private List<BookSortBean2> press;

    public List<BookSortBean2> getMale() {
        return male;
    }

    public void setMale(List<BookSortBean2> male) {
        this.male = male;
    }

    public List<BookSortBean2> getFemale() {
        return female;
    }

    public void setFemale(List<BookSortBean2> female) {
        this.female = female;
    }

    public List<BookSortBean2> getPicture() {
        return picture;
    }

    public void setPicture(List<BookSortBean2> picture) {
        this.picture = picture;
    }

    public List<BookSortBean2> getPress() {
        return press;
    }

    public void setPress(List<BookSortBean2> press) {
        this.press = press;
    }
}
