/*
 * Reuses BookListFragment's paging for help posts; only the adapter and the page request differ,
 * and a tap opens the post's detail.
 */
package cn.meltalia.reader.ui.fragment;

import android.view.View;

import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.model.remote.RemoteRepository;
import cn.meltalia.reader.ui.activity.CommunityDetailActivity;
import cn.meltalia.reader.ui.adapter.BookHelpsAdapter;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

import io.reactivex.Single;

import java.util.List;

/**
 * 求助列表：最新的在前，滑到底加载下一页，点击打开求助详情
 */
public class DiscHelpsFragment extends BookListFragment {

    /**
     * Kept typed here because the base class's adapter field is private and raw; createAdapter
     * sets it during initView, before any tap can happen.
     */
    private BookHelpsAdapter mAdapter;

    @Override
    protected BaseMultiTypeAdapter<?> createAdapter() {
        mAdapter = new BookHelpsAdapter(getContext(), this);
        return mAdapter;
    }

    @Override
    protected Single<? extends List<?>> requestPage(int page, int limit) {
        return RemoteRepository.getInstance().getBookHelps(page, limit, UserManager.getInstance().getToken());
    }

    @Override
    public void onItemClick(View view, int position) {
        // Sends the tapped help's id with KIND_HELPS, so the detail screen loads a help post.
        CommunityDetailActivity.start(getContext(), CommunityDetailActivity.KIND_HELPS,
                mAdapter.getItem(position).get_id());
    }
}
