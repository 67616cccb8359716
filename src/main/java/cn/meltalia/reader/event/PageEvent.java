/*
 * Has no constructor; both fields stay null until assigned directly.
 */
package cn.meltalia.reader.event;

/**
 * A page result: a name when it succeeded, else a label to show.
 */
public class PageEvent {
    public String name;
    public String label;
}
