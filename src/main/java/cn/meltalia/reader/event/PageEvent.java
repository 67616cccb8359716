package cn.meltalia.reader.event;

/**
 * A page result: a name when it succeeded, else a label to show.
 */
public class PageEvent {
    public String name;
    public String label;

    public PageEvent(String name, String label) {
        this.name = name;
        this.label = label;
    }
}
