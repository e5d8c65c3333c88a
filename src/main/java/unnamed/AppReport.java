package unnamed;

import android.content.Context;

/**
 * An installed known app, table cmbattery_app: its index in the daily list, version, system flag.
 */
public class AppReport {
    public AppReport(final Context context, final byte app, final String version, final byte system) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_app");
        request.putByte("app", app);
        request.putString("ver", version == null ? "" : version);
        request.putByte("sys", system);
        request.send(context);
    }
}
