package unnamed;

import android.content.Context;

/**
 * Network usage past the limit, table cmbattery_netlog: time (s), traffic (KB), a note and the
 * usage log in five parts.
 */
public class NetLogReport {
    public NetLogReport(final Context context, final int time, final int traffic, final String note,
                        final String log1, final String log2, final String log3, final String log4, final String log5) {
        ReportRequest request = new ReportRequest(context.getPackageName());
        request.setTableName("cmbattery_netlog");
        request.putInt("time", time);
        request.putInt("traffic", traffic);
        request.putString("note", note == null ? "" : note);
        String[] logs = {log1, log2, log3, log4, log5};
        for (int i = 0; i < logs.length; i++) {
            request.putString("log" + (i + 1), logs[i] == null ? "" : logs[i]);
        }
        request.send(context);
    }
}
