/*
 * Optimize-list entry for the screen timeout. checkTimeout enables it with status 1 when the
 * controller's level is above 60000, and optimize then sets the level to 60000.
 */
package unnamed;

import android.content.Context;

import com.alterel.battery.R;

public final class TimeoutScanItem extends OptimizeItem {
    private ScreenTimeoutController cleanTimer;

    public TimeoutScanItem(final Context context) {
        super(context);
        this.cleanTimer = ScreenTimeoutController.getInstance(context);
        this.title = this.resources.getString(R.string.opt_timeout_title);
    }

    @Override
    public final void checkTimeout() {
        // A level of 60000 or less leaves the item untouched, in whatever state the base class
        // gave it.
        if (this.cleanTimer.getLevel() > 60000) {
            this.enabled = true;
            this.status = 1;
            this.summary = this.resources.getString(R.string.opt_timeout_summary);
            this.icon = this.resources.getDrawable(R.drawable.opt_item_timeout);
        }
    }

    @Override
    public final boolean optimize() {
        boolean b = false;
        if (this.status == 1) {
            this.cleanTimer.setLevel(60000);
            b = super.optimize();
        }
        return b;
    }
}
