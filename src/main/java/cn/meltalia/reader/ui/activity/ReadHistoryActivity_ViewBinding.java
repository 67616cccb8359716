/*
 * Connects ReadHistoryActivity's list and empty-view fields to the views with matching ids, and
 * unbind clears them again.
 */
package cn.meltalia.reader.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.meltalia.reader.R;

public class ReadHistoryActivity_ViewBinding implements Unbinder {
    private ReadHistoryActivity target;

    @UiThread
    public ReadHistoryActivity_ViewBinding(ReadHistoryActivity target) {
        // The window's decor view is the search root, so the activity's layout must already be in
        // place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadHistoryActivity_ViewBinding(ReadHistoryActivity target, View source) {
        this.target = target;

        target.mBookList = Utils.findRequiredViewAsType(source, R.id.top_book_list, "field 'mBookList'", ListView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadHistoryActivity target = this.target;
        // unbind works only once; a second call finds the target gone and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBookList = null;
        target.mEmptyView = null;
    }
}
