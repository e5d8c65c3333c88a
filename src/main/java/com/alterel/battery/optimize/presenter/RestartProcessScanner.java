/*
 * Checks, with one delayed scan, whether packages the user chose to stop are running again.
 * startRestartMonitor fills the static watch list with the package names of SoftPkgItem entries
 * whose status is 1. It then sets a one-shot alarm that sends the scan action to this receiver.
 * The scan stores the matching process names in restartedPackages, and each force-stop-completed
 * broadcast removes the stopped package from that list. getRestartedPackages returns the list,
 * which stays null until a scan finds a match.
 */
package com.alterel.battery.optimize.presenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alterel.battery.CMBatteryApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.LogUtil;
import unnamed.OptimizeItem;
import unnamed.ProcessEntry;
import unnamed.SoftPkgItem;

public class RestartProcessScanner extends BroadcastReceiver {
	
	// Restarted processes, null means not scanned yet
	private static ArrayList restartedPackages;
	/**
	 * Each startRestartMonitor call clears this list before refilling it, so it always holds only
	 * the latest selection.
	 */
	private static ArrayList watchedPackages = new ArrayList(); // package names

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        String action = paramIntent.getAction();
        if ("com.alterel.battery.ACTION_SCAN_RESTART_PROCESS".equals(action)) {
            if (watchedPackages != null && watchedPackages.size() != 0) {
                // Do scan
            	ArrayList rp = null;
            	// When the process list comes back null, restartedPackages keeps whatever the
            	// previous scan stored.
            	List ps = CommonUtils.getNonSystemProcesses(paramContext.getApplicationContext());
            	if (ps != null) {
            		Iterator i = ps.iterator();
            		while (i.hasNext()) {
            			ProcessEntry entry = (ProcessEntry)i.next();
            			// Matching uses equals, so a process named "com.a:remote" does not match
            			// the watched package "com.a".
            			if (watchedPackages.contains(entry.processName)) {
            				// Find it
            				Log.w("RestartScanner", "Process is restarted : " + entry.processName);
            				if (rp == null) {
            					rp = new ArrayList();
            				}
            				rp.add(entry.processName);
            			}
            		}
            		
            		// When no process matches, rp is still null, so the result becomes null rather
            		// than an empty list.
            		restartedPackages = rp;
            	}
            } else {
                restartedPackages = null;
            }
        }
        else if ("com.alterel.battery.APP_FORCE_STOP_COMPLETED".equals(action)) {
        	if (restartedPackages != null && restartedPackages.size() > 0) {
        		// A broadcast without the uid extra yields -1 and is ignored.
        		int uid = paramIntent.getIntExtra(Intent.EXTRA_UID, -1);
        		if (uid >= 0) {
        			String pkg = paramContext.getPackageManager().getNameForUid(uid);
        			Log.w("RestartScanner", "Remove: " + pkg + ", uid: " + uid);
        			if (pkg != null && restartedPackages.contains(pkg)) {
        				restartedPackages.remove(pkg);
        			}
        		}
        	}
        }
    }
    
    public static void startRestartMonitor(ArrayList items)
    {
    	watchedPackages.clear();
    	// With null items the watch list stays empty and no alarm is set; a scan from an earlier
    	// alarm then resets the result to null.
    	if (items == null) return;
    	
    	Iterator i = items.iterator();
    	while (i.hasNext()) {
    		OptimizeItem item = (OptimizeItem)i.next();
    		if (item.getStatus() == 1 
    				&& item instanceof SoftPkgItem) {
    			watchedPackages.add(((SoftPkgItem)item).getPackageName());
    		}
    	}
    	
    	// Set alarm
    	Intent scanIntent = new Intent();
    	scanIntent.setAction("com.alterel.battery.ACTION_SCAN_RESTART_PROCESS");
    	// Addressed to this receiver: a manifest receiver gets no implicit broadcast on API 26+.
    	scanIntent.setClass(CMBatteryApp.getInstance().getApplicationContext(), RestartProcessScanner.class);
    	// requestCode 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
    	// AlarmManager.set replaces any alarm still pending instead of adding another.
    	PendingIntent sender = PendingIntent.getBroadcast(
    			CMBatteryApp.getInstance().getApplicationContext(),
    			0, scanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	AlarmManager am = (AlarmManager)
    	CMBatteryApp.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    	// 900000 ms is fifteen minutes from now. RTC, unlike RTC_WAKEUP, does not wake a sleeping
    	// device, so the scan runs once the device is next awake.
    	am.set(AlarmManager.RTC, System.currentTimeMillis() + 900000L, sender);
    	LogUtil.info("RestartScanner", "Set restart process monitor alarm.");
    }
    
    public static ArrayList getRestartedPackages()
    {
    	return restartedPackages;
    }
}
