package unnamed;

/**
 * Follows a scan animation: its progress, and the end of each pass.
 */
public interface ScanCallback {
	/**
	 * @param percent how far the current pass is, from 0 to 100
	 */
	public abstract void onProgressChanged(float percent);

	/**
	 * Called once each pass has run to its end.
	 */
	public abstract void onScanFinished();
}
