/*
 * Draws one dot per real banner page beside an auto-scrolling pager and highlights the dot for the
 * current page. Sizes, animators and drawables are read from XML attributes and then given
 * defaults during construction. setViewPager must be called before any page change arrives: it
 * builds the dots, registers this view as a page listener and selects the starting dot. Pager
 * positions are folded onto the dots with a modulo, so a looping adapter with many pages still
 * maps onto the real count.
 */
package com.telrerio.forum.wedgit.autoviewpager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.telrerio.forum.R;

public class AutoCircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener{

    /**
     * Stays null until setViewPager; onPageSelected reads it without a check.
     */
    public AutoViewPager viewPager;
    /**
     * -1 means not set; applyDefaults replaces any negative size with 5dp.
     */
    public int indicatorMargin = -1;
    public int indicatorWidth = -1;
    public int indicatorHeight = -1;

    /**
     * Zero for the unselected animator id means the selected animator is reused and played
     * backwards.
     */
    public int animatorResId = R.animator.scale_with_alpha;
    /**
     * A single animator instance shared by all dots and retargeted at whichever dot is being
     * selected.
     */
    public Animator selectedAnimator;
    public int unselectedAnimatorResId = 0;
    public Animator unselectedAnimator;

    /**
     * Unless an unselected drawable is given, both states use the same drawable and only the
     * animation tells them apart.
     */
    public int selectedDrawableResId = R.drawable.white_radius;
    public int unselectedDrawableResId = R.drawable.white_radius;
    /**
     * Index of the highlighted dot, always within 0 to the real page count minus one once set.
     */
    public int currentPosition = 0;

