package com.alterel.battery.receiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.battery.CMBatteryApp;

import unnamed.AppEntry;
import unnamed.BatteryServiceApi;
import unnamed.BatteryServiceClient;
import unnamed.CommonUtils;
import unnamed.DeviceInfo;
import unnamed.SettingsConfig;
import unnamed.SystemDetailTipUtils;
import unnamed.TopAppCloseWindow;
import unnamed.WhiteAppsConfig;

/**
 * Handles package-level commands, such as those sent by AccessibilityKillService. Every action
 * needs a non-empty "pkgName" extra and does nothing without one.
 */
public class HandleCommandReceiver extends BroadcastReceiver {
    BatteryServiceClient commandProcessor = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName;
        if ("com.alterel.battery.ACTION_ACC_CLOSE".equals(action)) {
            packageName = intent.getStringExtra("pkgName");
            if (!TextUtils.isEmpty(packageName)) {
                this.forceStopApp(CMBatteryApp.getApp(), CMBatteryApp.getBatteryModule(), packageName);
            }
        } else if ("com.alterel.battery.ACTION_SHOW_TOP_APP_KILLER".equals(action)) {
            packageName = intent.getStringExtra("pkgName");
            if (!TextUtils.isEmpty(packageName) && this.isKillable(context, packageName)) {
                // homeTime defaults to 0 when the sender leaves it out.
                long homeTime = intent.getLongExtra("homeTime", 0L);
                TopAppCloseWindow.getInstance(CMBatteryApp.getApp()).show(packageName, homeTime);
            }
        } else if ("com.alterel.battery.ACTION_ROOT_CLOSE".equals(action)) {
            packageName = intent.getStringExtra("pkgName");
            if (!TextUtils.isEmpty(packageName)) {
            }
        } else if ("com.alterel.battery.ACTION_NORMAL_CLOSE".equals(action)) {
            packageName = intent.getStringExtra("pkgName");
            if (!TextUtils.isEmpty(packageName)) {
                this.removeFromKillList(CMBatteryApp.getApp(), packageName);
            }
        } else if ("com.alterel.battery.ACTION_HIDE_TOP_APP_KILLER".equals(action)) {
            packageName = intent.getStringExtra("pkgName");
            if (!TextUtils.isEmpty(packageName)) {
                TopAppCloseWindow.getInstance(CMBatteryApp.getApp()).hide(packageName);
            }
        }
    }

    /**
     * A package is offered for closing only if auto-kill is on, it holds no valid whitelist
     * priority, it is not this app, and it is not a system app.
     */
    private boolean isKillable(Context context, String packageName) {
        return SettingsConfig.getInstance(context).isTopAppAutoKillEnabled() &&
                !AppEntry.isValidPriority(WhiteAppsConfig.getInstance(context).getAppState(packageName).state) &&
                !"com.alterel.battery".equals(packageName) &&
                !CommonUtils.isSystemApp(context, packageName);
    }

    /**
     * Turns on auto-kill in the remote service, then opens the app's system details screen. A null
     * service does nothing. A RemoteException or a missing details activity ends quietly.
     */
    private void forceStopApp(Context context, BatteryServiceApi service, String packageName) {
        if(service != null) {
            try {
                service.setAutoKillEnabled(true);
            } catch (RemoteException e) {
                return;
            }

            Intent intent = DeviceInfo.createAppDetailsIntent(packageName);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required to start an activity from a
            // receiver's context.
            intent.addFlags(268435456);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return;
            }
        }

    }

    private void removeFromKillList(Context context, String packageName) {
        SystemDetailTipUtils.getInstance(context).show(packageName);
    }
}
