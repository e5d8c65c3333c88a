/*
 * Application class that sets up shared state at start-up: a crash handler, first-launch referrer
 * reports, a Volley request queue, a content resolver and the process role. In the main process
 * only, onCreate also sets up the screen saver, starts BatteryBackService, checks the soft
 * database, posts an init task to a dedicated worker thread, binds the battery service client and
 * schedules reports. Other code reaches this state through static getters, which return null until
 * onCreate has set them in that process.
 */
package com.alterel.battery;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alterel.battery.service.BatteryBackService;
import com.alterel.report.DailyAndNewInstallReportReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

import unnamed.ProcessRole;
import unnamed.ReportPrefs;
import unnamed.DeviceInfoReport;
import unnamed.CrashHandler;
import unnamed.ReferrerReport;
import unnamed.ReportDispatcher;
import unnamed.RequestQueue;
import unnamed.Volley;
import unnamed.ActivityTracker;
import unnamed.AppInitTask;
import unnamed.AppStateCallback;
import unnamed.EmptyCallback;
import unnamed.ScreenEventListener;
import unnamed.LayoutIds;
import unnamed.PowerHelper;
import unnamed.BatteryPolicies;
import unnamed.SoftDbFile;
import unnamed.ProcessMonitorScheduler;
import unnamed.ScreenSaverFacade;
import unnamed.BatteryServiceClient;
import unnamed.BatteryServiceApi;

public class CMBatteryApp extends Application {
	
	protected static CMBatteryApp instance;
	
	private static RequestQueue helper;
	private static ContentResolver contentResolver;

	private static BatteryServiceApi batteryModule = null;
	
	/**
	 * The static initializer starts this thread when the class loads, so workerHandler can take
	 * posts before onCreate runs.
	 */
	private static final HandlerThread workerThread;
	public static final Handler workerHandler;
	
	static {
		workerThread = new HandlerThread("main_working");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
	}
	public static CMBatteryApp app = null;
	
	private String processName = "";
	
	private BatteryServiceClient taskManager = null;
	
	public static BatteryServiceClient getTaskManager(CMBatteryApp instance) {
		return instance.taskManager;
	}

	public static BatteryServiceApi setBatteryModule(BatteryServiceApi batteryModule) {
		CMBatteryApp.batteryModule = batteryModule;
		return batteryModule;
	}

	public CMBatteryApp() {
		super();
		// The system constructs the application before onCreate, so instance is set earlier than
		// app.
		instance = this;
	}
	public static CMBatteryApp getInstance(){
		if(instance==null){
			instance = new CMBatteryApp();
		}
		return instance;
	}
		@Override
	public void onCreate() {
		// The crash handler is installed before anything else, even super.onCreate, so it is in
		// place for the rest of start-up.
		CrashHandler.getInstance().initialize(this.getApplicationContext());
		// This first-launch branch runs before the process-role check, so it runs in whichever
		// process starts first. A second report is sent only when the soft_db_config preferences
		// already hold a non-empty soft_db_version.
		if(!ReportPrefs.getInstance(this.getApplicationContext()).isFirstEnter()){
			ReportPrefs.getInstance(this.getApplicationContext()).setFirstEnter(true);
			new ReferrerReport(this.getApplicationContext() ,(byte) 2,"", 
					(byte) 0, (byte) 0);
			String soft_db_version = 
					this.getApplicationContext().getSharedPreferences("soft_db_config",
							Context.MODE_PRIVATE).getString("soft_db_version", "");
		    if(!soft_db_version.contentEquals("")){
		    	new ReferrerReport(this.getApplicationContext() ,(byte) 3, "",  
		    			(byte) 0, (byte) 0);
		    }
		}
		super.onCreate();
		
		registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
		
		// getApp() returns null until this line. PowerHelper and the helper below depend on it.
		this.app = this;
		PowerHelper.init(app);
		helper = Volley.newRequestQueue(app);
		contentResolver = this.getContentResolver();
		// The role checks below depend on initProcess having been given this name.
		processName  = getCurrentProcessName();
		ProcessRole.initProcess(processName);
		
		if(ProcessRole.isServiceProcess()){
			
		}
		if(ProcessRole.isMainProcess()){
			ScreenSaverFacade screenSaver = ScreenSaverFacade.getInstance(this.app);
			LayoutIds layoutIds = BatteryPolicies.HEALTH_RULE;
			screenSaver.setLevel(R.layout.screensaver_knob);
			ScreenSaverFacade.getInstance(this.app).resetViews();
			startService(new Intent(this.app,BatteryBackService.class));
			new SoftDbFile(CMBatteryApp.this.getApp()).checkAndUpdateDb();
			// AppInitTask runs on the worker thread, not on the main thread.
			workerHandler.post(new AppInitTask(this));
			initTaskManager();
			ReportDispatcher.getInstance().register(this, new DeviceInfoReport(this));
			DailyAndNewInstallReportReceiver.scheduleDailyReport(this);

			ProcessMonitorScheduler.startMonitor(CMBatteryApp.getApp());
		}
	}
	public static BatteryServiceApi getBatteryModule() {
		return batteryModule;
	}
	
	public static CMBatteryApp getApp(){
		return app;
	}
	
	/**
	 * The first line of /proc/self/cmdline holds the process name followed by NUL bytes, and trim
	 * removes them because NUL is below a space. A missing file, a read error or an empty line
	 * falls back to ApplicationInfo's process name.
	 */
	public String getCurrentProcessName() {
        File file = new File("/proc/self/cmdline");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String str = reader.readLine();
                if (!TextUtils.isEmpty(str)) {
                    return str.trim();
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
        }
	    return getApplicationInfo().processName;
	}
	public static RequestQueue getAppComponent(){
		return helper;
	}

	public static ContentResolver getAppResolver(){
		return contentResolver;
	}
	/**
	 * A second call leaves the existing client alone. Both listeners are attached before bind is
	 * called.
	 */
	public void initTaskManager() {
		if (taskManager == null) {
			taskManager = new BatteryServiceClient(new AppStateCallback(this));
			
		    taskManager.setDataListener(new EmptyCallback(this));
			taskManager.setStateListener(new ScreenEventListener(this));
			taskManager.bind((Context)this);
		}
	}
	private static Intent closeDialogIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	
	public static void sendCloseSystemDialogs(String reason) {
		if(reason != null){
			closeDialogIntent.putExtra("reason", reason);
		}
		CMBatteryApp.getInstance().getApplicationContext().sendBroadcast(closeDialogIntent);
    }
	/**
	 * Only the most recent task is checked, by comparing its top activity's package with a fixed
	 * package name. A null or empty task list gives false.
	 */
	public static boolean isAppOnTop(Context context) {
	     List<ActivityManager.RunningTaskInfo> tasks = 
	          ((ActivityManager)context.getSystemService("activity")).getRunningTasks(1);
	     if (tasks == null || tasks.isEmpty()) {
	         return false;
	     }
	     ComponentName topActivity = tasks.get(0).topActivity;
	     String pkgName = "com.alterel.battery";
	     return topActivity.getPackageName().equals(pkgName);
	   }

}
