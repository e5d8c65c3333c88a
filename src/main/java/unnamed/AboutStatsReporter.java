package unnamed;

import android.content.Context;

/**
 * The about page: 0 shown, other values the link clicked, table cmbattery_about.
 */
public class AboutStatsReporter {
    public AboutStatsReporter(final Context context, final int click) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_about");
        request.putByte("click", (byte) click);
        request.send(context);
    }
}
