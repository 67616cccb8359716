/*
 * Renders the "mine" page: avatar, login row, read-count text and entries for history, update
 * check, feedback, about and a debug web page. initView fills the view from UserManager's current
 * user. loadData subscribes to three RxBus event streams under code 1 and then requests fresh user
 * info. A PageEvent or CodeMessageEvent can trigger another fetch; a ProgressEvent with progress
 * 200 redraws the view from UserManager. Each click handler starts its screen and then logs a
 * StatisticsManager event name.
 */
package cn.meltalia.reader.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.RxBus;
import cn.meltalia.reader.event.CodeMessageEvent;
import cn.meltalia.reader.event.PageEvent;
import cn.meltalia.reader.event.ProgressEvent;
import cn.meltalia.reader.common.StatisticsManager;
import cn.meltalia.reader.common.UpdateManager;
import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.model.bean.UserBean;
import cn.meltalia.reader.ui.activity.AboutActivity;
import cn.meltalia.reader.ui.activity.FeedbackActivity;
import cn.meltalia.reader.ui.activity.LoginActivity;
import cn.meltalia.reader.ui.activity.ReadHistoryActivity;
import cn.meltalia.reader.ui.activity.WebViewActivity;
import cn.meltalia.reader.ui.base.BaseFragment;
import cn.meltalia.reader.utils.PreferenceHelper;
import cn.meltalia.reader.utils.StatusBarUtils;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.LeAvatarView;

import java.util.HashMap;

public class MineFragment extends BaseFragment {
    private static final String TAG = "MineFragment";

    @BindView(R.id.login_layout)
    View mLoginView;
    @BindView(R.id.mine_no_login_user_img)
    LeAvatarView mUserIcon;
    @BindView(R.id.mine_login_btn)
    TextView mLoginBtn;
    @BindView(R.id.read_total_number)
    TextView mReadTotal;
    @BindView(R.id.setting_read_history)
    View mHistory;
    @BindView(R.id.mine_check_upgrade)
    View mUpdateView;
    @BindView(R.id.mine_help_feedback_layout)
    View mFeedbackView;
    @BindView(R.id.about)
    View mAbout;
    @BindView(R.id.debug)
    View mDebug;
    private boolean needRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        // 设置点击事件
        mLoginView.setOnClickListener(view -> {
            // The row is disabled by refreshUserView once the user is logged in, so this only
            // fires for logged-out users.
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(loginIntent);
            StatisticsManager.getInstance().onEvent("myinfo_sign_in");
        });

        mFeedbackView.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), FeedbackActivity.class));
            StatisticsManager.getInstance().onEvent("myinfo_feedback");
        });

        mAbout.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), AboutActivity.class));
            StatisticsManager.getInstance().onEvent("myinfo_edition");
        });

        mUpdateView.setOnClickListener(view -> {
            UpdateManager.getInstance().checkUpdateManually(getActivity());
            StatisticsManager.getInstance().onEvent("myinfo_upgrade");
        });

        mHistory.setOnClickListener(view -> {
            ReadHistoryActivity.launch(getActivity());
            StatisticsManager.getInstance().onEvent("myinfo_reading_record");
        });

        mDebug.setOnClickListener(view -> {
            // The debug entry opens a WebViewActivity titled "Test" on a fixed page and logs no
            // statistics event.
            WebViewActivity.start(getActivity(),"Test","https://m.58.com/");
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtils.setColor(getActivity(),getResources().getColor(R.color.light_blue),30);
        // Draws the cached user at once, before loadData's fetch can complete.
        refreshUserView(UserManager.getInstance().getUser());
    }

    @Override
    public void reloadData() {
        // Runs the whole of loadData again, which registers the subscriptions and requests user
        // info.
        loadData();
    }

    @Override
    protected void loadData() {
        // Each subscription goes through addDisposable so BaseFragment can dispose it, and
        // observeOn moves handling to the main thread because the handlers touch views.
        addDisposable(RxBus
                .getInstance()
                .observeWithCode(1, CodeMessageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(codeEvent -> {
                    // Only code 200 triggers a fetch; other codes are ignored.
                    if (codeEvent.code == 200) {
                        requestUserInfo();
                    }
                })
        );

        addDisposable(RxBus
                .getInstance()
                .observeWithCode(1, PageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageEvent -> {
                    // A non-empty name triggers a new fetch; otherwise the event's label is shown
                    // as a toast.
                    if (!TextUtils.isEmpty(pageEvent.name)) {
                        requestUserInfo();
                    } else {
                        ToastUtils.show(pageEvent.label);
                    }
                })
        );

        addDisposable(RxBus
                .getInstance()
                .observeWithCode(1, ProgressEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressEvent -> {
                    // Progress 200 redraws from UserManager's current user; any other value shows
                    // the event's message as a toast.
                    if (progressEvent.progress == 200) {
                        refreshUserView(UserManager.getInstance().getUser());
                    } else {
                        ToastUtils.show(progressEvent.message);
                    }
                })
        );

        // fetchUserInfo returns nothing used here; the view changes only through the ProgressEvent
        // handler above.
        requestUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestUserInfo() {
        // Sends the stored token and the version as the string "120" to UserManager.fetchUserInfo.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserManager.getInstance().getToken());
        params.put("version", String.valueOf(120));
        UserManager.getInstance().fetchUserInfo(params);
    }

    private void refreshUserView(UserBean userBean) {
        // 更新头像
        int gender = PreferenceHelper.getInstance().getInt("gendar", 0);
        if (gender == 2) {
            mUserIcon.setImageResource(R.drawable.ic_choose_girl);
        } else {
            mUserIcon.setImageResource(R.drawable.ic_choose_boy);
        }

        // regStatus 1 counts as logged in: the login row is disabled and shows the nickname. Any
        // other value enables the row and shows the login prompt.
        if (userBean.getRegStatus() != 1) {
            // 未登录
            mLoginView.setEnabled(true);
            mLoginBtn.setText(R.string.mine_login_account);
        } else {
            // 已登录
            mLoginView.setEnabled(false);
            mLoginBtn.setText(userBean.getNickName());
        }

        // The read count is turned into a string and inserted into the setting_total_number format
        // resource.
        String totalText = String.format(getString(R.string.setting_total_number),
                String.valueOf(userBean.getAlreadRead()));
        mReadTotal.setText(totalText);
    }
}
