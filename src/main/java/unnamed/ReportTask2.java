/*
 * Runnable that builds the report URL from its CloudReporter and fetches it once with 5000 ms
 * timeouts, swallowing OutOfMemoryError.
 */
package unnamed;

class ReportTask2 implements Runnable {
    final CloudReporter reporter;

    ReportTask2(CloudReporter cloudReporter) {
        this.reporter = cloudReporter;
    }

    @Override
    public void run() {
        try {
            HttpUtils.fetchUrl(this.reporter.buildReportUrl(), 5000, 1);
        } catch (OutOfMemoryError e) {
        }
    }
}
