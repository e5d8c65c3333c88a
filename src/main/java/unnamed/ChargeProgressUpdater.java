/*
 * Fades the owner's slide tip text and charge-time digits together by applying the animated float
 * to both as an int alpha on each frame.
 */
package unnamed;

import android.animation.ValueAnimator;

class ChargeProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ScreenSaverManager2 owner;

    ChargeProgressUpdater(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float alpha = (float) animator.getAnimatedValue();
        if (owner.slideTipText != null) {
            // The cast truncates, so 127.9 becomes alpha 127.
            owner.slideTipText.setAlpha((int) alpha);
        }
        if (owner.chargeTimeText != null) {
            owner.chargeTimeText.setNumberAlpha((int) alpha);
        }
    }
}
