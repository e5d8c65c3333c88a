package unnamed;

import android.content.Context;

/**
 * Sends one row as soon as it is built. (active, value, notify) goes to cmbattery_active: active 1
 * is the 6-hourly daily report, 2 and 4 the main page's daily report, 3 the screen saver, 5-7 the
 * enabled switches, 8 an entry from the notification. (target, dot) is a menu click on a
 * ClickTarget, with whether its red dot was shown, in cmbattery_menu.
 */
public class ClickReporter {
    public ClickReporter(final Context context, final byte active, final byte value, final byte notify) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_active");
        request.putByte("active", active);
        request.putByte("value", value);
        request.putByte("notify", notify);
        request.send(context);
    }

    public ClickReporter(final Context context, final byte target, final boolean dotShown) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_menu");
        request.putByte("click", target);
        request.putByte("dot", (byte) (dotShown ? 1 : 0));
        request.send(context);
    }
}
