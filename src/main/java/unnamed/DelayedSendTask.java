/*
 * Clears the stored version-changed flag, then uploads the payload; it is queued with a delay
 * after a version change.
 */
package unnamed;

import android.content.Context;

final class DelayedSendTask implements Runnable {
    final Context context;
    final String payload;

    DelayedSendTask(Context context, String payload) {
        this.context = context;
        this.payload = payload;
    }

    @Override
    public void run() {
        ReporterConfig.getInstance(this.context).resetVersion(false);
        OfflineReportClient.uploadText(this.payload);
    }
}
