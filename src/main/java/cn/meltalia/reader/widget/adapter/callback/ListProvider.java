/*
 * Declares one getter that exposes a raw list of items.
 */
package cn.meltalia.reader.widget.adapter.callback;

import java.util.List;

public interface ListProvider {

    List getItems();
}
