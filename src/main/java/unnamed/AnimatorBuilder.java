package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * A value animation over the framework's ValueAnimator. Each new value goes to the ValueListeners;
 * start, end and cancel go to the AnimationCallbacks held as children.
 */
public class AnimatorBuilder extends ChildContainer {
    private final ValueAnimator animator;
    private final ArrayList<ValueListener> updateListeners = new ArrayList<ValueListener>();

    private AnimatorBuilder(ValueAnimator valueAnimator) {
        this.animator = valueAnimator;
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (ValueListener listener : new ArrayList<ValueListener>(updateListeners)) {
                    listener.onValueChanged(AnimatorBuilder.this);
                }
            }
        });
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (AnimationCallbacks callbacks : callbacks()) {
                    callbacks.onAttach(AnimatorBuilder.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (AnimationCallbacks callbacks : callbacks()) {
                    callbacks.onDetach(AnimatorBuilder.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimationCallbacks callbacks : callbacks()) {
                    callbacks.onUpdate(AnimatorBuilder.this);
                }
            }
        });
    }

    /** An animation between the given int values, yielding Integer values. */
    public static AnimatorBuilder ofInt(int[] values) {
        return new AnimatorBuilder(ValueAnimator.ofInt(values));
    }

    public AnimatorBuilder setDuration(long duration) {
        this.animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.animator.setInterpolator(interpolator);
    }

    public void addUpdateListener(ValueListener listener) {
        this.updateListeners.add(listener);
    }

    public void addListener(AnimationCallbacks listener) {
        addChild(listener);
    }

    public void start() {
        this.animator.start();
    }

    /** The current animated value. */
    public Object getValue() {
        return this.animator.getAnimatedValue();
    }

    private ArrayList<AnimationCallbacks> callbacks() {
        ArrayList children = getChildren();
        return children == null ? new ArrayList<AnimationCallbacks>() : new ArrayList<AnimationCallbacks>(children);
    }
}
