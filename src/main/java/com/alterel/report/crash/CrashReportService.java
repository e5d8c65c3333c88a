/*
 * Delivers a crash report by making an HTTP GET to a URL passed in an intent. startReport puts the
 * URL in an intent with the crash_report action. onHandleIntent checks that action and a non-empty
 * URL, then starts a new thread running CrashReportTask. sendCrashReport exposes the private
 * postCrashReport to other classes. postCrashReport uses 30 s connect and read timeouts, logs the
 * response code and always disconnects.
 */
package com.alterel.report.crash;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.CrashReportTask;

public class CrashReportService extends IntentService {
    public static void sendCrashReport(CrashReportService crashReportService, String string) {
        crashReportService.postCrashReport(string);
    }

    public CrashReportService() {
        super("CrashReportService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String string;
        // Short-circuiting means the extra is read only for the matching action; a missing or
        // empty URL sends nothing.
        if ("com.alterel.battery.crash_report".equals(intent.getAction()) && !TextUtils.isEmpty(string = intent.getStringExtra("extra_url"))) {
            // A separate thread lets onHandleIntent return at once, so the request is not tied to
            // the service's worker.
            Thread report =  new Thread(new CrashReportTask(this, string));
            report.start();
        }
    }

    private void postCrashReport(String string) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection)new URL(string).openConnection();
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            if (urlConnection != null) {
                // getResponseCode connects and sends the request. Any failure here or in URL
                // parsing lands in the catch and is only printed.
                int responseCode = urlConnection.getResponseCode();
                Log.i("CrashReportService", "[reportCrash] Server reply: " + responseCode);
                switch (responseCode) {
                    default: {
                        break;
                    }
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Runs on success and failure alike; the connection stays null if the URL could not be
            // opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public static void startReport(String string, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CrashReportService.class);
        intent.setAction("com.alterel.battery.crash_report");
        intent.putExtra("extra_url", string);
        context.startService(intent);
    }

}
