/*
 * Collapses a TextView's text to a set number of lines and appends a coloured link that expands
 * it, with a matching link that collapses it again. bindText waits until the view has a width.
 * collapse measures the text with a StaticLayout at that width to find where the last shown line
 * must end. expand and collapse then replace each other's text through the links' click handlers.
 * The Builder holds the settings, and the built object keeps no per-view state, so one instance
 * can serve many views.
 */
package cn.meltalia.reader.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a long text collapsed to a few lines that end with a "read more" link; the link opens the
 * whole text, which ends with a "read less" link that collapses it again.
 */
public class ExpandableTextBuilder {
    /**
     * Sits between the cut text and the open link; its width is counted with the link's when
     * fitting the last line.
     */
    private static final String ELLIPSIS = "… ";

    private final int collapsedLines;
    private final int minHiddenLines;
    private final String openText;
    private final String closeText;
    private final int openColor;
    private final int closeColor;
    /**
     * When false the link is only coloured text with no click action, so that state cannot be left
     * by tapping.
     */
    private final boolean openClickable;
    private final boolean closeClickable;

    private ExpandableTextBuilder(Builder builder) {
        collapsedLines = builder.collapsedLines;
        minHiddenLines = builder.minHiddenLines;
        openText = builder.openText;
        closeText = builder.closeText;
        openColor = builder.openColor;
        closeColor = builder.closeColor;
        openClickable = builder.openClickable;
        closeClickable = builder.closeClickable;
    }

    /**
     * Shows text collapsed in textView once the view has its width.
     */
    public void bindText(TextView textView, String text) {
        // Without LinkMovementMethod the ClickableSpan links would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
        // The collapse needs the real width to know where lines break, which a view not yet laid
        // out does not have.
        if (textView.getWidth() > 0) {
            collapse(textView, text);
        } else {
            textView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right - left > 0) {
                        // Removed on the first layout that has a width, so later layouts don't
                        // collapse the text again, for example after it was expanded.
                        textView.removeOnLayoutChangeListener(this);
                        // Posted so that the text change runs after the current layout pass rather
                        // than inside it.
                        textView.post(() -> collapse(textView, text));
                    }
                }
            });
        }
    }

    private void collapse(TextView textView, String text) {
        // Padding is subtracted so the StaticLayout breaks lines at the same width the TextView
        // draws its text.
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        TextPaint paint = textView.getPaint();
        Layout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build();
        // Collapsed only when that hides at least minHiddenLines lines.
        if (layout.getLineCount() < collapsedLines + minHiddenLines) {
            textView.setText(text);
            return;
        }
        // The last shown line runs from lineStart to end, both character offsets into text.
        int lineStart = layout.getLineStart(collapsedLines - 1);
        int end = layout.getLineEnd(collapsedLines - 1);
        // Example: with width 300 and the ellipsis plus link measuring 60, characters come off the
        // line's end until what is left measures at most 240; a trailing newline is dropped so the
        // link stays on that line, and at lineStart the loop stops even if nothing fits.
        float linkWidth = paint.measureText(ELLIPSIS + openText);
        // The last shown line is shortened until the link fits on it.
        while (end > lineStart && (text.charAt(end - 1) == '\n'
                || paint.measureText(text, lineStart, end) + linkWidth > width)) {
            end--;
        }
        // Only the first end characters of text are kept, so everything after the last shown line
        // is gone until the text is expanded.
        SpannableStringBuilder collapsed = new SpannableStringBuilder(text, 0, end).append(ELLIPSIS);
        appendLink(collapsed, openText, openColor, openClickable, () -> expand(textView, text));
        textView.setText(collapsed);
    }

    private void expand(TextView textView, String text) {
        // The space keeps the close link off the last word of the text.
        SpannableStringBuilder expanded = new SpannableStringBuilder(text).append(' ');
        // Collapsing again rebuilds from the original text and measures at the view's width at
        // that moment.
        appendLink(expanded, closeText, closeColor, closeClickable, () -> collapse(textView, text));
        textView.setText(expanded);
    }

    private static void appendLink(SpannableStringBuilder builder, String link, int color, boolean clickable,
                                   Runnable onClick) {
        int start = builder.length();
        builder.append(link);
        // A non-clickable link only gets its colour; a ClickableSpan draws in the link colour with
        // an underline by default, hence the override below.
        Object span = !clickable ? new ForegroundColorSpan(color) : new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class Builder {
        /**
         * Defaults: 3 shown lines, collapse only when at least 1 more line would be hidden, empty
         * link texts, colour 0 (transparent) and links that cannot be clicked.
         */
        private int collapsedLines = 3;
        private int minHiddenLines = 1;
        private String openText = "";
        private String closeText = "";
        private int openColor;
        private int closeColor;
        private boolean openClickable;
        private boolean closeClickable;

        public Builder(Context context) {
        }

        /**
         * @param collapsedLines lines shown when collapsed
         * @param minHiddenLines the text is collapsed only when that hides at least this many lines
         */
        public Builder setLines(int collapsedLines, int minHiddenLines) {
            this.collapsedLines = collapsedLines;
            this.minHiddenLines = minHiddenLines;
            return this;
        }

        public Builder setOpenText(String openText) {
            this.openText = openText;
            return this;
        }

        public Builder setCloseText(String closeText) {
            this.closeText = closeText;
            return this;
        }

        public Builder setOpenColor(int openColor) {
            this.openColor = openColor;
            return this;
        }

        public Builder setCloseColor(int closeColor) {
            this.closeColor = closeColor;
            return this;
        }

        public Builder setOpenClickable(boolean openClickable) {
            this.openClickable = openClickable;
            return this;
        }

        public Builder setCloseClickable(boolean closeClickable) {
            this.closeClickable = closeClickable;
            return this;
        }

        public ExpandableTextBuilder build() {
            return new ExpandableTextBuilder(this);
        }
    }
}
