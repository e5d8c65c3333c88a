package unnamed;

import android.content.Context;

/**
 * A force stop through the system details page, table cmbattery_forcestop: where it started, the
 * package, the outcome, and the durations in ms.
 */
public class ForceStopReport {
    public ForceStopReport(final Context context, final byte source, final String pkg, final byte state,
                           final int duration, final int elapsed) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_forcestop");
        request.putByte("source", source);
        request.putString("pkg", pkg == null ? "" : pkg);
        request.putByte("state", state);
        request.putInt("duration", duration);
        request.putInt("elapsed", elapsed);
        request.send(context);
    }
}
