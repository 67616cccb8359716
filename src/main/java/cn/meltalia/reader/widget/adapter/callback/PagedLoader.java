/*
 * Declares a contract for page-by-page loading, with paging queries, load and refresh actions, and
 * registered callbacks told about each stage of a load.
 */
package cn.meltalia.reader.widget.adapter.callback;

public interface PagedLoader {

    int getCurrentPage();

    boolean hasMore();

    int getPageCount();

    void loadMore();

    void refresh();

    void addCallback(LoadCallback callback);

    interface LoadCallback {

        void onLoadStart();

        void onLoadSuccess();

        void onLoadError();

        void onLoadFinish();
    }
}
