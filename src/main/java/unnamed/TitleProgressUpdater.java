package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Fades in the notification text.
 */
class TitleProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ScreenSaverManager2 owner;

    TitleProgressUpdater(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float alpha = (float) animator.getAnimatedValue();
        if (owner.notificationText != null) {
            // Visibility is forced on every frame so a hidden view still shows the slide.
            owner.notificationText.setVisibility(View.VISIBLE);
            owner.notificationText.setBaseY((int) alpha);
        }
    }
}
