package unnamed;

import android.content.Context;

/**
 * A click on a results card, table cmbattery_card: the card's code and the action.
 */
public class ReportEvent {
    public ReportEvent(final Context context, final CardId card, final int action) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_card");
        request.putInt("card", card == null ? -1 : card.getCode());
        request.putByte("action", (byte) action);
        request.send(context);
    }
}
