/*
 * A Switch that paints its own track and thumb: the framework thumb is swapped for a transparent
 * drawable, and the track sits at the end edge, right in LTR and left in RTL, with text padding
 * reserving its width. The shared value is thumbPosition, the thumb's pixel offset from the
 * track's left edge: dragging writes it directly, two prebuilt ObjectAnimators drive it through
 * THUMB_POSITION_PROPERTY, and onDraw reads it to place the thumb and shrink the track drawable.
 * setChecked and toggle both go through setCheckedAnimated. The Rect thumbPadding is scratch space
 * that several methods overwrite.
 */
package cn.meltalia.reader.widget.perfrence;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Switch;

import cn.meltalia.reader.R;

public class LeSwitch extends Switch implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, AnimatedCheckable {
	private final int cornerRadius;

	private int thumbWidth;
	private int thumbHeight;

	private int trackLeft;
	private int trackTop;
	private int trackRight;
	private int trackBottom;
	private int trackCenterX;
	private int trackCenterY;

	/**
	 * Scratch rect reused by getThumbScrollRange, isPointInThumb and onDraw; each overwrites it,
	 * so padding must be read again after calling getThumbScrollRange.
	 */
	private final Rect thumbPadding = new Rect();

	/**
	 * Physical offset from the track's left edge, from 0 to getThumbScrollRange(); the checked end
	 * is the range in LTR and 0 in RTL.
	 */
	private float thumbPosition;

	private float touchDownX;
	private float touchDownY;
	/**
	 * Track bounds set in onLayout; onDraw uses them as the layer bounds when drawing at reduced
	 * alpha while disabled.
	 */
	RectF trackBounds = new RectF();

	/**
	 * Animator currently moving the thumb, or null; it is cancelled before a new state change
	 * starts another.
	 */
	private ObjectAnimator currentAnimator;
	private ObjectAnimator checkedAnimator;
	private ObjectAnimator uncheckedAnimator;

	private int touchSlop;
	private int minFlingVelocity;
	private int layoutDirection;

	/**
	 * Collects every touch event so finishTouch can read the release velocity.
	 */
	private VelocityTracker velocityTracker = VelocityTracker.obtain();
	private static final int TOUCH_STATE_IDLE = 0;
	private static final int TOUCH_STATE_PENDING = 1;
	private static final int TOUCH_STATE_DRAGGING = 2;
	/**
	 * Idle, pending after a DOWN on the thumb, or dragging once the finger has moved past
	 * touchSlop.
	 */
	private int touchState;
	private int trackWidth;
	private int trackHeight;
	private Drawable trackDrawable;
	private Drawable thumbDrawable;

	private RectF trackRect = new RectF();

	private TextPaint textPaint;
	private int trackColorOn;
	private int animateDuration;
	/**
	 * Factor applied to the intrinsic track and thumb sizes, kept within (0, 1] by the
	 * constructor.
	 */
	private float scale = 1.0f;

	/**
	 * Layer alpha used while disabled: 76 of 255, about 30% opacity.
	 */
	private static final int DISABLED_ALPHA = 76;
	private int drawAlpha = 255;
	private int[] locationInWindow = new int[2];
	/**
	 * Lets the animators drive the thumb: set goes through setThumbPosition(float), so animated
	 * values are logical (0 unchecked, range checked) and are mirrored in RTL, while get returns
	 * the stored physical offset.
	 */
	private static final Property<LeSwitch, Float> THUMB_POSITION_PROPERTY
					= new Property<LeSwitch, Float>(Float.class, "ThumbPosition") {
		@Override
		public Float get(LeSwitch object) {
			return object.thumbPosition;
		}

		@Override
		public void set(LeSwitch object, Float newValue) {
			object.setThumbPosition(newValue.floatValue());
		}
	};

	public LeSwitch(Context context) {
		this(context, null);
	}

	public LeSwitch(Context context, AttributeSet attrs) {
		// With no explicit style, attributes default to the theme's checkedTextViewStyle.
		this(context, attrs, android.R.attr.checkedTextViewStyle);
	}

