/*
 * Scan screen that drives a ScanningView animation through a ScanController and recolours the
 * background when OptimizeManager reports a scan status. onCreate builds the view and the
 * controller and reads the launch source. onResume sends daily statistics, registers this activity
 * as the status listener, resets the view and pushes notification settings to the battery module.
 * onPause and onDestroy stop the controller. The static accessors take an instance, so that code
 * outside the class can reach its private fields and methods.
 */
package com.alterel.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.view.ScanVerticalView.ScanningView;
import com.alterel.report.DailyAndNewInstallReportReceiver;

import java.text.DateFormat;
import java.util.Date;

import unnamed.ScanController;
import unnamed.ConfigValues;
import unnamed.PageTarget;
import unnamed.ReportPrefs;
import unnamed.ClickReporter;
import unnamed.BatteryReporter;
import unnamed.ScanStopHandler;
import unnamed.ScanProgressListener2;
import unnamed.NotificationHelper3;
import unnamed.BatteryNotifier;
import unnamed.OptimizeManager;
import unnamed.OnStatusChangeListener;
import unnamed.SettingsConfig;

public class ScanningActivity extends Activity implements
    Animation.AnimationListener, OnStatusChangeListener{
  private ScanningView scanView = null;
  private View background;
  private OptimizeManager scanManager;
  /**
   * Set to 0 in onCreate and raised on every onResume, so after the first resume it is 1.
   */
  private int resumeCount;
  private TextView sysTipsView;

  private Animation fadeInAnim, fadeOutAnim;
  private int fromSource;

  private View scanProcessLayout;
  /**
   * Starts at 1 and is replaced by each onStatusChanged. The value is passed to startScan, used to
   * colour the view and forwarded to OptimizeActivity.
   */
  private int scanStatus = 1;

  /**
   * False after onCreate and after each onResume. It becomes true once a status arrives.
   */
  private boolean scanFinished;
  private ScanController scanController;

  /**
   * Each setter returns the value it stored.
   */
  public static int setResumeCount(ScanningActivity activity, int count) {
    activity.resumeCount = count;
    return count;
  }

  public static ScanController getScanController(ScanningActivity activity) {
    return activity.scanController;
  }

  public static boolean setScanFinished(ScanningActivity activity, boolean finished) {
    activity.scanFinished = finished;
    return finished;
  }

  public static ScanningView getScanView(ScanningActivity activity) {
    return activity.scanView;
  }

  public static boolean isScanFinished(ScanningActivity activity) {
    return activity.scanFinished;
  }

  public static int getResumeCount(ScanningActivity activity) {
    return activity.resumeCount;
  }

  public static TextView getSysTipsView(ScanningActivity activity) {
    return activity.sysTipsView;
  }

  public static int getScanStatus(ScanningActivity activity) {
    return activity.scanStatus;
  }

  public static boolean jumpToResultDirectly(ScanningActivity activity) {
    return activity.shouldJumpToResult();
  }

  public static int getFromSource(ScanningActivity activity) {
    return activity.fromSource;
  }

  public static void launchOptimize(ScanningActivity activity) {
    activity.openOptimizeActivity();
  }

  // Returns the count before incrementing it.
  public static int incrementResumeCount(ScanningActivity activity) {
    return activity.resumeCount++;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_scanning);
      scanManager = OptimizeManager.getInstance(getApplicationContext());
	  background = this.findViewById(R.id.background);
	  
	  scanView = (ScanningView) this.findViewById(R.id.scanning_view);
	  scanProcessLayout = this.findViewById(R.id.scan_process_lyt);
	  sysTipsView = (TextView) this.findViewById(R.id.scan_sys_tips);
	  
	  fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.main_bg_fade_in);
	  fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.main_bg_fade_out);
	  // startScan needs scanView, which is found above. It creates the controller that onPause and
	  // onDestroy later stop.
	  startScan(scanStatus);
	  scanFinished = false;
	  resumeCount = 0;
      // The source falls back to MAIN when the intent has no "from" extra.
      fromSource = this.getIntent().getIntExtra("from",
          PageTarget.MAIN.getCode());
      
      if (fromSource == PageTarget.NF_TO_MAIN.getCode()) {
          reportMergeClick();
          ConfigValues.refreshConfig(this.getApplicationContext());
          // This static flag is read again later by updateBatteryInfo.
          SplashActivity.sNotifyFlag = (ConfigValues.getNotifyFlag() == 1);
        }
      
  }
  /**
   * Sends one click report on every call, and a second report at most once per calendar day. The
   * stored time and the current time are formatted with the default date format, and the strings
   * are compared. A stored -1 means no time was saved yet, and it forces the report. For example,
   * a last report at 23:50 and a resume at 00:10 the next day give different dates, so the daily
   * report is sent although only 20 minutes have passed.
   */
  protected void reportDailyStats() {
      DailyAndNewInstallReportReceiver.scheduleDailyReport(this);

      if(ReportPrefs.getInstance(this.getApplicationContext()).isStatusbarNotifyEnabled()){
          int state = ReportPrefs.getInstance(this.getApplicationContext()).isMergeState() ? 
          		3 : 1;
          new ClickReporter(this.getApplicationContext(),(byte) 4, 
          		(byte)state, (byte) 0);
          }else{
              new ClickReporter(this.getApplicationContext(), (byte) 4, 
              		(byte) 2, (byte) 0);
          	}

      long lastReportTime = ReportPrefs.getInstance(this.getApplicationContext()).
    		  	getMainLastReportTime();
      String lastReportDate = DateFormat.getDateInstance().format(new Date(lastReportTime));

      boolean forceReport = false;

      if (lastReportTime == -1L) {
          Log.d("ScanningActivity", "didn't setup last report time, force report once");
          forceReport = true;
      }

      long current = System.currentTimeMillis();

      String currentDate = DateFormat.getDateInstance().format(new Date(current));
      if (forceReport
              || !currentDate.equals(lastReportDate)) {
    		  // The time is saved before the report object is created, so a later resume on the
    		  // same day finds today's date and skips this block.
    		  ReportPrefs.getInstance(this.getApplicationContext()).
            setMainLastReportTime(System.currentTimeMillis());

          if(ReportPrefs.getInstance(this.getApplicationContext()).isStatusbarNotifyEnabled()){
              int state = ReportPrefs.getInstance(this.getApplicationContext()).isMergeState() ? 
              		3 : 1;
        	  new ClickReporter(this.getApplicationContext(), (byte) 2, 
              		(byte)state, (byte) 0);
        }else{
            new ClickReporter(this.getApplicationContext(), (byte) 2,
            		(byte) 2, (byte) 0);
      }
   }
}
  @Override
  protected void onResume() {
      super.onResume();
	  Log.d("ScanningActivity", "onResume");
	  // Each resume stops any running scan, resets the view and clears scanFinished, so state from
	  // an earlier visit does not carry over.
	  reportDailyStats();
	  scanManager.setStatusListener(this);
	  scanManager.stopScanning();

	  this.scanView.reset();
	  resumeCount ++;
	  scanFinished = false;
	  scanProcessLayout.setVisibility(View.VISIBLE);
      sysTipsView.setVisibility(View.VISIBLE);
      updateBatteryInfo();
  }
  @Override
  protected void onPause() {
	  super.onPause();
	  Log.d("ScanningActivity", "onPause");
	  // The view is hidden and the controller stopped only while the view is visible.
	  if (scanView.getVisibility() == View.VISIBLE) {
		  scanView.setVisibility(View.GONE);
		  scanView.clearAnimation();
		  scanController.stop();
	  }
  }
  @Override
  protected void onDestroy() {
      super.onDestroy();
	  Log.d("ScanningActivity", "onDestroy");
	  scanManager.destroy();
	  
	  if (scanView != null && scanController != null) {
		  scanController.stop();
		  scanView.release();
	  }
  }

  @Override
  public void onStatusChanged(int status) {
    Log.i("ScanningActivity", "[onScanStatusChanged] status" + status);
    scanFinished = true;
    scanStatus = status;
    
    if (status == 2) 	{
	    // The listener is set just before this fade starts, and onAnimationEnd clears it, so only
	    // this fade-out leads to the orange switch.
	    fadeOutAnim.setAnimationListener(this);
	    background.startAnimation(fadeOutAnim);
    } else {
    	background.setBackgroundResource(R.color.main_blue);
    	if (scanView != null) {
    		scanView.setColorStatus(scanStatus);
    	}
    }
  }
  /**
   * Start Scanning
   */
  public void startScan(int scanStatus) {
	  scanView.setPreAnimFinishCallBack(new ScanStopHandler(this));
	  scanView.setupScan(scanStatus);
	  scanController = new ScanController(scanView);
	  scanController.setListener(new ScanProgressListener2(this));
      
  }


  /**
   * True only when OptimizeManager holds no items: 0 items gives true and 3 items give false.
   */
  private boolean shouldJumpToResult() {
	boolean bJump=false;
	int nCount=OptimizeManager.getInstance(this).getItems().size();
	if(nCount==0)
	{
		bJump=true;
	}
	Log.d("ScanningActivity", "jumpResultPageDirectly : " + bJump);
	return bJump;
  }

  /**
   * Hands the latest scan status and the launch source to OptimizeActivity.
   */
  private void openOptimizeActivity() {
	Intent intent = new Intent(this, OptimizeActivity.class);
	intent.putExtra("scan_status", scanStatus);
	intent.putExtra("from", fromSource);
	startActivity(intent);
  }
  @Override
  public void onAnimationStart(Animation animation) {
  }
  @Override
  public void onAnimationEnd(Animation animation) {
	  // The listener is cleared so that it fires once for each start.
	  animation.setAnimationListener(null);
	  if (animation.equals(fadeOutAnim)) {
		  background.setBackgroundResource(R.color.main_orange);
		  background.startAnimation(fadeInAnim);
		  if (scanView != null) {
			  scanView.setColorStatus(scanStatus);
		  }
	  }
  }
  @Override
  public void onAnimationRepeat(Animation animation) {
	  
  }

  /**
   * Repeats onCreate's handling of the launch source for a launch that reuses this instance. The
   * source again falls back to MAIN.
   */
  @Override
  protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      setIntent(intent);
      fromSource = intent.getIntExtra("from",
          PageTarget.MAIN.getCode());
      
      if (fromSource == PageTarget.NF_TO_MAIN.getCode()) {
          reportMergeClick();
          ConfigValues.refreshConfig(this.getApplicationContext());
          SplashActivity.sNotifyFlag = (ConfigValues.getNotifyFlag() == 1);
        }
    }
  /**
   * Each call passes the module from CMBatteryApp.getBatteryModule(), which stays null until
   * setBatteryModule is called. The status-bar toggle is true only when getPowerState() returns 1.
   */
  private void updateBatteryInfo(){
      Log.d("ScanningActivity", "BatteryService: " + CMBatteryApp.getBatteryModule());
      NotificationHelper3.runDelayed(this.getApplicationContext(), CMBatteryApp.getBatteryModule());
      int battery_lvl = ConfigValues.getUserStatus();
      NotificationHelper3.invokeWithInt(this.getApplicationContext(),CMBatteryApp.getBatteryModule(),battery_lvl);
      boolean bStatusbarToggle = ConfigValues.getPowerState() == 1; 
      NotificationHelper3.applyFlag(this.getApplicationContext(), CMBatteryApp.getBatteryModule(), bStatusbarToggle);
      NotificationHelper3.applyOtherFlag(this.getApplicationContext(), CMBatteryApp.getBatteryModule(), SplashActivity.sNotifyFlag);
  }
  
  private void reportMergeClick() {
	  // System dialogs are closed first, and no reason extra is given.
	  CMBatteryApp.sendCloseSystemDialogs(null);
      final Context ctx = getApplicationContext();

      // Reads extras through getIntent(), which onNewIntent replaces with the latest intent. A
      // missing flag counts as a merge-notification click (1). A value of 2 cancels all
      // notifications.
      final int from = getIntent().getBooleanExtra("click_from_merge_notification", true)
              ? 1 : 2;

      if (from == 2) {
          BatteryNotifier.cancelAll(ctx);
      }

      // Missing extras default to click area 2 and scenario 1. The state is 5 when the status-bar
      // setting is on and 1 when it is off. For example, with the setting on and no extras, the
      // report gets from 1, state 5, scenario 1 and area 2.
      final int area = getIntent().getIntExtra("click_area", 2);
      final int scenario = getIntent().getIntExtra("scenario",
              1);
      final int state=SettingsConfig.getInstance(this.getApplicationContext()).isStatusbarEnabled()?
	  		5 : 1;
      new BatteryReporter(ctx, (byte) 1, (byte)state, 
    		  		  (byte)from, (byte)scenario,(byte)3,(byte)area);
      new ClickReporter(ctx, (byte) 8, (byte) 0, (byte) 0);
  }
}
