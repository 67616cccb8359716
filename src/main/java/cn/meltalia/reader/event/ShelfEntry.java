package cn.meltalia.reader.event;

/**
 * Asks the main screen to switch to the page at target, posted from source.
 */
public class ShelfEntry {
    public String source;
    public int target;

    public ShelfEntry(String source, int target) {
        this.source = source;
        this.target = target;
    }
}
