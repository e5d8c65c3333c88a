package unnamed;

import android.content.Context;

/**
 * A row of the ad / gift-box table cmbattery_ad: which page, what happened, where, for how many
 * seconds, which kind of page was shown, and a click or failure reason.
 */
public class StatsReporter {
    public static final int AD_TYPE_NATIVE = 1;
    public static final int AD_TYPE_FALLBACK = 2;
    public static final int PAGE_RESULTS = 3;

    public static final int SHOW_TYPE_NATIVE = 1;
    public static final int SHOW_TYPE_FALLBACK = 2;

    public static final int ACTION_REQUEST = 1;
    public static final int ACTION_SHOW = 2;
    public static final int ACTION_CLICK = 3;

    public static final int SCENE_AD_DIALOG = 1;
    public static final int ENTRY_GIFT_BOX = 2;

    public static final int REASON_TIMEOUT = 1;
    public static final int REASON_NETWORK_ERROR = 2;
    public static final int REASON_NO_FILL = 3;
    public static final int REASON_OTHER_ERROR = 4;

    public StatsReporter(final Context context, final byte page, final byte action, final byte scene,
                         final int duration, final byte showType, final byte clickId) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_ad");
        request.putByte("page", page);
        request.putByte("action", action);
        request.putByte("scene", scene);
        request.putInt("duration", duration);
        request.putByte("showtype", showType);
        request.putByte("clickid", clickId);
        request.send(context);
    }
}
