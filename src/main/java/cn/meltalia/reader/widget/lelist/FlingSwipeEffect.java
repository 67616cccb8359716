/*
 * Reveals one action view behind a swiped list row. A leftward swipe shows the right view, and a
 * rightward swipe shows the left view, or a separate threshold view once the drag passes
 * swipeLimit. The first time a view is clipped, its current look is snapshotted into a
 * ClipDrawable anchored left for a positive distance and right for a negative one, and its own
 * content is cleared. Later calls only change that drawable's level, abs(distance) * 10000 /
 * width. animateTo and settleAfterRelease move swipingView with a ValueAnimator, keep the level in
 * step and report to the PageSwipeCallback; settleAfterRelease also takes the release velocity
 * into account.
 */
package cn.meltalia.reader.widget.lelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FlingSwipeEffect implements SwipeEffect {
    /**
     * This is compared against velocityX in settleAfterRelease. A faster release in the direction
     * of the swipe flies the row off even when it is short of half the width.
     */
    private static final float FLING_VELOCITY = 2000f;
    private long animationDuration;
    private int leftViewId;
    private int rightViewId;
    /**
     * Shown in place of the left view once a rightward drag exceeds swipeLimit; settleAfterRelease
     * treats an id of 0 as no such view.
     */
    private int thresholdViewId;

    private PageSwipeCallback callback;
    private Context context;

    /**
     * The rightward distance that separates the left-view stage from the threshold-view stage; it
     * also sets the last argument of onSwipeCompleted.
     */
    private float swipeLimit;

    public FlingSwipeEffect(int leftViewId, int thresholdViewId, int rightViewId, long animationDuration, Context context, PageSwipeCallback callback, float swipeLimit) {
        this.leftViewId = leftViewId;
        this.rightViewId = rightViewId;
        this.thresholdViewId = thresholdViewId;
        this.animationDuration = animationDuration;
        this.context = context;
        this.callback = callback;
        this.swipeLimit=swipeLimit;
    }

    @Override
    public void translateViews(final View relativeView, float position, float distance, float unSwipedOffset) {
        // Only the second parameter, named position here, drives the effect.
        final View leftView = relativeView.findViewById(leftViewId);
        final View rightView = relativeView.findViewById(rightViewId);

        // A negative position reveals the right view, a positive one the left view, and zero hides
        // both.
        if (position < 0) {
            hideView(leftView);
            showView(rightView);
            applyClipToView(rightView,position);

        } else if (position > 0) {
            hideView(rightView);
            showView(leftView);
            applyClipToView(leftView,position);
        } else {
            //hide
            hideView(leftView);
            hideView(rightView);
        }
    }

    @Override
    public void applySwipeLevels(int position, View convertView, float distance, float limit) {
        final View leftView = convertView.findViewById(leftViewId);
        final View centerView = convertView.findViewById(thresholdViewId);
        final View rightView = convertView.findViewById(rightViewId);

        if (distance > 0) {
            //向右划 show left
            hideView(rightView);
            // Example: swipeLimit 300 and a distance of 350 show the threshold view at 350 * 10000
            // / its width, while a distance of 250 keeps the left view. Without a threshold view
            // the left view is used at any distance.
            if (distance > swipeLimit && centerView != null) {
                showView(centerView);
                hideView(leftView);
                applyClipToView(centerView,distance);
            } else {
                hideView(centerView);
                showView(leftView);
                applyClipToView(leftView,distance);
            }
        } else if (distance < 0) {
            //向左划 show right
            hideView(leftView);
            showView(rightView);
            applyClipToView(rightView,distance);
        } else {
            //hide
            hideView(leftView);
            hideView(rightView);
        }
    }

    private void applyClipToView(View view, float position){
        // Dispatch is by view type. A null view matches neither instanceof test and reaches
        // clipView, which returns.
        if (view instanceof ImageView){
            clipImageView((ImageView) view, position);
        }else if (view instanceof TextView){
            clipTextView((TextView) view, position);
        }else {
            clipView(view, position);
        }
    }

    private void clipTextView(TextView convertView, float distance){
        // An existing ClipDrawable only gets a new level; its gravity was fixed when it was
        // created, whatever the sign of the current distance.
        if (convertView.getBackground() instanceof ClipDrawable) {
            updateClipLevel(convertView, distance);
        } else {
            // The snapshot is taken before the text and compound drawables are cleared so that it
            // still contains them.
            Bitmap snapshot = snapshotView(convertView);
            BitmapDrawable copyDrawable = new BitmapDrawable(context.getResources(), snapshot);
            ClipDrawable clipDrawable;
            if (distance > 0)
                clipDrawable = new ClipDrawable(copyDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            else
                clipDrawable = new ClipDrawable(copyDrawable, Gravity.RIGHT, ClipDrawable.HORIZONTAL);

            // The level is set at once so that the first frame already shows the dragged portion
            // instead of a fully clipped background.
            int level = computeClipLevel(convertView, distance);
            clipDrawable.setLevel(level);
            convertView.setBackground(clipDrawable);
            convertView.setCompoundDrawables(null, null, null, null);
            convertView.setText("");
        }
    }

    private void clipImageView(final ImageView convertView, float distance) {
        if (convertView.getBackground() instanceof ClipDrawable) {
            updateClipLevel(convertView, distance);
        } else {
            Bitmap snapshot = snapshotView(convertView);
            BitmapDrawable copyDrawable = new BitmapDrawable(context.getResources(), snapshot);
            ClipDrawable clipDrawable;
            if (distance > 0)
                clipDrawable = new ClipDrawable(copyDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            else
                clipDrawable = new ClipDrawable(copyDrawable, Gravity.RIGHT, ClipDrawable.HORIZONTAL);

            // Unlike clipTextView, no level is set here, so the new ClipDrawable keeps the default
            // level 0, fully hidden, until the next call.
            convertView.setBackground(clipDrawable);
            // Removing the image drawable leaves the clipped snapshot as the only thing shown.
            convertView.setImageDrawable(null);
        }
    }

    private void clipView(View convertView, float distance) {
        if (convertView == null)
            return;
        if (convertView.getBackground() instanceof ClipDrawable) {
            updateClipLevel(convertView, distance);
        }else {
            Bitmap snapshot = snapshotView(convertView);
            BitmapDrawable copyDrawable = new BitmapDrawable(context.getResources(), snapshot);
            ClipDrawable clipDrawable;
            if (distance > 0)
                clipDrawable = new ClipDrawable(copyDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            else
                clipDrawable = new ClipDrawable(copyDrawable, Gravity.RIGHT, ClipDrawable .HORIZONTAL);

            // Only the background is replaced; the view's other content keeps drawing.
            convertView.setBackground(clipDrawable);
        }
    }

    private Bitmap snapshotView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = v.getBackground();
        if (background != null)
            background.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);
        v.draw(canvas);
        return bitmap;
    }

    private void updateClipLevel(final View convertView, float distance) {
        if (convertView != null)
            if (convertView.getWidth() != 0) {
                // Example: a view 400 wide and a distance of -100 give level 2500; the magnitude
                // lets both directions share this formula.
                int level = (int) (Math.abs(distance) * 10000 / convertView.getWidth());
                convertView.getBackground().setLevel(level);
            }
    }

    private int computeClipLevel(final View convertView, float distance) {
        if (convertView != null)
            if (convertView.getWidth() != 0) {
                return (int) (Math.abs(distance) * 10000 / convertView.getWidth());
            }
        // A null view or a view not yet laid out yields level 0.
        return 0;
    }


    private void showView(View view){
        if (view != null && view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the view laid out, so its width remains available for the level division.
     */
    private void hideView(View view){
        if (view != null && view.getVisibility() != View.INVISIBLE)
            view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void animateTo(final int translation, View parentView, final View swipingView, final boolean isGuard, final boolean animated, final boolean refresh) {
        // With no parent the method returns without animating and without calling the callback.
        if (parentView == null) {
            return;
        }
        final View leftView = parentView.findViewById(leftViewId);
        final View rightView = parentView.findViewById(rightViewId);

        ValueAnimator animator = ValueAnimator.ofFloat(swipingView.getTranslationX(), translation);
        animator.setInterpolator(PageSwipeCallback.INTERPOLATOR);
        animator.setDuration(animationDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // At the start the destination side is shown. At the end the opposite side is
                // hidden (both when returning to 0) before onSwipeSettled is called.
                if (translation < 0) {
                    showView(rightView);
                } else if (translation > 0) {
                    showView(leftView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (translation == 0) {
                    hideView(leftView);
                    hideView(rightView);
                }
                if (translation > 0) {
                    hideView(rightView);
                }
                if (translation < 0) {
                    hideView(leftView);
                }
                callback.onSwipeSettled(isGuard, animated);
                super.onAnimationEnd(animation);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                swipingView.setTranslationX(value);
                // Each frame sets the level of the side being shown from the animated value.
                // Example: a right view 300 wide and a value of -150 give 5000.
                if (value <= 0) {
                    float distance = Math.abs(value);
                    if (rightView != null) {
                        int level = (int) (distance * 10000 / rightView.getWidth());
                        rightView.getBackground().getCurrent().setLevel(level);
                    }
                } else {
                    if (leftView != null) {
                        int level = (int) (value * 10000 / leftView.getWidth());
                        leftView.getBackground().getCurrent().setLevel(level);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void settleAfterRelease(View relativeView, final View swipingView, final boolean isGuard, final boolean isToLeft, final boolean isToRight, float velocityX) {
        final float translation = swipingView.getTranslationX();
        final float mTranslationEndValue;

        // The row flies off when it is past half the width or flung its own way faster than
        // FLING_VELOCITY, and only in an allowed direction. Otherwise it returns to 0.
        if (translation < 0) {
            // && binds tighter than ||, so each half needs the direction flag. Example: width
            // 1080, translation -200, velocityX -2500 and isToLeft fly off to -1080 through the
            // velocity term; a velocityX of -1500 returns to 0.
            mTranslationEndValue = isToLeft && (Math.abs(translation) > relativeView.getWidth() / 2) ||
                    isToLeft && -velocityX > FLING_VELOCITY ? -relativeView.getWidth() : 0;
        } else {
            // A translation of exactly 0 lands here, so a fast enough rightward fling can still fly
            // the row off to the right.
            mTranslationEndValue = isToRight && (Math.abs(translation) > relativeView.getWidth() / 2) ||
                    isToRight && (velocityX > FLING_VELOCITY) ?
                    relativeView.getWidth() : 0;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(translation, mTranslationEndValue);
        animator.setDuration(animationDuration);
        animator.setInterpolator(PageSwipeCallback.INTERPOLATOR);

        ValueAnimator.AnimatorUpdateListener listener;

        View hidedView = null;
        if (translation > 0) {
            View leftView;
            // Chooses the view whose level follows the animation: the left view below swipeLimit,
            // otherwise the threshold view if its id is set, else the left view.
            if (translation < swipeLimit){
                leftView = relativeView.findViewById(leftViewId);
            }else {
                if (thresholdViewId != 0){
                    leftView = relativeView.findViewById(thresholdViewId);
                }else {
                    leftView = relativeView.findViewById(leftViewId);
                }
            }
            hidedView = leftView;
            listener = createLevelListener(leftView ,swipingView);
        } else {
            View rightView = relativeView.findViewById(rightViewId);
            hidedView = rightView;
            listener = createLevelListener(rightView ,swipingView);
        }

        if (listener != null) {
            animator.addUpdateListener(listener);
        }

        final View finalHidedView = hidedView;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Fly-off cases are matched against the same width the end value was built from.
                // When the row returns to 0 after a rightward drag, the last argument is true only
                // if the translation was at most swipeLimit. Example: swipeLimit 300 and a
                // translation of 250 report (isGuard, true, true); 350 reports (isGuard, true,
                // false).
                if (mTranslationEndValue == -relativeView.getWidth())
                    callback.onLeftSwiped(isGuard);
                else if (mTranslationEndValue == relativeView.getWidth())
                    callback.onRightSwiped(isGuard);
                else {
                    if (translation > 0) {
                        if (translation > swipeLimit){
                            callback.onSwipeCompleted(isGuard, true, false);
                        }else {
                            callback.onSwipeCompleted(isGuard, true, true);
                        }
                    } else {
                        callback.onSwipeCompleted(isGuard, false, false);
                    }
                }
                super.onAnimationEnd(animation);
                // The revealed view is hidden only after the callback has run.
                hideView(finalHidedView);
            }
        });
        animator.start();
    }

    /**
     * 根据被遮盖控件的类型创建随位移更新裁剪level的ValueAnimator.AnimatorUpdateListener
     **/
    private ValueAnimator.AnimatorUpdateListener createLevelListener(View hideView,View swipingView) {
        // The ImageView path requires a ClipDrawable background, such as the one clipImageView
        // installs, or the cast throws. The level uses the magnitude, so one listener serves both
        // directions. A null view or any other type just moves the row.
        ValueAnimator.AnimatorUpdateListener result = null;
        if (hideView instanceof ImageView) {
            final ImageView topImageView = (ImageView) hideView;
            final ClipDrawable drawable = (ClipDrawable) topImageView.getBackground();
            result = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float value = (Float) valueAnimator.getAnimatedValue();
                    swipingView.setTranslationX(value);
                    // Example: a view 200 wide and a value of -50 give level 2500.
                    int level = (int) (Math.abs(value) * 10000 / topImageView.getWidth());
                    drawable.setLevel(level);
                }
            };
        } else if (hideView instanceof TextView) {
            final TextView textView = (TextView) hideView;
            final Drawable drawable = textView.getBackground();
            result = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float value = (Float) valueAnimator.getAnimatedValue();
                    swipingView.setTranslationX(value);
                    if (drawable instanceof ClipDrawable) {
                        ClipDrawable clipDrawable = (ClipDrawable) drawable;
                        int level = (int) (Math.abs(value) * 10000 / textView.getWidth());
                        clipDrawable.setLevel(level);
                    }
                }
            };
        } else {
            result = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float value = (Float) valueAnimator.getAnimatedValue();
                    swipingView.setTranslationX(value);
                }
            };
        }
        return result;
    }
}
