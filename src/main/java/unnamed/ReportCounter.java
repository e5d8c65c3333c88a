package unnamed;

import android.content.Context;

/**
 * An enabled switch counted by the daily report, table cmbattery_switch.
 */
public class ReportCounter {
    public ReportCounter(final Context context, final byte which, final byte value) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_switch");
        request.putByte("switch", which);
        request.putByte("value", value);
        request.send(context);
    }
}
