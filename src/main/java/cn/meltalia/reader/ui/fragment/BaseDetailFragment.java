/*
 * Shows one post and its comments for any subclass that supplies loadDetail and loadComments.
 * loadData asks for the detail with the first comment page, and the subclass answers through
 * showDetail, then complete() or showError(). Scrolling to the end calls onLoadMore, which asks
 * for the next page, answered by finishLoad or showLoadError. isLoading, hasMore and mPage are
 * shared by both paths, and onLoadMore sends nothing while isLoading is set.
 */
package cn.meltalia.reader.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.model.bean.CommentBean;
import cn.meltalia.reader.ui.adapter.CommentAdapter;
import cn.meltalia.reader.ui.adapter.holder.CommentViewHolder;
import cn.meltalia.reader.ui.base.BaseMVPFragment;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.RefreshLayout;
import cn.meltalia.reader.widget.adapter.BaseMultiTypeAdapter;

import java.util.List;

/**
 * A review's or help post's detail, opened by its id: the post and its best comments above, its
 * comments below, a further page loaded when the last comment shows.
 */
public abstract class BaseDetailFragment extends BaseMVPFragment implements BaseMultiTypeAdapter.AdapterCallback {

    protected static final String EXTRA_ID = "extra_id";
    /**
     * Page size for both requests; a page with fewer comments than this is taken as the last.
     */
    protected static final int PAGE_LIMIT = 10;

    RefreshLayout mRefreshLayout;
    RecyclerView mRvContent;

    protected String mId;
    private CommentAdapter mAdapter;
    private TextView mTvTitle;
    private TextView mTvInfo;
    private TextView mTvContent;
    private LinearLayout mLlBest;
    /**
     * Last comment page shown. It is raised only when a further page arrives, so after a failure
     * the next scroll asks for the same page again.
     */
    private int mPage = 1;
    private boolean isLoading;
    private boolean hasMore;

    /**
     * Builds the arguments for a subclass's newInstance; initData reads the id back, so a fragment
     * made without them fails there.
     */
    protected static Bundle idArgs(String id) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ID, id);
        return args;
    }

    protected abstract void loadDetail(String id, int page, int limit);

    protected abstract void loadComments(String id, int page, int limit);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mId = getArguments().getString(EXTRA_ID);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View view = getView();
        mTvTitle = view.findViewById(R.id.community_detail_title);
        mTvInfo = view.findViewById(R.id.community_detail_info);
        mTvContent = view.findViewById(R.id.community_detail_content);
        // Lets the post body scroll inside its own TextView.
        mTvContent.setMovementMethod(new ScrollingMovementMethod());
        mLlBest = view.findViewById(R.id.community_detail_best);
        mAdapter = new CommentAdapter(getContext(), this);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // Set before the request, so onLoadMore stays idle until complete() or showError() clears
        // it.
        isLoading = true;
        mRefreshLayout.showLoading();
        loadDetail(mId, 1, PAGE_LIMIT);
    }

    protected void showDetail(String title, String author, String created, String content,
                              List<CommentBean> bestComments, List<CommentBean> comments) {
        mTvTitle.setText(title);
        mTvInfo.setText(getString(R.string.community_detail_info, author, created));
        mTvContent.setText(content);
        // Best comments from a previous load are removed first, so a reload does not stack them.
        mLlBest.removeAllViews();
        for (int i = 0; i < bestComments.size(); i++) {
            // Each best comment gets its own holder, whose view is inflated into mLlBest and bound
            // at once; the holders are not kept.
            CommentViewHolder holder = new CommentViewHolder(true);
            mLlBest.addView(holder.createItemView(mLlBest));
            holder.onBind(bestComments.get(i), i);
        }
        // A fresh detail restarts paging. With PAGE_LIMIT 10, 10 comments set hasMore and the next
        // scroll asks for page 2, while 7 comments end paging.
        mPage = 1;
        hasMore = comments.size() >= PAGE_LIMIT;
        mAdapter.refreshItems(comments);
    }

    public void complete() {
        isLoading = false;
        mRefreshLayout.showFinish();
    }

    public void showError() {
        isLoading = false;
        mRefreshLayout.showError();
    }

    public void finishLoad(List<CommentBean> comments) {
        isLoading = false;
        // Counted before the size check, so a short or empty page still advances mPage but stops
        // further requests.
        mPage++;
        hasMore = comments.size() >= PAGE_LIMIT;
        mAdapter.addItems(comments);
    }

    public void showLoadError() {
        isLoading = false;
        // Only a toast: the comments already shown stay, and a later scroll retries the same page.
        ToastUtils.show(getString(R.string.refresh_error));
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onLoadMore() {
        if (!isLoading && hasMore) {
            isLoading = true;
            loadComments(mId, mPage + 1, PAGE_LIMIT);
        }
    }
}
