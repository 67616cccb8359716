/*
 * Pairs a group name with its list of tag strings.
 */
package cn.meltalia.reader.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of tags.
 */
public class BookTagBean {

    private String name;
    private List<String> tags = new ArrayList<>();

    public BookTagBean(String name, List<String> tags) {
        this.name = name;
        // A null tags argument keeps the empty list, so getTags never returns null; a non-null
        // list is kept by reference.
        if (tags != null) this.tags = tags;
    }

    public String getName() {
        return name;
    }

    public List<String> getTags() {
        return tags;
    }
}
