/*
 * Connects SerializeBookActivity's pull-to-refresh list field to the view with the matching id,
 * looked up under the window's decor view by default. unbind clears that field again.
 */
package cn.meltalia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;
import cn.meltalia.reader.widget.pulltorefresh.PullToRefreshListView;

public class SerializeBookActivity_ViewBinding implements Unbinder {
    private SerializeBookActivity target;

    @UiThread
    public SerializeBookActivity_ViewBinding(SerializeBookActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SerializeBookActivity_ViewBinding(SerializeBookActivity target, View source) {
        this.target = target;

        target.mBookList = Utils.findRequiredViewAsType(source, R.id.top_book_list, "field 'mBookList'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SerializeBookActivity target = this.target;
        // A second unbind call finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBookList = null;
    }
}
