/*
 * Processes queued report Intents for ReportService. The constructor adds its intent to the shared
 * pendingReports queue. run polls the head, initialises ReportDispatcher, waits seven seconds,
 * then drains the queue, rebuilding each intent as a ReportData row and calling report on it.
 * Intents queued by other tasks during the wait go to whichever run polls them first.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alterel.report.ReportService;

import java.util.HashMap;
import java.util.Iterator;

public class ReportTask implements Runnable {
    final ReportService service;

    public ReportTask(final ReportService service, final Intent intent) {
        this.service = service;
        ReportService.pendingReports.add(intent);
    }

    @Override
    public void run() {
        Intent report = (Intent) ReportService.pendingReports.poll();

        ReportDispatcher.init();
        ReportDispatcher.prepare();

        try {
            Thread.sleep(7000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A task whose first poll found nothing still sleeps and then does nothing.
        while (report != null) {
            final String tableName = report.getStringExtra("TABLE_NAME");
            fillData(tableName, report);
            report = (Intent) ReportService.pendingReports.poll();
        }
    }

    /**
     * Copies only the keys named in CLASS_MAP, each read with its recorded type.
     */
    private void fillData(final String tableName, final Intent intent) {
        Log.d(ReportService.TAG, "fillData");
        HashMap classes = (HashMap) intent.getSerializableExtra("CLASS_MAP");
        Log.d(ReportService.TAG, "getSerializableExtra done");
        Iterator ite = classes.keySet().iterator();
        BaseReport dataReport = new ReportData(tableName);
        Bundle extras = intent.getExtras();
        while (ite.hasNext()) {
            String keyName = (String) ite.next();
            Log.d(ReportService.TAG, "keyName=" + keyName + ", type=" + classes.get(keyName));
            copyExtra(keyName, extras.get(keyName), (Class) classes.get(keyName), dataReport);
        }

        // Activation rows with active 1 or 2, and new-user rows with action 2, are marked
        // immediate before reporting; -1 is the value when the field is absent.
        if (tableName.equalsIgnoreCase("cmbattery_active")) {
            long active = dataReport.getLong("active", -1);
            if (active == 1 || active == 2) {
                dataReport.markImmediate();
            }
        } else if (tableName.equalsIgnoreCase("cmbattery_newuser")) {
            long action = dataReport.getLong("action", -1);
            if (action == 2) {
                dataReport.markImmediate();
            }
        }

        dataReport.report();
    }

    /**
     * Casts the extra to the recorded boxed type and calls the matching set overload. A type
     * outside these six is ignored, and a value of a different class throws ClassCastException.
     */
    private void copyExtra(final String keyName, final Object o,
                           final Class type, final BaseReport dataReport) {
        if (type.equals(Integer.class)) {
            dataReport.set(keyName, ((Integer) Integer.class.cast(o)).intValue());
        } else if (type.equals(Long.class)) {
            dataReport.set(keyName, ((Long) Long.class.cast(o)).longValue());
        } else if (type.equals(Byte.class)) {
            dataReport.set(keyName, ((Byte) Byte.class.cast(o)).byteValue());
        } else if (type.equals(String.class)) {
            dataReport.set(keyName, (String) String.class.cast(o));
        } else if (type.equals(Boolean.class)){
            dataReport.set(keyName, ((Boolean) Boolean.class.cast(o)).booleanValue());
        } else if (type.equals(Short.class)){
            dataReport.set(keyName, ((Short) Short.class.cast(o)).shortValue());
        }
    }
}
