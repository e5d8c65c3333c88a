/*
 * Toggle controller over a BluetoothAdapter. isEnabled reads the adapter state into the enabled
 * and state fields, and setEnabled asks the adapter to switch on or off. With no adapter, both
 * calls return false and leave the cached fields as they were.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothToggle extends ToggleController {

	private BluetoothAdapter adapter;
	
	@Override
	public boolean isEnabled() {
		boolean result = false;
		if (this.adapter != null) {
			int state = this.adapter.getState();
			// A radio that is still starting up already counts as enabled with state 1; every
			// other state gives disabled with 0.
			if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON) {
				enabled = true;
				this.state = 1;
			} else {
				enabled = false;
				this.state = 0;
			}
			result = this.enabled;
		}
		return result;
	}
	
	@Override
	public boolean setEnabled(boolean enable) {
		boolean result = false;
		if (this.adapter == null) {
			result = false;
		} else {
			if (enable) {
				this.adapter.enable();
			} else {
				this.adapter.disable();
			}
			// true means only that the request was made. enable and disable return before the
			// radio has switched, so isEnabled may still report the old state.
			result = true;
		}
		return result;
	}
	
	public boolean hasBondedDevices() {
		Set<BluetoothDevice> devices = this.adapter.getBondedDevices();
		return devices != null && devices.size() > 0;
	}

	protected BluetoothToggle() {
		super(null);
	}
}
