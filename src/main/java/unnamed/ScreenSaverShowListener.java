/*
 * Drives the owner through the show animation. On start it cancels earlier animations and switches
 * to 10 ms frames. On end it records the guide as shown, saves the title and description tops,
 * hides the panel background and, unless cancelled, refreshes the battery view and starts the
 * alpha fade.
 */
package unnamed;

import android.animation.Animator;

class ScreenSaverShowListener implements Animator.AnimatorListener {
    final ScreenSaverManager2 owner;

    ScreenSaverShowListener(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Earlier animations are cancelled before cancelled is cleared, so any flag set by that
        // cancel is wiped and the show runs normally.
        owner.cancelAnimations();
        owner.cancelled = false;
        owner.setAnimating(true);
        owner.screenView.setFrameInterval(10L);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.settings.setScreensaverShown(true);
        // These are the tops that ScreenSaverAnimationUpdater stored during the last frame, saved
        // under these two setting keys.
        SettingsConfig.getInstance(owner.context).setIntSetting("screen_saver_top_title", owner.reservedSize);
        SettingsConfig.getInstance(owner.context).setIntSetting("screen_saver_top_STRING", owner.reservedOffset);
        owner.panelBackground.setBackgroundVisible(false);
        // A cancel during the show skips the fade-in and consumes the flag.
        if (owner.cancelled) {
            owner.cancelled = false;
        } else {
            if (owner.batteryView != null) {
                owner.batteryView.setState(owner.batteryInfo);
            }
            owner.alphaAnimator.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
