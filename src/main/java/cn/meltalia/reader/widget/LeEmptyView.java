/*
 * Empty-state view: an icon, a message, a description and up to three buttons, filled from
 * LeEmptyView attributes and tinted with one prompt color. Text parts with no text are hidden with
 * GONE. After layout, onLayout pushes the icon down with a top margin so it sits at
 * ICON_OFFSET_RATIO of a reference height, either the screen side matching the orientation or the
 * view's own height. This repeats over layout passes until the margin stops changing. Button
 * behaviour is handed to SettingsActions.bindEmptyViewButtons along with the style type.
 */
package cn.meltalia.reader.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltalia.reader.R;

public class LeEmptyView extends LinearLayout {

    private View iconView;
    private TextView msgView;
    private TextView descView;
    private Button primaryBtn;
    private Button secondBtn;
    private Button thirdBtn;

    private Drawable icon;
    private CharSequence description;
    private CharSequence message;
    private CharSequence primaryText;
    private CharSequence secondText;
    private CharSequence thirdText;
    private int promptColor;
    private int orientation;
    /**
     * When false, no margin is computed and the icon's top margin is held at 0.
     */
    private boolean canCalculate = true;
    /**
     * Set once a layout pass finds the computed margin already in place; cleared by each setter
     * that changes the inputs and by an orientation change.
     */
    private boolean layoutDone = false;
    /**
     * shortSide and longSide are the display's smaller and larger sides in pixels, read once in
     * the constructor.
     */
    private float viewHeight,longSide,shortSide;
    private boolean useScreenSize;
    private int styleType;
    // View_icon位置偏上
    private static final float ICON_OFFSET_RATIO = 0.28f;

    private Context context;

    public LeEmptyView(Context context) {
        this(context, null);
    }

    public LeEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        final TypedArray a = this.context.obtainStyledAttributes(
                attrs, R.styleable.LeEmptyView);

        readAttributes(a);

        a.recycle();

        // Example: a 1080 by 1920 display gives shortSide 1080 and longSide 1920 whatever the
        // current rotation.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        shortSide = Math.min(display.getWidth(), display.getHeight());
        longSide = Math.max(display.getWidth(), display.getHeight());

        this.orientation = this.context.getResources().getConfiguration().orientation;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(this.context).inflate(R.layout.le_empty_view, this, true);

        iconView = findViewById(R.id.icon);
        descView = findViewById(R.id.desc);
        msgView = findViewById(R.id.msg);
        primaryBtn = findViewById(R.id.primaryBtn);
        secondBtn = findViewById(R.id.secondBtn);
        thirdBtn = findViewById(R.id.thirdBtn);
        // The child views must be found before applyAttributes, which writes into them.
        applyAttributes();
        SettingsActions.bindEmptyViewButtons(this.context, styleType, this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Any margin left from an earlier calculation is cleared, so the icon returns to its plain
        // layout position.
        if(!this.canCalculate){
            LayoutParams params = (LayoutParams) iconView.getLayoutParams();
            if(params.topMargin != 0){
                params.topMargin = 0;
                iconView.setLayoutParams(params);
            }
            return;
        }

        // 边距已计算完成则不再处理
        if (layoutDone) {
            return;
        }

        // Changing the margin triggers another layout; when a later pass computes the same margin,
        // the loop ends by setting layoutDone.
        updateViewHeight();
        int margin = (int) computeIconTopMargin();
        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        if (margin != params.topMargin) {
            params.topMargin = margin;
            iconView.setLayoutParams(params);
        } else {
            layoutDone = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The height basis is refreshed and layoutDone cleared, so the next layout recomputes the
        // margin for the new orientation.
        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
            updateViewHeight();
            layoutDone = false;
            requestLayout();
        }
    }

    /**
     * Missing strings become null, which hides their views. useScreenSize and canCalculate default
     * to true, and styleType defaults to 0.
     */
    private void readAttributes(TypedArray a) {
        icon = a.getDrawable(R.styleable.LeEmptyView_leEmptyIcon);
        description = a.getString(R.styleable.LeEmptyView_leEmptyDescription);
        message = a.getString(R.styleable.LeEmptyView_leEmptyMessage);
        primaryText = a.getString(R.styleable.LeEmptyView_leEmptyPrimaryText);
        secondText = a.getString(R.styleable.LeEmptyView_leEmptySecondText);
        thirdText = a.getString(R.styleable.LeEmptyView_leEmptyThirdText);

        promptColor = a.getColor(R.styleable.LeEmptyView_leEmptyPromptColor, getResources().getColor(R.color.le_empty_prompt_color_light));
        useScreenSize = a.getBoolean(R.styleable.LeEmptyView_leEmptyUseScreenSize, true);
        canCalculate = a.getBoolean(R.styleable.LeEmptyView_leEmptyCanCalculate, true);
        styleType = a.getInt(R.styleable.LeEmptyView_leEmptyStyleType, 0);
    }

