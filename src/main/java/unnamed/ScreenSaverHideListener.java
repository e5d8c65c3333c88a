/*
 * Puts the owner back into its idle state when the hide animation ends. It shows billow 1 if the
 * screen saver has been shown, clears the animating flag and returns the screen view to an 80 ms
 * frame interval.
 */
package unnamed;

import android.animation.Animator;

class ScreenSaverHideListener implements Animator.AnimatorListener {
    final ScreenSaverManager2 owner;

    ScreenSaverHideListener(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The settings icon comes back only once the screen saver has been shown.
        if (owner.settings.isScreensaverShown()) {
            owner.showBillow(1);
        }
        owner.setAnimating(false);
        // 80 ms is the idle frame interval; ScreenSaverShowListener lowers it to 10 ms while
        // animating.
        owner.screenView.setFrameInterval(80L);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
