/*
 * Callback told on each scan progress update whether the scan has finished.
 */
package unnamed;

public interface OptimizeCallback {
    void onScanProgressUpdate(boolean finished);
}
