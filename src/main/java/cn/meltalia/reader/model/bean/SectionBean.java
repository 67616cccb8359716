/*
 * Holds only a title, which no setter or constructor here sets.
 */
package cn.meltalia.reader.model.bean;

/**
 * A titled section of a list.
 */
public class SectionBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
