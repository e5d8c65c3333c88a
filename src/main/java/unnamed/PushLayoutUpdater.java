package unnamed;

import com.alterel.battery.view.PushRelativeLayout;

public final class PushLayoutUpdater implements UpdateListener {
    final PushRelativeLayout layout;

    public PushLayoutUpdater(PushRelativeLayout pushRelativeLayout) {
        this.layout = pushRelativeLayout;
    }

    @Override
    public final void onUpdate(UpdateEvent updateEvent) {
        // The update value must be an Integer pull height, else the cast throws.
        int intValue = ((Integer) updateEvent.getValue()).intValue();
        PushRelativeLayout.setPullHeight(this.layout, intValue);
    }
}
