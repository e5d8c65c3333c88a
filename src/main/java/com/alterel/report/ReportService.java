/*
 * Hands report jobs from the IntentService worker to one background HandlerThread kept in static
 * fields. The first instance constructed creates the thread and its handler, and later instances
 * reuse them, so posted ReportTasks run one at a time in post order. onHandleIntent posts a task
 * only for the "ACTION_REPORT" action.
 */
package com.alterel.report;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.ReportTask;

public class ReportService extends IntentService {
	public static final String TAG = ReportService.class.getSimpleName();
	
	private static HandlerThread reportThread = null;
	private static Handler reportHandler = null;
	
	public static Queue pendingReports = new ConcurrentLinkedQueue();
	
	public ReportService() {
		super(TAG);
		
		
		if(reportThread == null) {
			reportThread = new HandlerThread("InfocReport");
			reportThread.start();
		}
		
		if(reportHandler == null) {
			reportHandler = new Handler(reportThread.getLooper());
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent yields an empty action, which the isEmpty check then skips.
		String action = (intent == null) ? "" : intent.getAction();
		if(!TextUtils.isEmpty(action)) {
			if ("ACTION_REPORT".equals(intent.getAction())) {
				Log.d(TAG, "onHandleIntent action=" + intent.getAction() + ", tableName=" + intent.getStringExtra("TABLE_NAME"));
				// post returns at once, so the service can stop before the task runs. The task
				// still runs on the shared thread, holding this service and the intent.
				reportHandler.post(new ReportTask(this, intent));
			}
		}
	}
	
}
