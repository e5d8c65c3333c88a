/*
 * Drives periodic usage reporting and install-referrer handling. scheduleDailyReport sets a
 * six-hour repeating alarm that broadcasts DAILY_REPORT back to this receiver, then calls
 * reportIfNeeded at once. reportIfNeeded sends the reports only when forced, when no last-report
 * time is stored, or when that time is over six hours away. onReceive dispatches by action:
 * DAILY_REPORT goes to reportIfNeeded, the Play referrer broadcast to handleInstallReferrer, and
 * any other action to ReportService. The last-report time in ReportPrefs is the state shared by
 * scheduling and reporting.
 */
package com.alterel.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.battery.service.AccessibilityKillService;

import java.util.Date;
import java.util.List;

import unnamed.ConfigValues;
import unnamed.ChannelUtil;
import unnamed.ReportPrefs;
import unnamed.ClickReporter;
import unnamed.AppReport;
import unnamed.ReferrerReport;
import unnamed.ReportCounter;
import unnamed.SettingsConfig;

public class DailyAndNewInstallReportReceiver extends BroadcastReceiver {

	/**
	 * Cancelling through a PendingIntent with the same request code, component and action before
	 * setting the new alarm leaves a single alarm, however often this is called.
	 */
	public static void scheduleDailyReport(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(),
				DailyAndNewInstallReportReceiver.class.getName());
		intent.setAction("com.alterel.battery.report.DAILY_REPORT");
		PendingIntent pi = PendingIntent
				.getBroadcast(context, 1, intent, 134217728);

		long lastTime = ReportPrefs.getInstance(context)
				.getDailyLastReportTime();
		// 21600000 ms is six hours, the same threshold reportIfNeeded uses.
		long intervalMills = 21600000L;
		long now = System.currentTimeMillis();
		// Wall-clock time of the next report. It is now when nothing was recorded (lastTime <= 0,
		// including -1), otherwise the earlier of now+6h and last+6h. Example: a report 2 h ago
		// gives now + 4 h.
		long trigger = lastTime <= 0 ? now : Math.min(now + intervalMills,
				lastTime + intervalMills);

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// first cancel the outdated alarm
		if (am != null)
			am.cancel(pi);

		// setup next repeat report alarm
		if (trigger > now) {
			// The wall-clock delay trigger - now is added to elapsedRealtime because this alarm
			// type counts from boot, not from the epoch; a 4 h delay fires after 4 more hours of
			// uptime.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + trigger - now, intervalMills, pi);
		} else {
			// An elapsed start time of 0 is already in the past, so the alarm fires right away and
			// then every six hours.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					0, intervalMills, pi);
		}

		Log.i("ReportReceiver",
				"schedule alarm to trigger daily report, interval="
						+ intervalMills + ", next time=" + new Date(trigger)
						+ ", last time=" + new Date(lastTime));

