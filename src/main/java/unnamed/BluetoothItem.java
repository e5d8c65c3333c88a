/*
 * Offers turning Bluetooth off as an optimize item. refresh fills the row only while Bluetooth is
 * on, leaving it unselected by default, and startOptimize switches Bluetooth off only when the
 * user selected the item.
 */
package unnamed;

import com.alterel.battery.R;

public class BluetoothItem extends OptimizeItem {
    private BluetoothToggle mBluetooth;
    
    protected BluetoothItem() {
        super(null);
        
    }

    @Override
    public void refresh() {
        // When Bluetooth is off, no field is touched, so the item keeps whatever it held before.
        if (mBluetooth.isEnabled()) {
            mSelectable = true;
            mIcon = mResources.getDrawable(R.drawable.opt_item_bluetooth);
            mStatus = STATUS_UNSELECTED;
            
            if (mBluetooth.hasBondedDevices()) {
                mSummary = mResources.getString(R.string.opt_on_connect_summary);
            } else {
                mSummary = mResources.getString(R.string.opt_on_unconnect_summary);
            }
        }
    }

    @Override
    public boolean startOptimize() {
        boolean res = false;
        if (mStatus == STATUS_SELECTED) {
            mBluetooth.setEnabled(false);
            res = super.startOptimize();
        }
        return res;
    }
}
