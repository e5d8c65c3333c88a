package unnamed;

import android.content.Context;

/**
 * A white-list change, table cmbattery_whitelist: the action and the package.
 */
public class WhiteListReporter {
    public WhiteListReporter(final Context context, final byte action, final String pkg) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_whitelist");
        request.putByte("action", action);
        request.putString("pkg", pkg == null ? "" : pkg);
        request.send(context);
    }
}