    private void applyAttributes() {
        setIcon(icon);
        setMessage(this.message);
        setDescription(this.description);
        setPrimaryText(this.primaryText);
        setSecondText(this.secondText);
        setThirdText(this.thirdText);
        setPromptColor(promptColor);
    }

    /**
     * In screen mode, portrait uses the long side and landscape the short side, so 1920 or 1080
     * with the example display; otherwise the view's current height is used.
     */
    private void updateViewHeight() {
        if (useScreenSize) {
            if(this.orientation == Configuration.ORIENTATION_PORTRAIT){
                this.viewHeight = this.longSide;
            }else{
                this.viewHeight = this.shortSide;
            }
        } else {
            this.viewHeight = getHeight();
        }
    }

    /**
     * Returns the margin that moves the reference point to ICON_OFFSET_RATIO of viewHeight, and it
     * is negative when the point already lies lower. In screen mode the point is this view's own
     * top in the window, not the icon's. Example: viewHeight 1920 and a top at 200 give 537.6
     * minus 200, which the caller casts to 337.
     */
    private float computeIconTopMargin() {
        int y;
        if (useScreenSize) {
            // location in window
            int[] locations = new int[2];
            getLocationInWindow(locations);
            y = locations[1];
        } else {
            // icon's location in this view, less the margin already applied, so that margin does
            // not move it between passes
            y = (int) iconView.getY() - ((LayoutParams) iconView.getLayoutParams()).topMargin;
        }
        if (y / viewHeight == ICON_OFFSET_RATIO) {
            return 0;
        }
        return viewHeight * ICON_OFFSET_RATIO - y;
    }

    /**
     * A null icon is hidden with INVISIBLE, so it still takes its space in the layout. Otherwise
     * the drawable is tinted with the current prompt color and used as the icon view's background.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (this.icon == null) {
            this.iconView.setVisibility(View.INVISIBLE);
        } else {
            this.iconView.setVisibility(View.VISIBLE);
            this.icon.setTint(promptColor);
            iconView.setBackground(this.icon);
        }
    }

    public void setDescription(CharSequence description) {
        this.description = description;
        setTextOrHide(this.descView, this.description);
    }

    /**
     * Same effect as setTextOrHide, written out for the message view.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (TextUtils.isEmpty(message)) {
            this.msgView.setVisibility(View.GONE);
        } else {
            this.msgView.setVisibility(View.VISIBLE);
            this.msgView.setText(this.message);
        }
    }

    public void setPrimaryText(CharSequence text) {
        this.primaryText = text;
        setTextOrHide(this.primaryBtn, this.primaryText);
    }

    public void setSecondText(CharSequence text) {
        this.secondText = text;
        setTextOrHide(this.secondBtn, this.secondText);
    }

    public void setThirdText(CharSequence text) {
        this.thirdText = text;
        setTextOrHide(this.thirdBtn, this.thirdText);
    }

    private void setTextOrHide(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * The buttons are not recolored.
     */
    public void setPromptColor(int promptColor) {
        this.promptColor = promptColor;
        if (this.icon != null) {
            this.icon.setTint(this.promptColor);
        }
        this.msgView.setTextColor(this.promptColor);
        this.descView.setTextColor(this.promptColor);
    }

    public void setUseScreenSize(boolean useScreenSize) {
        this.useScreenSize = useScreenSize;
        layoutDone = false;
        requestLayout();
    }

    public void setCanCalculate(boolean canCalculate){
        this.canCalculate = canCalculate;
        this.layoutDone = false;
        requestLayout();
    }

    /**
     * Re-reads every attribute from the given style, so any attribute the style leaves out falls
     * back to its default, and a missing text hides its view.
     */
    public void setEmptyViewStyle(int styleId){
        TypedArray typedArray = context.obtainStyledAttributes(styleId, R.styleable.LeEmptyView);
        readAttributes(typedArray);
        typedArray.recycle();
        applyAttributes();
        SettingsActions.bindEmptyViewButtons(context, styleType, this);
    }

    public View getIconView() {
        return iconView;
    }

    public Button getPrimaryBtn() {
        return primaryBtn;
    }

    public Button getSecondBtn() {
        return secondBtn;
    }

    public Button getThirdBtn() {
        return thirdBtn;
    }

    @Deprecated
    public void setButtonColor(int color) {}
}
