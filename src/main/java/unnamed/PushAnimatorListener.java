/*
 * Animation listener bound to a PushRelativeLayout and a visibility flag chosen at construction.
 * On start and on end it fetches the layout's pull callback and, only when one exists, branches on
 * the flag; the end handler then defers to the empty base listener.
 */
package unnamed;

import com.alterel.battery.view.PushRelativeLayout;

public final class PushAnimatorListener extends EmptyAnimatorListener {
    final PushRelativeLayout layout;
    final boolean visible;

    /**
     * visible selects the branch taken in both callbacks.
     */
    public PushAnimatorListener(PushRelativeLayout pushRelativeLayout, boolean visible) {
        this.layout = pushRelativeLayout;
        this.visible = visible;
    }

    @Override
    public final void onAnimationEnd(AnimationJob animation) {
        if (PushRelativeLayout.getPullCallback(this.layout) != null) {
            if (this.visible) {
                PushRelativeLayout.getPullCallback(this.layout);
            } else {
                PushRelativeLayout.getPullCallback(this.layout);
            }
        }
        super.onAnimationEnd(animation);
    }

    @Override
    public final void onAnimationStart(AnimationJob animation) {
        if (PushRelativeLayout.getPullCallback(this.layout) != null) {
            if (this.visible) {
                PushRelativeLayout.getPullCallback(this.layout);
            } else {
                PushRelativeLayout.getPullCallback(this.layout);
            }
        }
    }
}
