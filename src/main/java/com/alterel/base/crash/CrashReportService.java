/*
 * Runs crash reporting work through an IntentService. Static starters build an explicit intent
 * with one of three private actions and start the service with the context from CrashManager's
 * environment, and onHandleIntent then dispatches on the action. A report action hands its URL to
 * a CrashReportRunnable on a new thread, which reaches requestUrl through sendReport. Both upload
 * actions call upload on the CrashUploader2 singleton.
 */
package com.alterel.base.crash;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.CrashManager;
import unnamed.CrashReportRunnable;
import unnamed.CrashUploader2;

public class CrashReportService extends IntentService {
	private static final String ACTION_REPORT = "com.alterel.crash.report";
	private static final String ACTION_UPLOAD = "com.alterel.crash.upload";
	private static final String ACTION_UPLOAD_FAILED = "com.alterel.crash.upload.failed";
	public static final String EXTRA_URL = "extra_url";
	
    /**
     * These static flags only hold what the accessors below set. They start false in each new
     * process.
     */
    static boolean reportEnabled = false;
    static boolean uploadFailed = false;

	// Called from the report thread to request the given URL.
	public static void sendReport(CrashReportService svc, String url) {
		svc.requestUrl(url);
	}
	
    public CrashReportService() {
        super("CrashReportService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored. An intent with any other action matches no branch and does
        // nothing.
        if (intent != null) {
            if (ACTION_REPORT.equals(intent.getAction())) {
        		String url = intent.getStringExtra(EXTRA_URL);
        		// An empty or missing URL skips the report. The request runs on its own thread, so
        		// onHandleIntent returns without waiting for the network.
        		if (!TextUtils.isEmpty(url)) {
					new Thread(new CrashReportRunnable(this, url),
							"CrashReportSvc").start();
				}
            } else if (ACTION_UPLOAD.equals(intent.getAction())) {
            	CrashUploader2.getInstance().upload();
            } else if (ACTION_UPLOAD_FAILED.equals(intent.getAction())) {
            	CrashUploader2.getInstance().upload();
            }
        }
    }

	/**
	 * Only the response code is read, which is enough to send the request, and the body is never
	 * read. Connect and read each time out after 30 000 ms. Any exception, such as a malformed URL
	 * or a timeout, is printed and swallowed, and an opened connection is disconnected in finally.
	 */
	private void requestUrl(final String url) {
		HttpURLConnection urlCon = null;
        try {
        	URL url2 = new URL(url);
			urlCon = (HttpURLConnection)url2.openConnection();
        	urlCon.setConnectTimeout(1000 * 30);
        	urlCon.setReadTimeout(1000 * 30);
	        if (HttpURLConnection.HTTP_OK == urlCon.getResponseCode()){
	        }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (urlCon != null) {
            	urlCon.disconnect();
            }
        }
	 }
	
	public static void startReport(String url) {
		// All three starters depend on CrashManager.getEnvironment() supplying a context.
		Context ctx = CrashManager.getEnvironment().getContext();
		Intent intent = new Intent();
		intent.setClass(ctx, CrashReportService.class);
		intent.setAction(CrashReportService.ACTION_REPORT);
		intent.putExtra(CrashReportService.EXTRA_URL, url);
		ctx.startService(intent);
	}
	
	public static void startUpload() {
		Context ctx = CrashManager.getEnvironment().getContext();
		Intent intent = new Intent();
		intent.setClass(ctx, CrashReportService.class);
		intent.setAction(CrashReportService.ACTION_UPLOAD);
		ctx.startService(intent);
	}
	
	public static void startUploadFailed() {
		Context ctx = CrashManager.getEnvironment().getContext();
		Intent intent = new Intent();
		intent.setClass(ctx, CrashReportService.class);
		intent.setAction(CrashReportService.ACTION_UPLOAD_FAILED);
		ctx.startService(intent);
	}
	
    public static void setReportEnabled(boolean enabled) {
        CrashReportService.reportEnabled = enabled;
    }

    public static boolean isReportEnabled() {
        return CrashReportService.reportEnabled;
    }

    public static void setUploadFailed(boolean failed) {
        CrashReportService.uploadFailed = failed;
    }

    public static boolean isUploadFailed() {
        return CrashReportService.uploadFailed;
    }


}
