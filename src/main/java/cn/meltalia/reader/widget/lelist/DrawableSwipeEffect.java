/*
 * Reveals action views behind a swiped list row by setting the levels of their clipped drawables:
 * a ClipDrawable shows nothing at level 0 and all of itself at 10000. On every call four views are
 * looked up by id in the row layout. An outer pair is revealed by rightward swipes and an inner
 * pair by leftward ones, and within each pair the left view fills before the right one.
 * translateViews and applySwipeLevels turn a drag distance into levels, mostly as distance * 10000
 * / width. animateTo and settleAfterRelease run ValueAnimators that move swipingView's
 * translationX, update the levels on each frame, and then report the outcome to the
 * PageSwipeCallback.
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

/**
 * Keeps no per-row state: each method finds its views in the layout passed to it, so the levels
 * held by those views' drawables are the only state carried from one call to the next.
 */
public class DrawableSwipeEffect implements SwipeEffect {
    private int leftViewId;
    private int rightViewId;
    private int leftInnerViewId;
    private int rightInnerViewId;
    /**
     * Duration in milliseconds, used by both the animateTo and the settleAfterRelease animators.
     */
    private long animationDuration;
    private Context context;
    /**
     * In translateViews, a leftward drag of at least swipeLimit - maxDistance pins both inner
     * views at full reveal.
     */
    private int swipeLimit;
    /**
     * Told when an animation ends: onSwipeSettled from animateTo, and onLeftSwiped, onRightSwiped
     * or onSwipeCompleted from settleAfterRelease.
     */
    private PageSwipeCallback callback;

    public DrawableSwipeEffect(int leftViewId, int rightViewId, int leftInnerViewId, int rightInnerViewId, long animationDuration, Context context, int swipeLimit, PageSwipeCallback callback) {
        this.leftViewId = leftViewId;
        this.rightViewId = rightViewId;
        this.leftInnerViewId = leftInnerViewId;
        this.rightInnerViewId = rightInnerViewId;
        this.animationDuration = animationDuration;
        this.context = context;
        this.swipeLimit = swipeLimit;
        this.callback = callback;
    }

    /**
     * @param relativeView xml 中 各控件所在布局
     * @param distance     当前向左/右swipe了的距离
     */
    @Override
    public void translateViews(View relativeView, float distance, float maxDistance, float position) {
        // Any of the four views may be absent from the layout; hideView and showView skip nulls.
        View leftView = relativeView.findViewById(leftViewId);
        View leftInnerView = relativeView.findViewById(leftInnerViewId);
        View rightInnerView = relativeView.findViewById(rightInnerViewId);
        View rightView = relativeView.findViewById(rightViewId);

        // The sign picks the side: a negative distance shows the inner pair and hides the outer
        // pair, a positive one does the reverse, and zero hides all four.
        if (distance < 0) {
            //向左 swipe
            hideView(leftView);
            hideView(rightView);
            showView(leftInnerView);
            showView(rightInnerView);
            distance = Math.abs(distance);
            //未达到极限距离
            if (distance < swipeLimit - maxDistance) {
                if (leftInnerView == null) {
                    //为null直接返回
                    return;
                }
                // Example: a left inner view 200 wide and a distance of 50 give background level
                // 2500. The right inner view is reset to 0 so that dragging back below this point
                // leaves it covered again.
                if (distance <= leftInnerView.getWidth() ) {
                    //内部上层控件还没有swipe完
                    updateBackgroundLevel(leftInnerView, distance);
                    updateImageLevel(leftInnerView, distance);
                    if (rightInnerView != null && rightInnerView instanceof ImageView) {
                        ImageView imageView = (ImageView) rightInnerView;
                        imageView.getDrawable().setLevel(0);
                        // getCurrent() reaches the active layer when the background is a
                        // state-based drawable such as a StateListDrawable; for a plain drawable
                        // it returns the drawable itself.
                        imageView.getBackground().getCurrent().setLevel(0);
                    }
                } else {
                    //内部上层控件已经swipe完
                    if (leftInnerView != null && leftInnerView instanceof ImageView) {
                        ImageView imageView = (ImageView) leftInnerView;
                        imageView.getDrawable().setLevel(10000);
                        imageView.getBackground().setLevel(10000);
                    }
                    if (rightInnerView != null) {
                        // Example: a left inner view 100 wide and a distance of 130 pin the left
                        // view at 10000 and pass 30 on, so a right inner view 100 wide gets level
                        // 3000. The int cast drops any fraction.
                        distance = (int)(distance - leftInnerView.getWidth());
                        updateBackgroundLevel(rightInnerView, distance);
                        updateImageLevel(rightInnerView, distance);
                    }
                }
            } else {
                //达到极限距离
                if (rightInnerView != null && rightInnerView instanceof ImageView) {
                    ImageView imageView = (ImageView) rightInnerView;
                    imageView.getDrawable().setLevel(10000);
                    imageView.getBackground().getCurrent().setLevel(10000);
                }
                if (leftInnerView != null && leftInnerView instanceof ImageView) {
                    ImageView imageView = (ImageView) leftInnerView;
                    imageView.getDrawable().setLevel(10000);
                    imageView.getBackground().setLevel(10000);
                }
            }
        } else if (distance > 0) {
            //向右 swipe
            hideView(leftInnerView);
            hideView(rightInnerView);
            showView(leftView);
            showView(rightView);
            // A rightward drag fills the left view from the full distance and gives the right view
            // the distance minus the left view's width, so the right view only gains a positive
            // level once the drag passes the left view.
            if (leftView != null) {
                updateBackgroundLevel(leftView, distance);
                updateImageLevel(leftView, distance);
            }
            if (rightView != null) {
                updateBackgroundLevel(rightView, distance - leftView.getWidth());
                updateImageLevel(rightView, distance - leftView.getWidth());
            }
        } else {
            //distance == 0
            //初始状态
            hideView(leftView);
            hideView(leftInnerView);
            hideView(rightInnerView);
            hideView(rightView);
        }
    }

