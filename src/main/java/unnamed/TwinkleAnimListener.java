/*
 * Tracks a TwinkleView's twinkle animation and advances its queue of selected star types when each
 * twinkle ends.
 */
package unnamed;

import android.view.animation.Animation;

class TwinkleAnimListener implements Animation.AnimationListener {
    final TwinkleView view;

    TwinkleAnimListener(TwinkleView twinkleView) {
        this.view = twinkleView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.animating = false;
        // Scale returns to 1 so the dots draw at normal size between twinkles.
        view.scale = 1.0f;

        // The finished type is removed from the head of the queue, and emptying the queue reports
        // that all twinkling has finished. A paused view keeps its queue unchanged.
        if (view.selectedTypes != null && !view.paused && view.selectedTypes.size() > 0) {
            view.selectedTypes.remove(0);
            if (view.selectedTypes.size() == 0) {
                view.twinklingCallback.onAllTwinklingFinished();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