    public AutoCircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public AutoCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Attributes are read first so that applyDefaults fills only the values the XML left unset
        // or invalid.
        readAttributes(context, attrs);
        applyDefaults(context);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {

        // The one-argument constructor passes null, so only the field initializers and
        // applyDefaults apply.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoCircleIndicator);


        indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.AutoCircleIndicator_ci_width, -1);
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.AutoCircleIndicator_ci_height, -1);
        indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.AutoCircleIndicator_ci_margin, -1);

        animatorResId = typedArray.getResourceId(R.styleable.AutoCircleIndicator_ci_animator, R.animator.scale_with_alpha);

        unselectedAnimatorResId = typedArray.getResourceId(R.styleable.AutoCircleIndicator_ci_animator_reverse, 0);

        selectedDrawableResId = typedArray.getResourceId(R.styleable.AutoCircleIndicator_ci_drawable, R.drawable.white_radius);
        // The selected drawable read just above serves as the fallback, so one ci_drawable
        // attribute styles both states.
        unselectedDrawableResId = typedArray.getResourceId(R.styleable.AutoCircleIndicator_ci_drawable_unselected, selectedDrawableResId);

        // The TypedArray is recycled once every value has been copied into fields.
        typedArray.recycle();
    }

    public final void applyDefaults(Context context) {
        // Example: with a screen density of 2.0, dpToPx(5) gives (int)(10 + 0.5) = 10 pixels; an
        // explicit 0 is kept, since only negative values are replaced.
        indicatorWidth =  (indicatorWidth < 0) ? dpToPx(5) : indicatorWidth;
        indicatorHeight =  (indicatorHeight < 0) ? dpToPx(5) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dpToPx(5) : indicatorMargin;

        animatorResId =  (animatorResId == 0) ? R.animator.scale_with_alpha : animatorResId;

        selectedAnimator = AnimatorInflater.loadAnimator(context, animatorResId);
        // Without a separate unselected animator, a second copy of the selected one is loaded, so
        // the two never share state, and it is run backwards.
        if (unselectedAnimatorResId == 0) {
            unselectedAnimator = AnimatorInflater.loadAnimator(context, animatorResId);
            unselectedAnimator.setInterpolator(new ReverseInterpolator());
        } else {
            unselectedAnimator = AnimatorInflater.loadAnimator(context, unselectedAnimatorResId);
        }

        selectedDrawableResId =  (selectedDrawableResId == 0) ? R.drawable.white_radius : selectedDrawableResId;
        unselectedDrawableResId =  (unselectedDrawableResId == 0) ? selectedDrawableResId : unselectedDrawableResId;
    }

    /* Runs an animation backwards. */
    public class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Maps animation progress to its mirror: 0 becomes 1, 0.25 becomes 0.75 and 1 becomes
            // 0.
            return Math.abs(1.0f - value);
        }
    }

    public final void buildIndicators(AutoViewPager viewPager) {
        // Old dots are removed first, so calling this again rebuilds rather than appends.
        this.removeAllViews();

        // Without a banner adapter, or with no real pages, the indicator is left empty.
        if (viewPager.getAdapter() == null || viewPager.getAutoAdapter() == null) return;

        int count = viewPager.getAutoAdapter().getRealCount();
        if (count<=0) return;

        for (int i = 0; i < count; i++) {
            // Every dot starts in the unselected state; setViewPager then highlights one via
            // onPageSelected.
            addIndicator(unselectedDrawableResId, unselectedAnimator);
        }
    }

    public final void addIndicator(int backgroundDrawableId, Animator animator) {
        // The shared animator is still aimed at the previous dot; ending it snaps that dot to its
        // final state before it is retargeted.
        if (animator.isRunning()) {
            animator.end();
        }

        View Indicator = new View(getContext());
        Indicator.setBackgroundResource(backgroundDrawableId);
        // addView applies the width and height in pixels; the margins are then set on the
        // resulting LinearLayout params, giving a gap of twice indicatorMargin between dots.
        addView(Indicator, indicatorWidth, indicatorHeight);
        LayoutParams lp = (LayoutParams) Indicator.getLayoutParams();
        lp.leftMargin = indicatorMargin;
        lp.rightMargin = indicatorMargin;
        Indicator.setLayoutParams(lp);

        // After the loop in buildIndicators, only the last dot added is still being animated.
        animator.setTarget(Indicator);
        animator.start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Nothing is redrawn while the pager has no adapter, no banner adapter or no pages.
        if (viewPager.getAdapter() == null || viewPager.getAutoAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
            return;
        }

        // Ending both animators first stops a half-played animation from continuing on a dot that
        // is about to be retargeted.
        if (unselectedAnimator.isRunning()) {
            unselectedAnimator.end();
        }

        if (selectedAnimator.isRunning()) {
            selectedAnimator.end();
        }

        // The previously highlighted dot reverts to the unselected drawable and animation.
        View currentIndicator = getChildAt(currentPosition);
        currentIndicator.setBackgroundResource(unselectedDrawableResId);
        unselectedAnimator.setTarget(currentIndicator);
        unselectedAnimator.start();

        // Example: with 3 real pages, a looping pager at position 7 maps to dot 7 % 3 = 1.
        currentPosition = position % viewPager.getAutoAdapter().getRealCount();
        View selectedIndicator = getChildAt(currentPosition);
        selectedIndicator.setBackgroundResource(selectedDrawableResId);
        selectedAnimator.setTarget(selectedIndicator);
        selectedAnimator.start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Fails fast if called before setViewPager, since there is no pager yet to attach the
        // listener to.
        if (viewPager==null) throw new NullPointerException("can not find Viewpager , setViewPager first");
        // Removing before adding prevents the same listener from being registered twice.
        viewPager.removeOnPageChangeListener(listener);
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * Set up with ViewPager
     */
    public void setViewPager(AutoViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager position is folded onto the dots, as onPageSelected does: a looping adapter
        // starts far beyond the last dot.
        int realCount = viewPager.getAutoAdapter() == null ? 0 : viewPager.getAutoAdapter().getRealCount();
        currentPosition = realCount > 0 ? viewPager.getAutoAdapter().getCurrentPosition() % realCount : 0;

        // Dots must exist before onPageSelected below, which looks them up by index.
        buildIndicators(viewPager);
        // Remove then add keeps repeated setViewPager calls from registering this indicator more
        // than once.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);

        // Called with the current dot, so the same dot is unselected and then selected, leaving it
        // highlighted.
        onPageSelected(currentPosition);
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example 5dp at density 1.5
        // is (int)(7.5 + 0.5) = 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
