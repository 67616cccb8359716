/*
 * Declares one no-argument refresh action for implementers to supply.
 */
package cn.meltalia.reader.widget.adapter.callback;

public interface Refresher {

    void refresh();
}
