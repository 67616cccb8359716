/*
 * BannerAdapter makes one holder per page, then calls createView and bindView with the same item
 * index.
 */
package cn.meltalia.reader.widget.banner;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds and fills the view of one banner page.
 */
public interface BannerHolder<T> {

    View createView(ViewGroup container, int pos);

    void bindView(T data, int pos);
}
