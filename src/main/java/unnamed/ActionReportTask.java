/*
 * Uploads the text "action=" followed by the stored action and, only if the upload reports
 * success, records the current time as the last successful report.
 */
package unnamed;

import com.alterel.battery.CMBatteryApp;

final class ActionReportTask implements Runnable {
    final String action;

    ActionReportTask(String action) {
        this.action = action;
    }

    @Override
    public void run() {
        if(OfflineReportClient.uploadText("action=" + this.action)) {
            ReporterConfig.getInstance(CMBatteryApp.getApp()).setLastReportSuccessTime(System.currentTimeMillis());
        }

    }
}
