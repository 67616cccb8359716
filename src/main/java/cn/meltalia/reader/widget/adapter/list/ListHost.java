/*
 * Abstract type joining SectionedAdapter with ListProvider, adding no members of its own.
 */
package cn.meltalia.reader.widget.adapter.list;

import cn.meltalia.reader.widget.SectionedAdapter;
import cn.meltalia.reader.widget.adapter.callback.ListProvider;

public abstract class ListHost extends SectionedAdapter implements ListProvider{
}
