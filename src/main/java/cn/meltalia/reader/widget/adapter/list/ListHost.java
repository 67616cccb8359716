package cn.meltalia.reader.widget.adapter.list;

import cn.meltalia.reader.widget.WidgetBase;
import cn.meltalia.reader.widget.adapter.callback.ListProvider;

/**
 * Base for widgets that also expose the list their items come from.
 */
public abstract class ListHost extends WidgetBase implements ListProvider{
}
