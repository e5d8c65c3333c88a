/*
 * Applies each animated integer value to the PushRelativeLayout as its height.
 */
package unnamed;

import com.alterel.battery.view.PushRelativeLayout;

public final class PushLayoutUpdater implements ValueListener {
    final PushRelativeLayout layout;

    public PushLayoutUpdater(PushRelativeLayout pushRelativeLayout) {
        this.layout = pushRelativeLayout;
    }

    @Override
    public final void onValueChanged(AnimatorBuilder updateEvent) {
        // The value must be a boxed Integer; any other type throws ClassCastException.
        int intValue = ((Integer) updateEvent.getValue()).intValue();
        PushRelativeLayout.applyLayoutHeight(this.layout, intValue);
    }
}
