/*
 * Runs on the worker handler after a delay and sets the shared static postEnabled flag back to
 * true, so that later scheduleReport calls post the load task again.
 */
package unnamed;

final class EnableReportTask implements Runnable {
    final OfflinePointReporter owner;

    EnableReportTask(OfflinePointReporter reporter) {
        owner = reporter;
    }

    @Override
    public final void run() {
        OfflinePointReporter.postEnabled = true;
    }
}
