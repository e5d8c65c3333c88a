/*
 * Lays out the owner's screen-saver guide on each animation frame. The animated int is the battery
 * view's top, and the panel background, title, description, enable button and cancel button follow
 * at fixed offsets from it. Each element moves only while its top stays within the screen height
 * plus a margin. The title and description tops are also stored on the owner.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Paint;

class ScreenSaverAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ScreenSaverManager2 owner;

    ScreenSaverAnimationUpdater(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast requires an animator that produces Integer values; a float animator would throw
        // ClassCastException here.
        int top = (int) animator.getAnimatedValue();
        owner.batteryView.layout(0, top, 0, 0);
        owner.batteryView.setState(owner.batteryInfo);
        // For example, a top of 300 with a panelOffset of 120 starts the panel at 420, and the
        // panel spans panelHeight below that.
        top += owner.panelOffset;
        // Once the panel passes screenHeight plus gap, nothing below it is laid out again, so
        // those views stay where the last in-range frame left them.
        if (top <= owner.screenHeight + owner.gap) {
            owner.panelBackground.layout(owner.panelBackground.getLeft(), top, owner.panelBackground.getRight(),
                    top + owner.panelHeight);
            int titleTop = top + owner.titleOffset;
            // reservedSize and reservedOffset are recorded even when their text is not moved, and
            // ScreenSaverShowListener saves them when the show ends.
            owner.reservedSize = titleTop;
            if(titleTop <= owner.screenHeight + owner.spacing) {
                owner.titleText.layout(owner.titleText.getLeft(), titleTop, owner.titleText.getRight(), 0);
            }
            int descTop = top + owner.descriptionOffset;
            owner.reservedOffset = descTop;
            if(descTop <= owner.screenHeight + owner.spacing) {
                owner.descriptionText.layout(owner.descriptionText.getLeft(), descTop, owner.descriptionText.getRight(),
                        descTop + owner.descriptionText.getHeight());
            }
            int enableTop = top + owner.enableOffset;
            if (enableTop <= owner.screenHeight + owner.gap) {
                owner.enableButton.setAlign(Paint.Align.CENTER);
                owner.enableButton.layout(owner.enableButton.getLeft(), enableTop, owner.enableButton.getRight(),
                        enableTop + owner.buttonHeight);
            }
            int cancelTop = top + owner.cancelOffset;
            if (cancelTop <= owner.screenHeight + owner.gap) {
                owner.cancelButton.setAlign(Paint.Align.CENTER);
                owner.cancelButton.layout(owner.cancelButton.getLeft(), cancelTop, owner.cancelButton.getRight(),
                        cancelTop + owner.buttonHeight);
            }
        }
    }
}
