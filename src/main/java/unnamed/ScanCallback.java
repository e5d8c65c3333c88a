package unnamed;

import java.util.ArrayList;

/**
 *  Scanning callback
 *
 */
public interface ScanCallback {
	/**
	 * Call this once scan complete
	 */
	public abstract void onScanResult(ArrayList enabledItems);

	/**
	 * Call this once nothing was found
	 */
	public abstract void onScanEmpty();
}
