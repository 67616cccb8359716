/*
 * Counts down 60 seconds in one-second ticks on a TextView. The first tick saves the view's text
 * and disables it, later ticks only rewrite the seconds, and onFinish restores the saved text and
 * enables the view.
 */
package cn.meltalia.reader.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.meltalia.reader.R;

/**
 * Resend countdown on a "send code" TextView: from the first tick the view is disabled and shows
 * the seconds left; at the end its own text comes back and it is enabled again.
 */
public class CountDownView extends CountDownTimer {
    private static final long TOTAL_MILLIS = 60 * 1000;
    private final TextView textView;
    private CharSequence originalText;

    public CountDownView(TextView textView) {
        super(TOTAL_MILLIS, 1000);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Only the first tick finds the view enabled, so the saved text is the button's own label
        // and not a countdown string.
        if (textView.isEnabled()) {
            originalText = textView.getText();
            textView.setEnabled(false);
        }
        // Rounded up, so the first tick shows 60 rather than 59.
        textView.setText(textView.getContext().getString(R.string.login_resend_seconds, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        // With no tick before finishing, nothing was saved and the current text stays; cancel()
        // skips onFinish, so after a cancel the caller must re-enable the view itself.
        if (originalText != null) {
            textView.setText(originalText);
        }
        textView.setEnabled(true);
    }
}
