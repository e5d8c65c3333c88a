package unnamed;

/**
 * Told by a ScanningView when the scan animation that was running is stopped.
 */
public interface ScanStateCallback {
    void onStateChanged();
}