	public LeSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, 0);
		Resources res = getResources();
		setShowText(false);
		trackColorOn = res.getColor(R.color.le_color_default_switch_on);
		thumbDrawable = res.getDrawable(R.drawable.le_switch_thumb_anim);
		trackDrawable = res.getDrawable(R.drawable.le_switch_track);
		animateDuration = res.getInteger(R.integer.le_default_switch_animate_time);

		// Track on-color precedence: the layout attribute leSwitchTrackColorOn, else the theme's
		// colorControlActivated, else the resource color.
		TypedValue outValue = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.colorControlActivated, outValue, true)) {
			trackColorOn = outValue.data;
		}

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeSwitch, defStyle, 0);

		if (a.hasValue(R.styleable.LeSwitch_leSwitchTrack)) {
			trackDrawable = a.getDrawable(R.styleable.LeSwitch_leSwitchTrack);
		}

		trackColorOn = a.getColor(R.styleable.LeSwitch_leSwitchTrackColorOn, trackColorOn);

		animateDuration = a.getDimensionPixelSize(R.styleable.LeSwitch_leSwitchAnimateDuration, animateDuration);

		scale = a.getFloat(R.styleable.LeSwitch_leSwitchScale, scale);
		setClickable(a.getBoolean(R.styleable.LeSwitch_leSwitchClickable, true));
		a.recycle();

		// A scale outside (0, 1] falls back to 1: for example, 1.5 becomes 1, while 0.8 is kept.
		if (scale <= 0 || scale > 1) {
			scale = 1f;
		}
		// Thumb size and the corner radius follow the scaled thumb: an intrinsic height of 40 at
		// scale 0.5 gives thumbHeight 20 and cornerRadius 10.
		thumbWidth = (int)(thumbDrawable.getIntrinsicWidth() * scale);
		thumbHeight = (int)(thumbDrawable.getIntrinsicHeight() * scale);
		cornerRadius = thumbHeight / 2;

		// The view's own text paint is borrowed to fill the track; onDraw switches its color and
		// restores it afterwards.
		textPaint = getPaint();

		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();

		if (isEnabled()) {
			drawAlpha = 255;
		} else {
			drawAlpha = DISABLED_ALPHA;
		}

		// Track size is fixed here from the intrinsic size; onLayout and getThumbScrollRange read
		// these values.
		this.trackWidth = (int) (trackDrawable.getIntrinsicWidth() * scale);
		this.trackHeight = (int) (trackDrawable.getIntrinsicHeight() * scale);

		// Both animators span 0 to the scroll range computed now, in logical terms, so checking
		// always animates from the unchecked end and unchecking from the checked end.
		checkedAnimator = ObjectAnimator.ofFloat(this, THUMB_POSITION_PROPERTY, new float[] { 0.0F,
						getThumbScrollRange() });
		checkedAnimator.setDuration(animateDuration);
		checkedAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		checkedAnimator.addUpdateListener(this);
		checkedAnimator.addListener(this);

		uncheckedAnimator = ObjectAnimator.ofFloat(this, THUMB_POSITION_PROPERTY, new float[] { getThumbScrollRange(), 0.0F });
		uncheckedAnimator.setDuration(animateDuration);
		uncheckedAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		uncheckedAnimator.addUpdateListener(this);
		uncheckedAnimator.addListener(this);
		// The superclass's thumb draws nothing; super.setThumbTextPadding is called directly
		// because this class's override is empty.
		super.setThumbDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.setThumbTextPadding(0);
		refreshDrawableState();
		setChecked(isChecked());
		// Puts the thumb at the end matching the initial checked state, without animation.
		setThumbPosition(isChecked());
		// Remembered so onRtlPropertiesChanged can tell when the direction really changes.
		layoutDirection = getLayoutDirection();
	}

	/**
	 * Takes a logical offset from the unchecked end and stores it physically: with range 40,
	 * position 10 stores 10 in LTR and 30 in RTL. It then redraws.
	 */
	public void setThumbPosition(float position) {
		int range = getThumbScrollRange();
		if (isRtl()) {
			this.thumbPosition = range - position;
		} else {
			this.thumbPosition = position;
		}
		invalidate();
	}

	/**
	 * Changes the fill behind the track drawable; the new color shows from the next onDraw.
	 */
	public void setTrackColor(int color) {
		if(this.trackColorOn != color) {
			this.trackColorOn = color;
		}
	}

	/**
	 * Tints the track drawable, which covers the on-color fill and shrinks away as the thumb nears
	 * the checked end, so this sets the unchecked look.
	 */
	public void setTrackColorOff(int color) {
		if(this.trackDrawable != null) {
			this.trackDrawable.setTintList(ColorStateList.valueOf(color));
		}
	}

	@Override
	public void setTrackResource(int resId) {
		Drawable d = getContext().getResources().getDrawable(resId);
		this.setTrackDrawable(d);
	}

	@Override
	public Drawable getTrackDrawable() {
		return this.trackDrawable;
	}

	@Override
	public void setTrackDrawable(Drawable track) {
		if(this.trackDrawable != null) {
			this.trackDrawable.setCallback(null);
		}

		this.trackDrawable = track;
		if(track != null) {
			track.setCallback(this);
		}

		this.requestLayout();
	}

	@Override
	public void setThumbResource(int resId) {
		Drawable d = getContext().getResources().getDrawable(resId);
		this.setThumbDrawable(d);
	}

	@Override
	public Drawable getThumbDrawable() {
		return this.thumbDrawable;
	}

	@Override
	public void setThumbDrawable(Drawable thumb) {
		if(this.thumbDrawable != null) {
			this.thumbDrawable.setCallback(null);
		}

		this.thumbDrawable = thumb;
		if(thumb != null) {
			thumb.setCallback(this);
		}

		this.requestLayout();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int trackHeight = (int)(this.trackDrawable.getIntrinsicHeight() * this.scale);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(this.getMeasuredHeight() < trackHeight) {
			this.setMeasuredDimension(this.getMeasuredWidthAndState(), trackHeight);
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int trackLeft;
		int trackRight;
		if(this.isRtl()) {
			trackLeft = this.getPaddingLeft();
			trackRight = trackLeft + this.trackWidth;
		} else {
			trackRight = this.getWidth() - this.getPaddingRight();
			trackLeft = trackRight - this.trackWidth;
		}

		int trackTop;
		int trackBottom;
		switch(this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.CENTER_VERTICAL:
			trackTop = (this.getPaddingTop() + this.getHeight() - this.getPaddingBottom()) / 2;
			trackTop -= this.trackHeight / 2;
			trackBottom = trackTop + this.trackHeight;
			break;
		case Gravity.BOTTOM:
			trackBottom = this.getHeight() - this.getPaddingBottom();
			trackTop = trackBottom - this.trackHeight;
			break;
		default:
			trackTop = this.getPaddingTop();
			trackBottom = trackTop + this.trackHeight;
		}

		this.trackLeft = trackLeft;
		this.trackTop = trackTop;
		this.trackBottom = trackBottom;
		this.trackRight = trackRight;
		this.trackCenterX = (trackLeft + trackRight) / 2;
		this.trackCenterY = (trackTop + trackBottom) / 2;
		this.trackBounds.left = trackLeft;
		this.trackBounds.top = trackTop;
		this.trackBounds.right = trackRight;
		this.trackBounds.bottom = trackBottom;
	}

	/**
	 * The hit box covers the whole track height plus touchSlop above and below, and the padded
	 * thumb horizontally. thumbLeft moves left by touchSlop and thumbRight adds touchSlop back
	 * onto it, so the right edge ends at the padded thumb's edge. All bounds are exclusive.
	 */
	private boolean isPointInThumb(float x, float y) {
		this.thumbDrawable.getPadding(this.thumbPadding);
		if(this.scale < 1.0F) {
			this.thumbPadding.top = (int)(this.thumbPadding.top * this.scale);
			this.thumbPadding.bottom = (int)(this.thumbPadding.bottom * this.scale);
			this.thumbPadding.left = (int)(this.thumbPadding.left * this.scale);
			this.thumbPadding.right = (int)(this.thumbPadding.right * this.scale);
		}

		int thumbTop = this.trackTop - this.touchSlop;
		int thumbLeft = this.trackLeft + (int)(this.thumbPosition + 0.5F) - this.touchSlop;
		int thumbRight = thumbLeft + this.thumbWidth + this.thumbPadding.left + this.thumbPadding.right + this.touchSlop;
		int thumbBottom = this.trackBottom + this.touchSlop;
		return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event feeds the tracker, including those later passed to super.
		this.velocityTracker.addMovement(ev);
		switch(ev.getActionMasked()) {
		// The gesture becomes pending only when the view is enabled and the touch lands on the
		// thumb; the event still goes to super.
		case MotionEvent.ACTION_DOWN:
			float eventX = ev.getX();
			float eventY = ev.getY();
			if(this.isEnabled() && this.isPointInThumb(eventX, eventY)) {
				this.touchState = TOUCH_STATE_PENDING;
				this.touchDownX = eventX;
				this.touchDownY = eventY;
			}
			break;
		// UP or CANCEL outside a drag resets the state, and super may treat it as a click, which
		// calls toggle.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The end of a drag is consumed here; finishTouch sends super a CANCEL instead, so the
			// release is not also taken as a click.
			if(this.touchState == TOUCH_STATE_DRAGGING) {
				this.finishTouch(ev);
				return true;
			}

			this.touchState = TOUCH_STATE_IDLE;
			this.velocityTracker.clear();
			break;
		// Once past touchSlop the drag is claimed and the parent is told not to intercept; moves
		// while dragging are consumed.
		case MotionEvent.ACTION_MOVE:
			switch(this.touchState) {
			case TOUCH_STATE_PENDING:
				float x = ev.getX();
				float y = ev.getY();
				if(Math.abs(x - this.touchDownX) > this.touchSlop || Math.abs(y - this.touchDownY) > this.touchSlop) {
					this.touchState = TOUCH_STATE_DRAGGING;
					this.getParent().requestDisallowInterceptTouchEvent(true);
					// The drag origin restarts where dragging began, so the thumb does not jump by
					// the slop distance.
					this.touchDownX = x;
					this.touchDownY = y;
					return true;
				}
			// A pending touch still within touchSlop falls through to here, and the move goes to
			// super.
			case TOUCH_STATE_IDLE:
			default:
				break;
			case TOUCH_STATE_DRAGGING:
				// The thumb follows the finger, kept within the scroll range.
				this.thumbPosition = Math.max(0.0F, Math.min(this.thumbPosition + ev.getX() - this.touchDownX, this.getThumbScrollRange()));
				// Advancing the origin makes each move add only its own delta; the drag writes the
				// physical offset directly, so no RTL mirroring applies.
				this.touchDownX = ev.getX();
				this.invalidate();
				return true;
			}
		}

		return super.onTouchEvent(ev);
	}

	private void cancelTouch(MotionEvent ev) {
		// Hands super a CANCEL copy of the current event so it ends its own gesture handling; the
		// copy is then recycled.
		MotionEvent cancelEvent = MotionEvent.obtain(ev);
		cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancelEvent);
		cancelEvent.recycle();
	}

	/**
	 * Only an enabled UP can change state; a CANCEL, or an UP while disabled, keeps the current
	 * one. A fling faster than minFlingVelocity, in pixels per second, picks the side by its
	 * direction; otherwise the thumb's halfway point decides.
	 */
	private void finishTouch(MotionEvent ev) {
		this.touchState = TOUCH_STATE_IDLE;
		boolean decidesState = ev.getAction() == MotionEvent.ACTION_UP && this.isEnabled();
		boolean newCheckedState;
		if(decidesState) {
			this.velocityTracker.computeCurrentVelocity(1000);
			float velocity = this.velocityTracker.getXVelocity();
			if(Math.abs(velocity) > this.minFlingVelocity) {
				// In RTL a leftward fling means checked.
				if(this.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
					newCheckedState = velocity < 0.0F;
				} else {
					newCheckedState = velocity > 0.0F;
				}
			} else {
				newCheckedState = this.getTargetCheckedState();
			}
		} else {
			newCheckedState = this.isChecked();
		}

		// The dragged thumb goes back to the current state's end first: the animators start from
		// there, and an unchanged state leaves it there.
		this.refreshChecked(this.isChecked());
		this.setChecked(newCheckedState);
		this.cancelTouch(ev);
	}

	private void refreshChecked(boolean isChecked) {
		// Calls Switch.setChecked directly, bypassing this class's override, then snaps the thumb
		// to that state's end without animation.
		super.setChecked(isChecked);
		this.setThumbPosition(this.isChecked());
		// Needed because setThumbPosition(boolean) does not redraw on its own.
		this.invalidate();
	}

	/**
	 * Checked when the thumb is at or past the midpoint toward the checked end. With range 40, LTR
	 * position 20 is checked and 19 is not; in RTL, 20 is checked and 21 is not.
	 */
	private boolean getTargetCheckedState() {
		return this.isRtl()
				? this.thumbPosition <= this.getThumbScrollRange() / 2
				: this.thumbPosition >= this.getThumbScrollRange() / 2;
	}

	/**
	 * Snaps to the checked or unchecked end for the current direction, without a redraw of its
	 * own.
	 */
	private void setThumbPosition(boolean isChecked) {
		if(this.isRtl()) {
			this.thumbPosition = !isChecked ? this.getThumbScrollRange() : 0;
		} else {
			this.thumbPosition = isChecked ? this.getThumbScrollRange() : 0;
		}

	}

	@Override
	public void toggle() {
		this.setCheckedAnimated(!this.isChecked(), true);
	}

	@Override
	public void setChecked(boolean checked) {
		this.setCheckedAnimated(checked, false);
	}

	@Override
	public void setCheckedAnimated(boolean checked, boolean animate) {
		if(this.isChecked() != checked) {
			if(this.currentAnimator != null) {
				this.currentAnimator.cancel();
				this.currentAnimator = null;
			}

			if(this.isAttachedToWindow() && this.isLaidOut()) {
				if(checked && this.checkedAnimator != null) {
					this.checkedAnimator.start();
					this.currentAnimator = this.checkedAnimator;
				} else if(!checked && this.uncheckedAnimator != null) {
					this.uncheckedAnimator.start();
					this.currentAnimator = this.uncheckedAnimator;
				}
			} else {
				this.jumpDrawablesToCurrentState();
				this.setThumbPosition(checked);
			}

			// The checked state itself changes after the thumb is handled, through
			// Switch.setChecked.
			super.setChecked(checked);
		}

	}

	@Override
	public void setEnabled(boolean enabled) {
		// drawAlpha is read by onDraw when it draws into a translucent layer while disabled.
		super.setEnabled(enabled);
		if(enabled) {
			this.drawAlpha = 255;
		} else {
			this.drawAlpha = DISABLED_ALPHA;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.getLocationInWindow(this.locationInWindow);
		int trackLeft = this.trackLeft;
		int trackTop = this.trackTop;
		int trackRight = this.trackRight;
		int trackBottom = this.trackBottom;
		int trackCenterX = this.trackCenterX;
		int trackCenterY = this.trackCenterY;
		// Both branches are undone by the restore at the end, which also drops the clip set below.
		if(!this.isEnabled()) {
			canvas.saveLayerAlpha(this.trackBounds, this.drawAlpha, Canvas.ALL_SAVE_FLAG);
		} else {
			canvas.save();
		}

		Paint textPaint = this.textPaint;
		int currentTextColor = textPaint.getColor();
		// The borrowed text paint fills a rect inset by one pixel with the on-color; its text
		// color is restored before returning.
		textPaint.setColor(this.trackColorOn);
		int radius = this.cornerRadius;
		this.trackRect.left = trackLeft + 1;
		this.trackRect.top = trackTop + 1;
		this.trackRect.right = trackRight - 1;
		this.trackRect.bottom = trackBottom - 1;
		canvas.drawRoundRect(this.trackRect, radius, radius, textPaint);
		int thumbRange = this.getThumbScrollRange();
		// The track drawable's center moves toward the checked side by 20% of the logical
		// progress: range 40 and LTR position 20 give a shift of (int)(4 + 0.5) = 4.
		int xShift = isRtl()?-(int)((thumbRange - this.thumbPosition) * 0.2D + 0.5D): (int)(this.thumbPosition * 0.2D + 0.5D);
		trackCenterX += xShift;
		float p = isRtl() ? thumbRange - thumbPosition : thumbPosition;
		// Shrink factor 1 - (p / range)^2 from the logical progress p: 1 when unchecked, 0.75
		// halfway, 0 when checked, where only the on-color fill remains. This local scale hides
		// the field.
		double scale = 1.0D - Math.pow(p / thumbRange, 2.0D);
		int scaledWidth = (int)((trackRight - trackLeft) * scale);
		int scaledHeight = (int)((trackBottom - trackTop) * scale);
		int scaledLeft = trackCenterX - scaledWidth / 2;
		int scaledTop = trackCenterY - scaledHeight / 2;
		this.trackDrawable.setBounds(scaledLeft, scaledTop, scaledWidth + scaledLeft, scaledHeight + scaledTop);
		this.trackDrawable.draw(canvas);
		// Reloads thumbPadding with the track padding, since getThumbScrollRange above overwrote
		// it; that padding shrinks with the drawable and narrows the area the thumb is clipped to.
		this.trackDrawable.getPadding(this.thumbPadding);
		if(scale < 1.0D && (this.thumbPadding.top != 0 || this.thumbPadding.bottom != 0 || this.thumbPadding.left != 0 ||
				this.thumbPadding.right != 0)) {
			this.thumbPadding.top = (int)(this.thumbPadding.top * scale);
			this.thumbPadding.bottom = (int)(this.thumbPadding.bottom * scale);
			this.thumbPadding.left = (int)(this.thumbPadding.left * scale);
			this.thumbPadding.right = (int)(this.thumbPadding.right * scale);
		}

		trackLeft += this.thumbPadding.left;
		trackRight -= this.thumbPadding.right;
		// Now holds the thumb's own padding, which extends the thumb bounds outward on both sides.
		this.thumbDrawable.getPadding(this.thumbPadding);
		int thumbOffset = (int)(this.thumbPosition + 0.5F);
		int thumbLeft = trackLeft - this.thumbPadding.left + thumbOffset;
		int thumbRight = trackLeft + thumbOffset + this.thumbWidth + this.thumbPadding.right;
		int thumbTop = trackTop;
		int thumbBottom = trackBottom;
		// Any part of the thumb beyond the padded track is clipped off.
		canvas.clipRect(trackLeft, trackTop, trackRight, trackBottom);
		this.thumbDrawable.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
		this.thumbDrawable.draw(canvas);
		textPaint.setColor(currentTextColor);
		canvas.restore();
	}

	@Override
	public int getCompoundPaddingLeft() {
		// Reserves trackWidth on the side that holds the track, the left in RTL, so text is laid
		// out clear of it; getCompoundPaddingRight does the same for LTR.
		return !this.isRtl()?super.getCompoundPaddingLeft():super.getCompoundPaddingLeft() + this.trackWidth;
	}

	private boolean isRtl() {
		return this.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
	}

	@Override
	public void onRtlPropertiesChanged(int layoutDirection) {
		super.onRtlPropertiesChanged(layoutDirection);
		if(this.layoutDirection != layoutDirection) {
			this.setThumbPosition(this.isChecked());
			this.layoutDirection = layoutDirection;
		}

	}

	@Override
	public int getCompoundPaddingRight() {
		return this.isRtl()?super.getCompoundPaddingRight():super.getCompoundPaddingRight() + this.trackWidth;
	}

	/**
	 * Travel is trackWidth minus thumbWidth minus the track's left and right padding, the padding
	 * scaled when scale is below 1: 80 - 36 - 2 - 2 gives 40. A null track gives 0. This
	 * overwrites thumbPadding.
	 */
	private int getThumbScrollRange() {
		if(this.trackDrawable == null) {
			return 0;
		} else {
			this.trackDrawable.getPadding(this.thumbPadding);
			if(this.scale < 1.0F) {
				this.thumbPadding.top = (int)(this.thumbPadding.top * this.scale);
				this.thumbPadding.bottom = (int)(this.thumbPadding.bottom * this.scale);
				this.thumbPadding.left = (int)(this.thumbPadding.left * this.scale);
				this.thumbPadding.right = (int)(this.thumbPadding.right * this.scale);
			}

			return this.trackWidth - this.thumbWidth - this.thumbPadding.left - this.thumbPadding.right;
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		int[] state = this.getDrawableState();
		if(this.thumbDrawable != null) {
			this.thumbDrawable.setState(state);
		}

		if(this.trackDrawable != null) {
			this.trackDrawable.setState(state);
		}

		this.invalidate();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return super.verifyDrawable(who) || who == this.thumbDrawable || who == this.trackDrawable;
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if(this.thumbDrawable != null) {
			this.thumbDrawable.jumpToCurrentState();
		}

		if(this.trackDrawable != null) {
			this.trackDrawable.jumpToCurrentState();
		}

		if(this.currentAnimator != null) {
			this.currentAnimator.cancel();
			this.currentAnimator = null;
		}

	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(LeSwitch.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(LeSwitch.class.getName());
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		invalidate();
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if(animation == checkedAnimator) {
			setThumbPosition(true);
		} else if(animation == uncheckedAnimator) {
			setThumbPosition(false);
		}

		invalidate();
		currentAnimator = null;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	//hide overriden methods from Switch
	@Override public void setTextOn(CharSequence textOn) {}
	/**
	 * These no-ops keep on and off text and its styling out, in line with setShowText(false) in
	 * the constructor.
	 */
	@Override public void setTextOff(CharSequence textOff) {}
	@Override public void setSwitchTextAppearance(Context context, int resid) {}
	@Override public void setSwitchTypeface(Typeface tf) {}
	@Override public void setSwitchTypeface(Typeface tf, int style) {}
	@Override public void setThumbTextPadding(int thumbTextPadding) {}
}
