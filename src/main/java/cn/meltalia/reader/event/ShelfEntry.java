/*
 * Event holding only a page index, kept in the public target field.
 */
package cn.meltalia.reader.event;

/**
 * Asks the main screen to switch to the page at target.
 */
public class ShelfEntry {
    public int target;

    public ShelfEntry(String source, int target) {
        this.target = target;
    }
}
