package unnamed;

import android.content.Context;

/**
 * Page and click rows of table cmbattery_ui: kind says which entry sent it, value what was seen or
 * clicked. The results page row goes to cmbattery_result with the number of cards shown.
 */
public class StatisticsReporter {
    private static final byte KIND_PAGE = 1;
    private static final byte KIND_CLICK = 2;
    private static final byte KIND_BUTTON = 3;
    private static final byte KIND_OTHER = 4;
    private static final byte KIND_OPTIMIZE_PAGE = 5;
    private static final byte KIND_RESULT_PAGE = 6;

    public static void report(final Context context, final byte value) {
        send(context, KIND_PAGE, value);
    }

    public static void reportClick(final Context context, final byte value) {
        send(context, KIND_CLICK, value);
    }

    public static void reportButtonClick(final Context context, final byte value) {
        send(context, KIND_BUTTON, value);
    }

    public static void reportOtherClick(final Context context, final byte value) {
        send(context, KIND_OTHER, value);
    }

    public static void reportOptimizePage(final Context context, final byte value) {
        send(context, KIND_OPTIMIZE_PAGE, value);
    }

    public static void reportOptimizeResultPage(final Context context, final byte value) {
        send(context, KIND_RESULT_PAGE, value);
    }

    public static void reportResultsPage(final Context context, final CardManager cardManager, final int from) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_result");
        request.putByte("from", (byte) from);
        request.putInt("cards", cardManager == null ? 0 : cardManager.getCardCount());
        request.send(context);
    }

    private static void send(final Context context, final byte kind, final byte value) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_ui");
        request.putByte("kind", kind);
        request.putByte("value", value);
        request.send(context);
    }
}
