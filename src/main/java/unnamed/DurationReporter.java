package unnamed;

import android.content.Context;

/**
 * Seconds spent on a screen, table cmbattery_duration; the screens not concerned are 0.
 */
public class DurationReporter {
    public DurationReporter(final Context context, final int saver, final int scan, final int optimize, final int result) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_duration");
        request.putInt("saver", saver);
        request.putInt("scan", scan);
        request.putInt("optimize", optimize);
        request.putInt("result", result);
        request.send(context);
    }
}
