/*
 * Runs when the idle animation ends. If the cancelled flag is set, it only clears the flag.
 * Otherwise it builds the rise-then-fall set once and plays it when not charging, or settles the
 * owner into its idle state when charging.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;

class ScreenSaverIdleAnimListener implements Animator.AnimatorListener {
    final ScreenSaverManager2 owner;

    ScreenSaverIdleAnimListener(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A cancel recorded on the owner suppresses exactly one follow-up and then clears itself.
        if (owner.cancelled) {
            owner.cancelled = false;
        } else {
            // The set is built once and reused. Fall starts only after rise has ended and 2000 ms
            // have passed since the set started.
            if (owner.animatorSet == null) {
                owner.animatorSet = new AnimatorSet();
                owner.animatorSet.play(owner.riseAnimator).before(owner.fallAnimator);
                owner.animatorSet.play(owner.fallAnimator).after(2000L);
            }
            // While charging, no set is played. Instead the same idle state as the hide listener
            // is applied: billow 1, not animating and 80 ms frames.
            if (!owner.charging) {
                owner.animatorSet.start();
            } else {
                owner.showBillow(1);
                owner.setAnimating(false);
                owner.screenView.setFrameInterval(80L);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
