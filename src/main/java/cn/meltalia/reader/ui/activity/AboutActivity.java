/*
 * Shows the app name and a version line, and makes the user-agreement and privacy labels open
 * bundled HTML pages in WebViewActivity. Each tap also logs a named statistics event.
 */
package cn.meltalia.reader.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.common.StatisticsManager;
import cn.meltalia.reader.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    /**
     * Asset URL scheme for files packaged in the app's assets folder; joined with a file name it
     * gives a URL such as the prefix followed by user_agreement.html.
     */
    public static final String ASSET_URL_PREFIX = "file:///android_asset/";

    public static final String USER_AGREEMENT_FILE = "user_agreement.html";
    public static final String USER_PRIVATE_FILE = "user_private.html";

    @BindView(R.id.app_name)
    protected TextView mAppName;
    @BindView(R.id.app_version)
    protected TextView mAppVersion;
    @BindView(R.id.user_agreement)
    protected TextView mUserAgree;
    @BindView(R.id.user_private)
    protected TextView mUserPrivate;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mAppName.setText(R.string.app_name);
        // The app_version string resource is used as a format pattern, and the fixed version text
        // fills its placeholder.
        mAppVersion.setText(String.format(getString(R.string.app_version), "1.2.0"));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both labels follow the same pattern: open WebViewActivity with a localized title and an
        // asset URL, then log one event name per page.
        mUserAgree.setOnClickListener(v -> {
            WebViewActivity.start(AboutActivity.this,
                    getString(R.string.user_agreement_title), ASSET_URL_PREFIX + USER_AGREEMENT_FILE);
            StatisticsManager.getInstance().onEvent("myinfo_user_agreement");
        });
        mUserPrivate.setOnClickListener(v -> {
            WebViewActivity.start(AboutActivity.this,
                    getString(R.string.user_private_title), ASSET_URL_PREFIX + USER_PRIVATE_FILE);
            StatisticsManager.getInstance().onEvent("myinfo_privacy_agreement");
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
