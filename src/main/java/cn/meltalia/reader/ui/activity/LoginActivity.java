/*
 * Signs a user in with a phone number and an SMS code. Sending the code and logging in are handed
 * to UserManager, and no result is read from those calls. Instead the screen reacts to RxBus
 * events: a successful code-message event closes it, and a successful status event starts the
 * countdown on the send-code view. One shared text watcher keeps the login button's enabled state
 * in step with both inputs. Every bus subscription is collected so that onDestroy can dispose of
 * them together.
 */
package cn.meltalia.reader.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import cn.meltalia.reader.R;
import cn.meltalia.reader.RxBus;
import cn.meltalia.reader.common.UserManager;
import cn.meltalia.reader.event.CodeMessageEvent;
import cn.meltalia.reader.event.StatusEvent;
import cn.meltalia.reader.utils.ToastUtils;
import cn.meltalia.reader.widget.CountDownView;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends FragmentActivity {
    protected CompositeDisposable disposables;
    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView loginView;
    private CountDownView countDownTimer;
    private ImageView backButton;

    /**
     * The container is created on the first add, so every subscription made in onCreate lands in
     * one place that onDestroy can dispose.
     */
    protected void addSubscription(Disposable subscription) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(subscription);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEditText = findViewById(R.id.et_phone);
        codeEditText = findViewById(R.id.et_code);
        TextView sendCodeView = findViewById(R.id.tv_send_code);
        loginView = findViewById(R.id.tv_login);
        countDownTimer = new CountDownView(sendCodeView);
        backButton = findViewById(R.id.back_home);
        backButton.setOnClickListener(v -> {
            finish();
        });
        phoneEditText.addTextChangedListener(textWatcher);
        codeEditText.addTextChangedListener(textWatcher);
        sendCodeView.setOnClickListener(v -> {
            String phone = phoneEditText.getText().toString();
            // Only an empty phone is rejected here. No format check is made before the request.
            if (phone.length() == 0) {
                ToastUtils.show(getString(R.string.input_phone));
                return;
            }
            sendSms(phone);
        });
        loginView.setOnClickListener(v -> {
            login();
        });
        phoneEditText.requestFocus();
        // Both subscriptions listen only for events tagged with code 1, and they switch to the
        // main thread before touching views or finishing.
        addSubscription(RxBus.getInstance()
                .observeWithCode(1, CodeMessageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(codeMessageEvent -> {
                    // A CodeMessageEvent with code 200 closes the screen. Any other code shows its
                    // message and keeps the user here.
                    if (codeMessageEvent.code == 200) {
                        finish();
                    }else{
                        ToastUtils.show(codeMessageEvent.message);
                    }
                }));
        addSubscription(RxBus.getInstance()
                .observeWithCode(1, StatusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(statusEvent -> {
                    // A StatusEvent with code 200 starts the resend countdown. The message is
                    // shown whatever the code is.
                    if (statusEvent.code == 200){
                        countDownTimer.start();
                    }
                    ToastUtils.show(statusEvent.message);
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops bus callbacks from toasting or finishing after destruction. Cancelling
        // stops the countdown from updating the send-code view.
        disposables.dispose();
        countDownTimer.cancel();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = phoneEditText.getText().toString();
            String code = codeEditText.getText().toString();
            // Login is enabled only while both fields have text. For example, phone "138" with an
            // empty code disables it.
            if (phone.length() == 0 || code.length() == 0) {
                loginView.setEnabled(false);
            } else {
                loginView.setEnabled(true);
            }
        }
    };

    private void sendSms(String phone) {
        UserManager.getInstance().sendSmsCode(phone);
    }

    private void login() {
        String phone = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        // The inputs are passed as typed, without trimming, under the "mobile" and "code" keys.
        Map<String, String> options = new HashMap<>();
        options.put("mobile", phone);
        options.put("code", code);
        UserManager.getInstance().login(options);
    }
}
