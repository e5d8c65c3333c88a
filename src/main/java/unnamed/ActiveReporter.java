package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * The usage-event entry point: records events as offline points and schedules their upload
 * through OfflinePointReporter.
 */
public class ActiveReporter {
    private static ActiveReporter instance;
    private final OfflinePointReporter points;

    private ActiveReporter(final Context context) {
        points = OfflinePointReporter.getInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized ActiveReporter getInstance(final Context context) {
        if (instance == null) {
            instance = new ActiveReporter(context);
        }
        return instance;
    }

    public void report(final HashMap params) {
        points.recordParams(params);
    }

    public void report(final String action) {
        points.recordAction(action);
    }

    /**
     * Counts the records kept so far and uploads the counts when due.
     */
    public void report() {
        points.scheduleReport();
    }

    /**
     * The active alarm's report: one "active" point, then the upload check.
     */
    public void reportActive() {
        points.recordAction("active");
        points.scheduleReport();
    }

    /**
     * Writes the records still in memory to their file.
     */
    public void stop() {
        points.flush();
    }
}
