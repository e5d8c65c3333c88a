package unnamed;

import android.content.Context;

import com.alterel.battery.CMBatteryApp;

import java.util.ArrayList;

/**
 * Sends table rows to the stats server through OfflineReportClient. Rows wait until an immediate
 * row comes or MAX_PENDING rows are queued; each upload starts with the public row, then one
 * line per table row. Rows stay queued when the upload fails (at most MAX_KEPT of them).
 */
public class ReportDispatcher {
    private static final int MAX_PENDING = 10;
    private static final int MAX_KEPT = 200;
    private static ReportDispatcher instance;

    private Context context;
    private BaseReport publicRow;
    private final ArrayList<String> pending = new ArrayList<String>();

    public static synchronized ReportDispatcher getInstance() {
        if (instance == null) {
            instance = new ReportDispatcher();
        }
        return instance;
    }

    /**
     * Keeps the application context and the public row sent with every upload.
     */
    public synchronized void register(final Context context, final BaseReport publicRow) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.publicRow = publicRow;
    }

    /**
     * Makes sure the dispatcher has a context, taken from the application when nothing registered.
     */
    public static void init() {
        ReportDispatcher dispatcher = getInstance();
        synchronized (dispatcher) {
            if (dispatcher.context == null && CMBatteryApp.getApp() != null) {
                dispatcher.context = CMBatteryApp.getApp().getApplicationContext();
            }
        }
    }

    /**
     * Makes sure there is a public row, built from the device when nothing registered one.
     */
    public static void prepare() {
        ReportDispatcher dispatcher = getInstance();
        synchronized (dispatcher) {
            if (dispatcher.publicRow == null && dispatcher.context != null) {
                dispatcher.publicRow = new DeviceInfoReport(dispatcher.context);
            }
        }
    }

    /**
     * Queues the row; sends the queue when the row is immediate or the queue is full. Runs on the
     * caller's thread (the report thread), since the upload blocks.
     */
    public synchronized boolean dispatch(final BaseReport row) {
        pending.add(row.toLine());
        if (!row.isImmediate() && pending.size() < MAX_PENDING) {
            return false;
        }
        return flush();
    }

    public synchronized boolean flush() {
        if (pending.isEmpty()) {
            return true;
        }
        StringBuilder body = new StringBuilder();
        if (publicRow != null) {
            body.append(publicRow.toLine()).append('\n');
        }
        for (String line : pending) {
            body.append(line).append('\n');
        }
        boolean sent = OfflineReportClient.uploadText(body.toString());
        if (sent) {
            pending.clear();
        } else {
            while (pending.size() > MAX_KEPT) {
                pending.remove(0);
            }
        }
        return sent;
    }
}
