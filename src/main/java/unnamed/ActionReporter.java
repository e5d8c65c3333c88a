package unnamed;

import android.content.Context;

/**
 * The rating dialog, table cmbattery_rating: action (1 shown, 2 answered), the value chosen and
 * how it was given.
 */
public class ActionReporter {
    public ActionReporter(final Context context, final int action, final int value, final int type) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_rating");
        request.putByte("action", (byte) action);
        request.putByte("value", (byte) value);
        request.putByte("type", (byte) type);
        request.send(context);
    }
}
