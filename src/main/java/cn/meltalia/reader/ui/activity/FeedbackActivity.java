/*
 * Lets the user pick a feedback category, write feedback and an optional contact, and send them
 * through the presenter. Two text watchers copy the edit fields into string fields, and onClick
 * and submitFeedback read those fields rather than the views. The contact is kept in private
 * SharedPreferences: it is written when the back button is pressed and read back into its field
 * when the tag views are set up. The presenter reports back through showResult, which closes the
 * screen only on success.
 */
package cn.meltalia.reader.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.meltalia.reader.R;
import cn.meltalia.reader.presenter.FeedBackPresenter;
import cn.meltalia.reader.presenter.contract.FeedBackContract;
import cn.meltalia.reader.ui.base.BaseMVPActivity;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.TagGroup;

import java.util.HashMap;

public class FeedbackActivity extends BaseMVPActivity implements View.OnClickListener, FeedBackContract.View {
    private static final String TAG = "FeedbackActivity";
    private static final String CONTENT_KEY = "content";
    private static final String CONTACT_KEY = "contact";
    private static final String PREFS_NAME = "feedback_contact";

    @BindView(R.id.feedback_content)
    protected EditText mDetailFeedback;
    @BindView(R.id.feedback_contact)
    protected EditText mFeedbackContact;
    @BindView(R.id.back)
    protected ImageView mBack;
    @BindView(R.id.feedback_submit)
    protected Button mSubmitFeedback;
    @BindView(R.id.tag_group)
    protected TagGroup mTagGroup;

    private String contactText, feedbackContent;
    private String selectedTag ;

    private final String headerAuthorization = "Authorization";
    private final String headerDate = "DATE";
    private final String headerAppId = "appid";
    private final String headerErrno = "errno";
    /**
     * Maps each display label to the category code sent with the feedback. Because it is a
     * HashMap, the labels appear in the tag group in its iteration order, not in the order of the
     * put calls.
     */
    private HashMap<String, String> tagMap = new HashMap<>();

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static String lineNumber, deviceId, versionCode;


    @Override
    protected int getLayoutId() {
        // requestWindowFeature only takes effect before the content view is set, so this relies on
        // the layout id being asked for before inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_feedback;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only the contact watcher sets this. If it is still null on a back press, putString
        // receives null, which SharedPreferences treats as removing the key.
        contactText = null;

        preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        tagMap.put("小说内容", "0");
        tagMap.put("产品建议", "1");
        tagMap.put("其他", "2");
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        initTagViews();
    }

    @Override
    protected void initListener() {
        super.initListener();

        // A checked label is turned into its code, so "产品建议" becomes "1". A label missing from the
        // map would set null, which submitFeedback later turns into "None".
        mTagGroup.setOnTagClickListener(s -> selectedTag = tagMap.get(s));

        this.mSubmitFeedback.setOnClickListener(this);
        this.mBack.setOnClickListener(this);

        mDetailFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only these watchers update the fields that onClick and submitFeedback read, so
                // text set in code reaches them only if it is set after the watcher is added.
                feedbackContent = s.toString();
            }
        });

        mFeedbackContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contactText = s.toString();
            }
        });
    }

    protected FeedBackContract.Presenter createPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTagViews() {
        mTagGroup.setMode(TagGroup.Mode.CHECKABLE);

        // The labels are the map's own keys, so every label the click listener receives has an
        // entry to look up.
        String[] stringArray = tagMap.keySet().toArray(new String[0]);
        mTagGroup.setTags(stringArray);

        mDetailFeedback.setSelection(mDetailFeedback.getText().length());
        mFeedbackContact.setSelection(mFeedbackContact.getText().length());

        // Restores the contact saved by the last back press. Because the default is "", an absent
        // key leaves the field empty.
        String contactInfo = preferences.getString(CONTACT_KEY, "");
        if (contactInfo != null) {
            mFeedbackContact.setText(contactInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_submit:
                // Content never typed (null) or typed and deleted again (empty) shows the hint.
                if (TextUtils.isEmpty(feedbackContent)) {
                    ToastUtils.show(getResources().getString(R.string.feedback_hint));
                } else {
                    submitFeedback();
                }
                break;
            case R.id.back:
                // 保存联系方式
                editor = preferences.edit();
                editor.putString(CONTACT_KEY, contactText);
                editor.apply();

                finish();
                break;
        }
    }

    private static String getLineNumber(Context context) {
        if (lineNumber == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            lineNumber = tm.getLine1Number();
        }
        return lineNumber;
    }

    private static String getDeviceId(Context context) {
        if (deviceId == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    private static String getVersionCode(Context context) {
        if (versionCode == null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionCode = String.valueOf(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * Empty values are sent as "None". The contact is replaced only in what is sent, so a later back
     * press does not store "None" as the contact.
     */
    private void submitFeedback(){
        // The field itself is overwritten, so it stays "None" on later submits until a tag is
        // clicked.
        if (TextUtils.isEmpty(selectedTag)) {
            selectedTag = "None";
        }
        String contact = contactText;
        if (TextUtils.isEmpty(contact)) {
            contact = "None";
        }

        ((FeedBackContract.Presenter) mPresenter).submitFeedback(selectedTag, feedbackContent, contact);
    }

    @Override
    public void showResult(String result) {
        // An empty result means success: show the success toast and close. Any other string is
        // shown as the error, and the screen stays open so the user can retry.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.show(getString(R.string.feedback_send_success));
            finish();
        }else {
            ToastUtils.show(result);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