		// also report if needed
		reportIfNeeded(context, false);
	}

	/**
	 * Sending starts when forced, when no time is stored, or when now and the stored time are more
	 * than six hours apart. The absolute value makes a stored time in the future, as after the
	 * clock moves back, count as due too.
	 */
	private static void reportIfNeeded(Context context, boolean forceReport) {
		Log.i("ReportReceiver", "reportIfNeed");
		long lastReportTime = ReportPrefs.getInstance(context)
				.getDailyLastReportTime();
		// -1 marks "never reported". Forcing the report here makes the interval check irrelevant.
		if (lastReportTime == -1) {
			Log.d("ReportReceiver",
					"didn't setup last report time, force report once");
			forceReport = true;
		}

		long currentTime = System.currentTimeMillis();
		long timeInterval = Math.abs(currentTime - lastReportTime);
		if (forceReport || timeInterval > 21600000L) {
			Log.d("ReportReceiver", "fire on to report");
			// The time is stored before any report is built, so a failure further down does not
			// cause another attempt within six hours.
			ReportPrefs.getInstance(context).setDailyLastReportTime(
					System.currentTimeMillis());
			byte direct=1;
			// A non-zero time period changes the first ClickReporter's third argument from 1 to 3.
			int timeperiod = ConfigValues.getTimePeriod();
			if (timeperiod != 0) {
				direct = 3;
			}

			// 1 when the status bar setting is on, else 0, passed as the last ClickReporter
			// argument.
			int isShowNotification =  SettingsConfig.getInstance(context).isStatusbarEnabled() ? 1 : 0;
			new ClickReporter(context, (byte)1, (byte)direct, (byte)isShowNotification);
			// Each enabled feature adds its own reports. The ringtone setting adds only a
			// ReportCounter, while the other three add a ClickReporter and a ReportCounter.
			if (SettingsConfig.getInstance(context).isScreensaverShown()) {

				new ClickReporter(context,(byte)5,(byte)0,(byte)0);
				new ReportCounter(context, (byte)1, (byte)0);
			}
			if (SettingsConfig.getInstance(context).isSmartPowerSaving()) {

				new ClickReporter(context,(byte)6,(byte)0,(byte)0);
				new ReportCounter(context, (byte)2, (byte)0);
			}

			if (AccessibilityKillService.isServiceEnabled(context)) {

				new ClickReporter(context, (byte)7,(byte)0 ,(byte)0);
				new ReportCounter(context, (byte)3, (byte)0);

			}
			if (SettingsConfig.getInstance(context).isCompleteRingtoneSaving()) {

				new ReportCounter(context,  (byte)4, (byte)0);
			}
			reportInstalledApps(context);
		} else {
			Log.d("ReportReceiver",
					"haven't exceed daily report period, do not report!");
		}
	}

	/**
	 * Scans every installed package and creates an AppReport for each whose name is in PKGS. It
	 * passes the 1-based index in PKGS, the versionName, and 1 for system apps or 0 otherwise.
	 * Example: "com.cmcm.locker" is PKGS[5], so it is reported as 6. The array order fixes the
	 * reported ids, so new names belong at the end.
	 */
	private static void reportInstalledApps(Context context) {
		final String[] PKGS = { "com.alterel.mguard",
				"com.alterel.security.stubborntrjkiller",
				"com.alterel.security", "com.ijinshan.kbatterydoctor_en",
				"com.ksmobile.launcher", "com.cmcm.locker",
				"com.cmsecurity.lite", "com.newagetools.batdoc",
				"com.dianxinos.dxbs", "com.macropinch.pearl",
				"com.lionmobi.battery", "com.duapps.antivirus",
				"com.duapps.cleaner", "com.dianxinos.optimizer.duplay",
				"com.duapps.dulauncher", "com.baidu.dusecurity.hydrogen",
				"com.qihoo.security", "com.qihoo.security.lite",
				"com.qihoo.cleandroid", "com.oasisfeng.greenify",
				"com.psafe.powerpro", "com.kingstudio.purify",
				"com.go.screennotify", "com.gto.zero.zboost",
				"com.qihoo.batterysaverplus", };

		PackageManager pm = context.getPackageManager();
		Byte pkgType = (byte) 0;
		List<PackageInfo> pkgs = pm.getInstalledPackages(0);
		for (int i = 0; i < pkgs.size(); ++i) {
			PackageInfo info = pkgs.get(i);
			try {
				ApplicationInfo ainfo = pm.getApplicationInfo(info.packageName, 0);
				if ((ainfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					pkgType = (byte) 1;
				} else
					pkgType = (byte) 0;
			} catch (PackageManager.NameNotFoundException e) {
				Log.w("ReportReceiver", "package removed during scan: " + info.packageName);
				continue;
			}

			for (int j = 0; j < PKGS.length; j++) {
				// A name listed twice in PKGS would produce one report per entry.
				if (info.packageName.equals(PKGS[j])) {

					new AppReport(context, (byte) (1 + j), info.versionName, pkgType);
				}
			}
		}
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ReportReceiver", "onReceive action=" + intent.getAction()
                + " extra: " + intent.getStringExtra("referrer"));


        String action = intent.getAction();

        // A broadcast without an action is ignored.
        if (action != null) {
            switch (action) {
                case "com.alterel.battery.report.DAILY_REPORT": {
                    reportIfNeeded(context, false);
                    break;
                }

                case "com.android.vending.INSTALL_REFERRER": {
                    handleInstallReferrer(context, intent);
                }
                break;

                // Every other action is passed to ReportService with the same action and only the
                // "table" extra.
                default: {
                    forwardToReportService(context, intent);
                }
                break;
            }
        }
    }

	/**
	 * The referrer extra is passed through ChannelUtil.parseUtmSource. An empty result stores the
	 * fixed channel "10010004" and referrer "0"; otherwise the parsed value becomes both channel
	 * and stored referrer. Either way one ReferrerReport carries the stored value.
	 */
	private void handleInstallReferrer(Context context, Intent intent) {
		// save referrer value
		String referrer = intent.getStringExtra("referrer");
		referrer = ChannelUtil.parseUtmSource(referrer);
		if (TextUtils.isEmpty(referrer)) {
			ChannelUtil.setChannel(context, "10010004");
			ReportPrefs.getInstance(context).setReferrer("0");


			new ReferrerReport(context, (byte)1, "0",(byte) 0,(byte) 0);
		} else {
			ChannelUtil.setChannel(context, referrer);
			ReportPrefs.getInstance(context).setReferrer(referrer);
			new ReferrerReport(context, (byte)1, referrer,(byte) 0,(byte) 0);
		}
	}

	private void forwardToReportService(Context context, Intent intent) {
		Intent i = new Intent();
		i.setClassName(context.getPackageName(),
				ReportService.class.getName());
		i.setAction(intent.getAction());
		i.setPackage(context.getPackageName());

		// Other extras of the incoming broadcast are dropped.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			i.putExtra("table", bundle.getString("table"));
		}

		context.startService(i);
	}
}
