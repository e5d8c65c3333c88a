/*
 * Uploads the prepared query string on the worker thread at once, ignoring the result.
 */
package unnamed;

final class ImmediateSendTask implements Runnable {
    final String payload;

    ImmediateSendTask(String payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        OfflineReportClient.uploadText(this.payload);
    }
}
