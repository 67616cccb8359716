/*
 * Reads a kind and an id from its launch extras, puts the matching detail fragment into its
 * container and titles the action bar to match. Only KIND_REVIEW selects the review detail; any
 * other kind, a missing one included, opens the help post detail with the same id.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.meltalia.reader.R;
import cn.meltalia.reader.ui.base.BaseActivity;
import cn.meltalia.reader.ui.fragment.HelpsDetailFragment;
import cn.meltalia.reader.ui.fragment.ReviewDetailFragment;

/**
 * Hosts the detail of a review or of a help post, given its kind and id.
 */
public class CommunityDetailActivity extends BaseActivity {
    public static final String EXTRA_KIND = "extra_kind";
    public static final String EXTRA_ID = "extra_id";
    public static final String KIND_REVIEW = "review";
    public static final String KIND_HELPS = "helps";

    private String mKind;
    private String mId;

    public static void start(Context context, String kind, String id) {
        Intent intent = new Intent(context, CommunityDetailActivity.class);
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        mKind = arguments.getString(EXTRA_KIND);
        mId = arguments.getString(EXTRA_ID);
    }

    @Override
    protected void initView() {
        super.initView();
        // Calling equals on the constant means a missing kind gives false instead of throwing.
        boolean isReview = KIND_REVIEW.equals(mKind);
        getSupportActionBar().setTitle(isReview ? R.string.community_review_detail : R.string.community_helps_detail);
        // The fragment is added only when the container is empty, so after a rotation the fragment
        // the manager restored stays and no second copy is stacked on it.
        if (getSupportFragmentManager().findFragmentById(R.id.community_detail_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.community_detail_container,
                            isReview ? ReviewDetailFragment.newInstance(mId) : HelpsDetailFragment.newInstance(mId))
                    .commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_detail;
    }
}
