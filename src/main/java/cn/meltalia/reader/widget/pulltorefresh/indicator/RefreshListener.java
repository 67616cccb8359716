/*
 * Callbacks for a refresh indicator's reset and its completion.
 */
package cn.meltalia.reader.widget.pulltorefresh.indicator;

public interface RefreshListener {
    public void onRefreshReset();

    public void onRefreshComplete();
}
