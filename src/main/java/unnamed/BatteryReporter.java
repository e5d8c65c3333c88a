package unnamed;

import android.content.Context;

/**
 * A notification row, table cmbattery_notify: op (1 click, 3 show), the notification style
 * (5 merged into the status bar, 1 plain), its state, the view or scenario, the entry and the
 * area clicked.
 */
public class BatteryReporter {
    public BatteryReporter(final Context context, final byte op, final byte style, final byte state,
                           final byte scene, final byte entry, final byte area) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_notify");
        request.putByte("op", op);
        request.putByte("style", style);
        request.putByte("state", state);
        request.putByte("scene", scene);
        request.putByte("entry", entry);
        request.putByte("area", area);
        request.send(context);
    }
}
