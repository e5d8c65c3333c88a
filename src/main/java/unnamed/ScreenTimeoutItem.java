/*
 * Offers shortening the screen timeout. refresh preselects the item when the controller's value
 * exceeds 60000, and startOptimize sets the value to 60000.
 */
package unnamed;

import android.content.Context;

import com.alterel.battery.R;

public class ScreenTimeoutItem extends OptimizeItem {
    private ScreenTimeoutController mTimeout;

    public ScreenTimeoutItem(Context context) {
        super(context);
        mTimeout = ScreenTimeoutController.getInstance(context);
        mTitle = mResources.getString(R.string.opt_timeout_title);
    }
    
    @Override
    public void refresh() {
        if (mTimeout.getValue() > 60000) {
            mSelectable = true;
            mStatus = STATUS_SELECTED;
            mSummary = mResources.getString(R.string.opt_timeout_summary);
            mIcon = mResources.getDrawable(R.drawable.opt_item_timeout);
        }
    }


    @Override
    public boolean startOptimize() {
        boolean res = false;
        if (mStatus == STATUS_SELECTED) {
            mTimeout.setValue(60000);
            // The value is read back, so the item is marked done only if the write took effect.
            // Otherwise it stays selected and false is returned.
            if (mTimeout.getValue() <= 60000) {
                res = super.startOptimize();
            }
        }
        return res;
    }
}
