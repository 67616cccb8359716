/*
 * Supplies a layout id, attaches to the inflated view once, then receives item data for each bind.
 */
package cn.meltalia.reader.widget.adapter.list;

import android.view.View;

public interface ViewBinder<T> {

    int getLayoutRes();

    void bindView(View view, int position);

    void bindData(T data, int position);
}
