package unnamed;

import android.content.Context;

/**
 * A row of cmbattery_newuser: action 1 install referrer, 2 first start (sent at once), 3 first
 * start with a stored power DB, 0 an event given by type (1 feedback, 2 accessibility) and value.
 */
public class ReferrerReport {
    public ReferrerReport(final Context context, final byte action, final String referrer,
                          final byte type, final byte value) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_newuser");
        request.putByte("action", action);
        request.putString("referrer", referrer == null ? "" : referrer);
        request.putByte("type", type);
        request.putByte("value", value);
        request.send(context);
    }
}