    @Override
    public void applySwipeLevels(int position, View convertView, float distance, float swipedDistance) {
        // Only the left pair is handled here; the right views keep whatever visibility and level
        // they already had.
        View leftView = convertView.findViewById(leftViewId);
        View leftInnerView = convertView.findViewById(leftInnerViewId);
        // A positive distance reveals leftView up to swipedDistance and pins it at 10000 beyond
        // that. A negative one reveals leftInnerView by its magnitude, and zero hides both.
        if (distance > 0) {
            //正向滑动
            hideView(leftInnerView);
            showView(leftView);
            if (leftView instanceof ImageView) {
                ImageView image = (ImageView) leftView;
                // Example: swipedDistance 300, a view 400 wide and a distance of 100 give level
                // 2500; any distance of 300 or more sets 10000.
                if (distance < swipedDistance) {
                    updateBackgroundLevel(image, distance);
                    updateImageLevel(image, distance);
                } else {
                    image.getDrawable().setLevel(10000);
                    image.getBackground().setLevel(10000);
                }
            } else if (leftView instanceof TextView) {
                TextView textView = (TextView) leftView;
                // A TextView without a clipped background is converted once. Its current look is
                // snapshotted, wrapped in a ClipDrawable revealed from the left edge and set as
                // its background, and its text is cleared so that it shows only through the clip.
                // Later calls find the ClipDrawable and reuse it.
                ClipDrawable drawable = null;
                if (textView.getBackground() instanceof ClipDrawable) {
                    drawable = (ClipDrawable) textView.getBackground();
                } else {
                    // The snapshot is taken before setText("") so the bitmap still contains the
                    // text.
                    Bitmap bitmap = snapshotView(textView);
                    BitmapDrawable copyDrawable = new BitmapDrawable(context.getResources(), bitmap);
                    drawable = new ClipDrawable(copyDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    textView.setBackground(drawable);
                    textView.setText("");
                }

                if (distance < swipedDistance) {
                    updateBackgroundLevel(textView, distance);
                } else {
                    drawable.setLevel(10000);
                }
            }
        } else if (distance < 0) {
            //负向滑动
            hideView(leftView);
            showView(leftInnerView);
            if (leftInnerView instanceof ImageView) {
                ImageView image = (ImageView) leftInnerView;

                // The inner view fills the same way as the outer one, so only the magnitude of the
                // leftward drag matters.
                distance = Math.abs(distance);
                updateBackgroundLevel(image, distance);
                updateImageLevel(image, distance);
            }
        } else {
            hideView(leftView);
            hideView(leftInnerView);
        }
    }

    private Bitmap snapshotView(View v) {
        // The bitmap matches the view's current size; Bitmap.createBitmap throws
        // IllegalArgumentException if the view has not been laid out and its width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background, or white when there is none, is drawn first and v.draw then paints the
        // whole view on top, so areas the view leaves transparent come out white rather than
        // empty.
        Drawable background = v.getBackground();
        if (background != null)
            background.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * 更新图片上移动的图片部分
     */
    private void updateImageLevel(View v, float distance) {
        // Works only for ImageViews. The formula matches a drawable centred in the view: the level
        // rises linearly from 0 at the drawable's left edge, (width - intrinsicWidth) / 2, to
        // 10000 at its right edge, and is pinned at 10000 beyond that. Below the left edge the
        // level is left unchanged.
        if (v != null && v instanceof ImageView) {
            ImageView image = (ImageView) v;
            int width = image.getWidth();
            int intrinsicWidth = image.getDrawable().getIntrinsicWidth();
            if (distance > (width - intrinsicWidth) * 0.5) {
                if (distance < (width + intrinsicWidth) * 0.5) {
                    // This equals 10000 * (distance - (width - intrinsicWidth) / 2) /
                    // intrinsicWidth. Example: view width 200 and drawable width 50 give a range
                    // of 75 to 125; a distance of 100 gives 20000 + 5000 - 20000 = 5000, revealing
                    // half the drawable.
                    int level = (int) (10000f / intrinsicWidth * distance + (5000 - width * 5000f / intrinsicWidth));
                    image.getDrawable().setLevel(level);
                } else {
                    image.getDrawable().setLevel(10000);
                }
            }
        }
    }

    /**
     * 更新图片下方被遮盖的背景
     */
    private void updateBackgroundLevel(View v, float distance) {
        if (v != null) {
            // A width of 0 before layout is skipped, because the float division would give
            // Infinity, which the int cast turns into Integer.MAX_VALUE.
            if (v.getWidth() != 0) {
                // Example: a view 400 wide and a distance of 100 give level 2500.
                int level = (int) (distance * 10000 / v.getWidth());
                v.getBackground().setLevel(level);
            }
        }
    }

    /**
     * Visibility is set only when it would change.
     */
    private void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the view laid out, so getWidth stays non-zero for the level
     * arithmetic on the next reveal.
     */
    private void hideView(View view) {
        if (view != null && view.getVisibility() != View.INVISIBLE)
            view.setVisibility(View.INVISIBLE);
    }


    @Override
    public void animateTo(final int translation, View parent, final View swipingView, final boolean isGuard, final boolean animated, final boolean refresh) {
        // With no parent the method returns without animating and without calling the callback.
        if (parent == null) {
            return;
        }
        final View leftInnerView = parent.findViewById(leftInnerViewId);
        final View rightInnerView = parent.findViewById(rightInnerViewId);
        final View leftView = parent.findViewById(leftViewId);
        final View rightView = parent.findViewById(rightViewId);

        // Starting from the current translationX lets a run begun mid-drag continue without a
        // jump.
        ValueAnimator animator = ValueAnimator.ofFloat(swipingView.getTranslationX(),
                translation);
        animator.setInterpolator(PageSwipeCallback.INTERPOLATOR);
        animator.setDuration(animationDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // At the start the pair on the destination side is shown. At the end the pair on
                // the other side is hidden (all four when returning to 0) before onSwipeSettled is
                // called.
                if (translation < 0) {
                    if (rightInnerView != null && rightInnerView.getVisibility() != View.VISIBLE)
                        rightInnerView.setVisibility(View.VISIBLE);
                    if (leftInnerView != null && leftInnerView.getVisibility() != View.VISIBLE)
                        leftInnerView.setVisibility(View.VISIBLE);
                } else if (translation > 0) {
                    showView(leftView);
                    showView(rightView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (translation == 0) {
                    hideView(leftView);
                    hideView(rightView);
                    hideView(leftInnerView);
                    hideView(rightInnerView);
                }
                if (translation > 0) {
                    hideView(leftInnerView);
                    hideView(rightInnerView);
                }
                if (translation < 0) {
                    hideView(leftView);
                    hideView(rightView);
                }
                callback.onSwipeSettled(isGuard, animated);
                super.onAnimationEnd(animation);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float v = (Float) valueAnimator.getAnimatedValue();
                swipingView.setTranslationX(v);
                // Each frame mirrors translateViews on the animated value: at or left of 0 the
                // inner pair fills in order, to the right the outer pair does.
                if (v <= 0) { //向左返回时候的操作
                    float distance = Math.abs(v);
                    if (leftInnerView != null) {
                        if (distance <= leftInnerView.getWidth() ) {
                            //每一个imageView所对应的背景拥有clipable,所以应当用过level来调整遮盖的长度
                            int level = (int) (distance * 10000 / leftInnerView.getWidth());

                            //而imageView本身则应当通过level来决定移出来的长度
                            //TextView则不需要进行这一步
                            if (leftInnerView instanceof ImageView) {
                                ImageView imageView = (ImageView) leftInnerView;
                                imageView.getDrawable().setLevel(level);
                            }
                            leftInnerView.getBackground().getCurrent().setLevel(level);
                            //若右侧的innerview不为空，并将下面的二者遮盖住
                            if (rightInnerView != null) {
                                rightInnerView.getBackground().getCurrent().setLevel(0);
                                if (rightInnerView instanceof ImageView)
                                    ((ImageView) rightInnerView).getDrawable().setLevel(0);
                            }
                        } else {
                            int level;
                            if (leftInnerView instanceof ImageView) {
                                ((ImageView) leftInnerView).getDrawable().setLevel(10000);
                            }
                            leftInnerView.getBackground().getCurrent().setLevel(10000);
                            if (rightInnerView != null) {
                                // Example: inner views 100 wide each and v = -150 pin the left
                                // inner view at 10000 and give the right inner view (150 - 100) *
                                // 10000 / 100 = 5000.
                                level =(int)((distance - leftInnerView.getWidth()) * 10000 / rightInnerView.getWidth());
                                rightInnerView.getBackground().getCurrent().setLevel(level);
                                if (rightInnerView instanceof ImageView) {
                                    ((ImageView) rightInnerView).getDrawable().setLevel(level);
                                }
                            }
                        }
                    }
                } else {
                    //当swipingView的位置大于0时执行
                    if (leftView != null) {
                        if(v <= leftView.getWidth()) {
                            // Example: a left view 120 wide and v = 60 give level 5000, while the
                            // right view is held at 0.
                            int level = (int)(v * 10000 / leftView.getWidth());
                            if (leftView instanceof ImageView) {
                                ((ImageView) leftView).getDrawable().setLevel(level);
                            }
                            leftView.getBackground().getCurrent().setLevel(level);
                            if (rightView != null) {
                                rightView.getBackground().getCurrent().setLevel(0);
                                if (rightView instanceof ImageView) {
                                    ((ImageView) rightView).getDrawable().setLevel(0);
                                }
                            }
                        } else {

                            if (leftView instanceof ImageView) {
                                ((ImageView) leftView).getDrawable().setLevel(10000);
                            }
                            leftView.getBackground().getCurrent().setLevel(10000);
                            int level;
                            if (rightView != null) {
                                level = (int)((v - leftView.getWidth()) * 10000 / rightView.getWidth());
                                rightView.getBackground().getCurrent().setLevel(level);
                                if (rightView instanceof ImageView) {
                                    ((ImageView) rightView).getDrawable().setLevel(level);
                                }
                            }
                        }
                    }

                }
            }
        });
        animator.start();
    }


    @Override
    public void settleAfterRelease(View parent, final View swipingView, final boolean isGuard, final boolean isToLeft, final boolean isToRight, float velocityX) {
        final float translation = swipingView.getTranslationX();
        final float mTranslationEndValue;
        // The row flies off to plus or minus the parent width only when it is past half that width
        // in an allowed direction; every other case returns it to 0. The half is an integer
        // division. Example: width 1080, translation -600 and isToLeft end at -1080; a translation
        // of -500 returns to 0.
        if (translation < 0) {
            //向左
            if (isToLeft) {
                if (Math.abs(translation) > parent.getWidth() / 2) {
                    mTranslationEndValue = -parent.getWidth();
                }else {
                    mTranslationEndValue = 0;
                }
            } else {
                mTranslationEndValue = 0;
            }
        } else if (translation > 0) {
            //向右
            if (isToRight) {
                if (Math.abs(translation) > parent.getWidth() / 2) {
                    mTranslationEndValue = parent.getWidth();
                }else {
                    mTranslationEndValue = 0;
                }
            } else {
                mTranslationEndValue = 0;
            }
        } else {
            mTranslationEndValue = 0;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(translation, mTranslationEndValue);
        animator.setDuration(animationDuration);
        animator.setInterpolator(PageSwipeCallback.INTERPOLATOR);

        ValueAnimator.AnimatorUpdateListener listener = null;

        // Records the revealed view so that it can be hidden once the row has settled.
        View hidedView = null;
        if (translation > 0) {
            //位移时同步更新左侧控件的裁剪level
            View leftView = parent.findViewById(leftViewId);
            hidedView = leftView;
            if (leftView instanceof ImageView) {
                ImageView image = (ImageView) leftView;
                // These casts require both the image and its background to be ClipDrawables;
                // anything else throws ClassCastException before the animator starts.
                final ClipDrawable imageDrawable = (ClipDrawable) image.getDrawable();
                final ClipDrawable backDrawable = (ClipDrawable) image.getBackground();
                listener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        final Float value = (Float) valueAnimator.getAnimatedValue();
                        swipingView.setTranslationX(value);
                        // Past the view's width the level stops updating, so it keeps the value
                        // set by the last frame below that width.
                        if (value <= leftView.getWidth()) {
                            int level = (int) (value * 10000 / leftView.getWidth());
                            imageDrawable.setLevel(level);
                            backDrawable.setLevel(level);
                        }
                    }
                };
            } else if (leftView instanceof TextView) {
                TextView textView = (TextView) leftView;
                Drawable drawable = textView.getBackground();

                listener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        final Float value = (Float) valueAnimator.getAnimatedValue();
                        swipingView.setTranslationX(value);
                        // Only a background already converted to a ClipDrawable by
                        // applySwipeLevels is clipped; otherwise the row just moves.
                        if (drawable instanceof ClipDrawable) {
                            final ClipDrawable clipDrawable = (ClipDrawable) drawable;
                            if (value <= textView.getWidth()) {
                                int level = (int) (value * 10000 / textView.getWidth());
                                clipDrawable.setLevel(level);
                            }
                        }
                    }
                };
            } else {
                listener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Float value = (Float) valueAnimator.getAnimatedValue();
                        swipingView.setTranslationX(value);
                    }
                };
            }
        } else {
            final View leftInnerView = parent.findViewById(leftInnerViewId);
            hidedView = leftInnerView;
            if (leftInnerView instanceof ImageView) {
                final ImageView image = (ImageView) leftInnerView;
                final ClipDrawable imageDrawable = (ClipDrawable) image.getDrawable();
                final ClipDrawable backDrawable = (ClipDrawable) image.getBackground();
                listener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Float value = (Float) valueAnimator.getAnimatedValue();
                        swipingView.setTranslationX(value);
                        // A leftward value is negative, so its magnitude drives the level.
                        value = Math.abs(value);
                        if (value <= leftInnerView.getWidth()) {
                            int level = (int) (value * 10000 / leftInnerView.getWidth());
                            imageDrawable.setLevel(level);
                            backDrawable.setLevel(level);
                        }
                    }
                };
            } else {
                listener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Float value = (Float) valueAnimator.getAnimatedValue();
                        swipingView.setTranslationX(value);
                    }
                };
            }
        }

        if (listener != null) {
            animator.addUpdateListener(listener);
        }

        final View finalHidedView = hidedView;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end value is compared with the same parent width it was built from, so while
                // that width is unchanged the exact match finds the fly-off case. A return to 0
                // reports onSwipeCompleted with a flag for whether the drag was rightward.
                if (mTranslationEndValue == -parent.getWidth())
                    callback.onLeftSwiped(isGuard);
                else if (mTranslationEndValue == parent.getWidth())
                    callback.onRightSwiped(isGuard);
                else {
                    if (translation > 0) {
                        callback.onSwipeCompleted(isGuard, true, false);
                    } else {
                        callback.onSwipeCompleted(isGuard, false, false);
                    }
                }
                super.onAnimationEnd(animation);
                // The revealed view is hidden only after the callbacks have run.
                hideView(finalHidedView);
            }
        });
        animator.start();
    }
}
