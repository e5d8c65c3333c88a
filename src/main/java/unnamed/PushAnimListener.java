/*
 * Forwards a push layout's animation events to its status-change listener, choosing the call by
 * direction. For an opening animation, attach maps to show and update to collapse. For a closing
 * animation, attach maps to hide and update to expand.
 */
package unnamed;

import com.alterel.battery.view.PushRelativeLayout;

public class PushAnimListener extends NoOpAnimationListener {

    final boolean opening;
    final PushRelativeLayout layout;

    public PushAnimListener(PushRelativeLayout layout, boolean opening) {
        this.layout = layout;
        this.opening = opening;
    }

    @Override
    public void onUpdate(ChildContainer animators) {
        if (PushRelativeLayout.getStatusChangeListener(layout) != null) {
            if (opening) {
                PushRelativeLayout.getStatusChangeListener(layout).collapse();
            } else {
                PushRelativeLayout.getStatusChangeListener(layout).expand();
            }
        }
        super.onUpdate(animators);
    }

    /**
     * Unlike onUpdate, this does not call the base implementation. Nothing happens when the layout
     * has no listener.
     */
    @Override
    public void onAttach(ChildContainer animators) {
        if (PushRelativeLayout.getStatusChangeListener(layout) != null) {
            if (opening) {
                PushRelativeLayout.getStatusChangeListener(layout).show();
            } else {
                PushRelativeLayout.getStatusChangeListener(layout).hide();
            }
        }
    }
}
