package cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers that build property animations as steps (one Animator each) and set view
 * properties at once. Steps are combined with playSequentially and playTogether.
 */
public class AnimHelper {

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static void setAlpha(float alpha, View... views) {
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }

    public static void setPivot(View view, float pivotX, float pivotY) {
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
    }

    public static void setTranslation(View view, float translationX, float translationY) {
        view.setTranslationX(translationX);
        view.setTranslationY(translationY);
    }

    /**
     * False for null, so it can be asked before the first animation is built.
     */
    public static boolean isRunning(Animator animator) {
        return animator != null && animator.isRunning();
    }

    /**
     * Does nothing for null.
     */
    public static void cancel(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Each step starts when the one before it ends.
     */
    public static Animator playSequentially(Animator... steps) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(steps);
        return set;
    }

    public static Animator playTogether(Animator... steps) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(steps);
        return set;
    }

    /**
     * A step that makes view visible.
     */
    public static Animator showAction(final View view) {
        return runAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A step of no length that runs action when it is reached.
     */
    public static Animator runAction(final Runnable action) {
        // A zero-length animator still calls onAnimationStart, so the action fires at the moment a
        // sequence reaches this step.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // This runs on start, not end, so in playSequentially the action happens before
                // the next step begins.
                action.run();
            }
        });
        return animator;
    }

    /**
     * A step that only waits duration ms.
     */
    public static Animator delay(long duration) {
        // Animates a value nobody reads; its only effect is the time it takes within a sequence.
        return ValueAnimator.ofFloat(0, 1).setDuration(duration);
    }

    /**
     * Returns the same animator so a step can be wrapped inline.
     */
    public static Animator withInterpolator(Animator animator, TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return animator;
    }

    public static Animator alphaAnimator(long duration, float[] values, View... views) {
        return propertyAnimator(duration, values, views, View.ALPHA);
    }

    public static Animator translationXAnimator(long duration, float[] values, View... views) {
        return propertyAnimator(duration, values, views, View.TRANSLATION_X);
    }

    public static Animator translationYAnimator(long duration, float[] values, View... views) {
        return propertyAnimator(duration, values, views, View.TRANSLATION_Y);
    }

    /**
     * Scales X and Y together.
     */
    public static Animator scaleAnimator(long duration, float[] values, View... views) {
        return propertyAnimator(duration, values, views, View.SCALE_X, View.SCALE_Y);
    }

    @SafeVarargs
    private static Animator propertyAnimator(long duration, float[] values, View[] views, android.util.Property<View, Float>... properties) {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            for (android.util.Property<View, Float> property : properties) {
                // Every view gets one animator per property, all sharing the same values array;
                // scaleAnimator on two views builds four animators.
                animators.add(ObjectAnimator.ofFloat(view, property, values));
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // The set's duration is applied to every child, so all of them run for duration ms
        // together.
        set.setDuration(duration);
        return set;
    }
}
