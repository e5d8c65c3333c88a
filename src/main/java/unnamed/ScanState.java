package unnamed;

// Internal enumeration for scan state
public enum ScanState {
	/**
	 * INIT allows a new scan, SCANNING marks one in progress, and SCANNED makes further requests
	 * only notify.
	 */
	INIT,
	SCANNING,
	SCANNED
}
