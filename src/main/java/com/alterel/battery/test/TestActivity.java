/*
 * A test screen whose buttons fire battery-related actions by hand. onCreate binds a
 * BatteryServiceClient, wired to a BatteryStatusUpdater and a BatteryInfoCallback that are both
 * given this activity, and onDestroy unbinds it. The buttons open the app list screen, request the
 * remote database, broadcast a drain-monitor action, push a threshold or a battery percent through
 * remoteService, or show the current battery readings.
 */
package com.alterel.battery.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.alterel.battery.R;
import com.alterel.battery.settings.whiteapplist.WhiteAppListActivity;

import unnamed.BatteryInfo;
import unnamed.RemoteCloudDatabase;
import unnamed.CommonConfig;
import unnamed.BatteryServiceClient;
import unnamed.BatteryServiceApi;
import unnamed.BatteryStatusUpdater;
import unnamed.BatteryInfoCallback;
import unnamed.BatteryInfoUtil;

public class TestActivity extends Activity implements OnClickListener {
    /**
     * This class never assigns it, only clears it in onDestroy, and every remote call checks for
     * null first. Until it is set elsewhere, the threshold and percent buttons do nothing.
     */
    public BatteryServiceApi remoteService;
    /**
     * Created at most once by initBatteryMonitor and exposed through getBatteryMonitor.
     */
    private BatteryServiceClient batteryMonitor = null;
    public BatteryInfo helper;

    public static BatteryServiceClient getBatteryMonitor(TestActivity activity) {
        return activity.batteryMonitor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The binding uses the application context instead of the activity context.
        initBatteryMonitor(getApplicationContext());
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.button6).setOnClickListener(this);
        findViewById(R.id.button7).setOnClickListener(this);
        findViewById(R.id.button8).setOnClickListener(this);
        findViewById(R.id.button9).setOnClickListener(this);
        findViewById(R.id.button10).setOnClickListener(this);
    }

    protected void onResume() {
        super.onResume();

    }
    
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        // remoteService is cleared before unbinding, and batteryMonitor is nulled after unbind so
        // the null check prevents a second unbind.
        remoteService = null;
        if (batteryMonitor != null) {
            batteryMonitor.unbind();
            batteryMonitor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button2) {
            Intent localIntent = new Intent(this, WhiteAppListActivity.class);
            startActivity(localIntent);
        } else if (id == R.id.button4) {

        } else if (id == R.id.button3) {
            RemoteCloudDatabase.requestRemoteDb(this);
        } else if (id == R.id.button5) {// 扫描后台耗电应用
            Intent intent2 = new Intent();
            // The broadcast carries the boolean extra backapprunning set to true; whatever
            // receives this action decides what happens next.
            intent2.setAction("com.alterel.battery.ACTION_HEAVYDRAIN_PROCESS_MONITOR_ALARM");
            intent2.putExtra("backapprunning",true);
            sendBroadcast(intent2);
        } else if (id == R.id.button6) {// 指定后台耗电应用数值
            if (remoteService != null) {
                try {
                    remoteService.setBatteryThreshold(6);
                    CommonConfig.getInstance(getApplicationContext()).setBgRunningApp(6);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.button7) { // 设置电量为10
            if (remoteService != null) {
                try {
                    // A RemoteException is only printed, so a failed call leaves no visible sign
                    // on screen.
                    remoteService.setBatteryPercent(10);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.button9) {// 设置电量为19
            if (remoteService != null) {
                try {
                    remoteService.setBatteryPercent(19);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.button8) {// 设置电量为100
            if (remoteService != null) {
                try {
                    remoteService.setBatteryPercent(100);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.button10) {
            showBatteryStatus(this);
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The null check makes repeated calls do nothing. The data listener is set before bind so it
     * is in place when binding starts.
     */
    public void initBatteryMonitor(Context context) {
        if (batteryMonitor == null) {
            batteryMonitor = new BatteryServiceClient(new BatteryStatusUpdater(this));
            batteryMonitor.setDataListener(new BatteryInfoCallback(this));
            batteryMonitor.bind(context);
        }
    }
    
    public static void showBatteryStatus(Context context) {
        // refresh runs before any of the getters below reads a value.
        BatteryInfoUtil.getInstance(context).refresh();
        // Each value is followed by a space and the next label starts with a comma, for example
        // "batteryStatus: 2 ,batterylevel: 80 ,...".
        String showStr = "batteryStatus: " + BatteryInfoUtil.getInstance(context).getStatus() + " " +
                ",batterylevel: " + BatteryInfoUtil.getInstance(context).getLevel() + " " +
                ",batteryScale: " + BatteryInfoUtil.getInstance(context).getScale() + " " +
                ",batteryTemp: " + BatteryInfoUtil.getInstance(context).getTemperature() + " " +
                ",batteryVotage: " + BatteryInfoUtil.getInstance(context).getVoltage() + " " +
                ",batteryChargeType: " + BatteryInfoUtil.getInstance(context).getPlugged() + " " +
                ",batteryHealthy: " + BatteryInfoUtil.getInstance(context).getHealth() + " " +
                ",batteryExist: " + BatteryInfoUtil.getInstance(context).isPresent() + " " +
                ",batteryTechology: " + BatteryInfoUtil.getInstance(context).getTechnology() + " " +
                ",batteryCurrent: " + BatteryInfoUtil.getInstance(context).getCurrentNow() + " " + 
                ",batteryCapacity: " + BatteryInfoUtil.getInstance(context).getCapacity();
        // The same text goes to the log under the tag TestActivity and into a long toast. Because
        // the method is static, any context can call it.
        Log.d("TestActivity", showStr);
        Toast.makeText(context, showStr, Toast.LENGTH_LONG).show();
    }

}
