/*
 * Offers lowering screen brightness. refresh preselects the item when the controller reports a
 * value above 128, and startOptimize hands the controller a value of -1 and marks the item done.
 */
package unnamed;

import android.content.Context;

import com.alterel.battery.R;

public class BrightnessItem extends OptimizeItem {
    private BrightnessController mBrightness;

    public BrightnessItem(Context context) {
        super(context);
        mBrightness = BrightnessController.getInstance(context);
        mTitle = mResources.getString(R.string.opt_screen_title);
    }
    
    @Override
    public void refresh() {
        // At 128 or below, the icon and summary stay unset and the item stays unselectable.
        if (mBrightness.getValue() > 128) {
            mSelectable = true;
            mIcon = mResources.getDrawable(R.drawable.opt_item_brightness);
            mStatus = STATUS_SELECTED;
            mSummary = mResources.getString(R.string.opt_screen_summary);
        }
    }

    @Override
    public boolean startOptimize() {
        boolean res = false;
        // Only a STATUS_SELECTED item changes brightness. Any other status returns false and leaves
        // everything as it was.
        if (mStatus == STATUS_SELECTED) {
            mBrightness.setActivity(null);
            mBrightness.setValue(-1);
            res = super.startOptimize();
        }
        return res;
    }
}
