package unnamed;

/**
 * Told by a ScanTask, on its scan thread, each time a scan has finished.
 */
public interface ScanTaskListener {
    void onScanFinished(ScanTask task);
}
