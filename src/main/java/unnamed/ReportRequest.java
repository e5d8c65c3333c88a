/*
 * Collects report fields as Intent extras addressed to ReportService in the given package. Each
 * field's boxed type goes into a map so the receiver can cast it back correctly. send attaches
 * that map as CLASS_MAP and starts the service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alterel.report.ReportService;

import java.util.HashMap;

public class ReportRequest {
    public final static String TAG = ReportRequest.class.getSimpleName();
    private HashMap classMap = new HashMap<String, Class>();
    private Intent intent = new Intent();

    /**
     * reporter is the target package name; both the component and the package are set to it.
     */
    public ReportRequest(final String reporter) {
        intent.setClassName(reporter, ReportService.class.getName());
        intent.setAction("ACTION_REPORT");
        intent.setPackage(reporter);
    }

    public void putInt(final String field, final int value) {
        intent.putExtra(field, value);
        classMap.put(field, Integer.class);
    }

    public void putString(final String field, final String value) {
        intent.putExtra(field, value);
        classMap.put(field, String.class);
    }

    public void putByte(final String field, final byte value) {
        intent.putExtra(field, value);
        classMap.put(field, Byte.class);
    }

    /**
     * The table name stays out of the type map, so ReportTask does not copy it as a field.
     */
    public void setTableName(final String tableName) {
        intent.putExtra("TABLE_NAME", tableName);
    }

    public void send(final Context context) {
        if (context == null || intent == null) {
            return;
        }

        Log.d(TAG, "report -- " + intent.getStringExtra("TABLE_NAME"));
        // The map goes in last, after every put call has registered its type.
        intent.putExtra("CLASS_MAP", classMap);
        context.startService(intent);
    }
}
