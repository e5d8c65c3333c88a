/*
 * Builds the single ongoing battery notification, posted under id 201, and keeps it current. Its
 * top section shows the level, temperature and a time estimate. view_container1 can hold one extra
 * row: a heavy-drain app, a count of draining apps, or a low or full battery reminder. The show
 * methods build a complete notification, post it and cancel the notification with id 2.
 * postStatusNotification and refresh rebuild it through buildNotification. State shared across
 * instances lives in static fields: cachedViews keeps the row for later rebuilds, and
 * lastScenario, heavyDrainShown and chargeDone carry the last scenario and flags between calls.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alterel.battery.MainActivity;
import com.alterel.battery.R;
import com.alterel.battery.ScanningActivity;
import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.view.NullActivity;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Calendar;

public class BatteryNotification {

	/**
	 * Holds 101 drawables indexed directly by batteryInfo.level, so level 0 picks the first and
	 * 100 the last. A level outside 0..100 throws ArrayIndexOutOfBoundsException wherever the
	 * small icon is chosen.
	 */
	private final int [] levelIcons = {
			R.drawable.level_0,
			R.drawable.level_1,
			R.drawable.level_2,
			R.drawable.level_3,
			R.drawable.level_4,
			R.drawable.level_5,
			R.drawable.level_6,
			R.drawable.level_7,
			R.drawable.level_8,
			R.drawable.level_9,
			R.drawable.level_10,

			R.drawable.level_11,
			R.drawable.level_12,
			R.drawable.level_13,
			R.drawable.level_14,
			R.drawable.level_15,
			R.drawable.level_16,
			R.drawable.level_17,
			R.drawable.level_18,
			R.drawable.level_19,
			R.drawable.level_20,

			R.drawable.level_21,
			R.drawable.level_22,
			R.drawable.level_23,
			R.drawable.level_24,
			R.drawable.level_25,
			R.drawable.level_26,
			R.drawable.level_27,
			R.drawable.level_28,
			R.drawable.level_29,
			R.drawable.level_30,

			R.drawable.level_31,
			R.drawable.level_32,
			R.drawable.level_33,
			R.drawable.level_34,
			R.drawable.level_35,
			R.drawable.level_36,
			R.drawable.level_37,
			R.drawable.level_38,
			R.drawable.level_39,
			R.drawable.level_40,

			R.drawable.level_41,
			R.drawable.level_42,
			R.drawable.level_43,
			R.drawable.level_44,
			R.drawable.level_45,
			R.drawable.level_46,
			R.drawable.level_47,
			R.drawable.level_48,
			R.drawable.level_49,
			R.drawable.level_50,

			R.drawable.level_51,
			R.drawable.level_52,
			R.drawable.level_53,
			R.drawable.level_54,
			R.drawable.level_55,
			R.drawable.level_56,
			R.drawable.level_57,
			R.drawable.level_58,
			R.drawable.level_59,
			R.drawable.level_60,

			R.drawable.level_61,
			R.drawable.level_62,
			R.drawable.level_63,
			R.drawable.level_64,
			R.drawable.level_65,
			R.drawable.level_66,
			R.drawable.level_67,
			R.drawable.level_68,
			R.drawable.level_69,
			R.drawable.level_70,

			R.drawable.level_71,
			R.drawable.level_72,
			R.drawable.level_73,
			R.drawable.level_74,
			R.drawable.level_75,
			R.drawable.level_76,
			R.drawable.level_77,
			R.drawable.level_78,
			R.drawable.level_79,
			R.drawable.level_80,

			R.drawable.level_81,
			R.drawable.level_82,
			R.drawable.level_83,
			R.drawable.level_84,
			R.drawable.level_85,
			R.drawable.level_86,
			R.drawable.level_87,
			R.drawable.level_88,
			R.drawable.level_89,
			R.drawable.level_90,

			R.drawable.level_91,
			R.drawable.level_92,
			R.drawable.level_93,
			R.drawable.level_94,
			R.drawable.level_95,
			R.drawable.level_96,
			R.drawable.level_97,
			R.drawable.level_98,
			R.drawable.level_99,
			R.drawable.level_100
	};

	/**
	 * Scenario code from the last fillLevelViews call. buildNotification reuses it, so a plain
	 * status update keeps the scenario of the last shown row. refresh and cancelNotification reset
	 * it to 1.
	 */
	private static int lastScenario = 1;
	/**
	 * Row that buildNotification adds back into view_container1 on every status update; null means
	 * only the level section is shown. Being static, every instance sees the same row.
	 */
	private static RemoteViews cachedViews = null;
	/**
	 * True while the heavy-drain row is up. fillLevelViews then leaves the optimize button's label
	 * and click target as the caller set them, and refreshIfShown rebuilds only while it is set.
	 */
	private static boolean heavyDrainShown = false;
	/**
	 * Records that the charge-done branch has already run, so the report in fillLevelViews is
	 * created once per run of charge-done updates, not on every refresh.
	 */
	private static boolean chargeDone = false;
	/**
	 * Per instance and read whenever a row is built, so a change affects only views built
	 * afterwards.
	 */
	private boolean showCloseButton = false;
	/**
	 * Picks ScanningActivity instead of OptimizeActivity or MainActivity as the click target. It
	 * starts false and changes only through setSimpleFlow, so the constructor's log line always
	 * reports false.
	 */
	private boolean simpleFlow = false;

    private Context context;
    private Resources resources;
    /**
     * Supplies the current BatteryInfo for refresh and the show methods; when it returns null,
     * those methods post nothing.
     */
    private BatteryMonitor batteryManager;

    /**
     * Reads the close-button setting once from ConfigValues, where a value of 1 enables it;
     * setCloseButtonEnabled can override it later.
     */
    public BatteryNotification(Context context) {
    	this.context = context;
        resources = this.context.getResources();
        this.batteryManager = BatteryMonitor.getInstance(this.context);
        showCloseButton = ConfigValues.getCloseButtonState() == 1;
        Log.i("NotificationStatus", "Simple main flow: " + simpleFlow);
    }

    //------------- basic task -------------//
    public void postStatusNotification(BatteryInfo batteryInfo) {
        // Rebuilds from the given info plus whatever cachedViews and lastScenario hold, then posts
        // under id 201, replacing the notification already shown with that id.
        Notification status = buildNotification(batteryInfo);
        NotificationHelper3.postNotification(context, 201, status);
    }

    /**
     * Drops the extra row and resets the scenario before rebuilding, so the result shows only the
     * level section. If the monitor has no current state, nothing is posted, but the reset still
     * stands.
     */
    public void refresh() {
    	cachedViews = null;
    	heavyDrainShown = false;
    	lastScenario = 1;
		BatteryInfo batteryInfo = batteryManager.getCurrentState();
        if (batteryInfo != null) {
	        Notification status = buildNotification(batteryInfo);
	        NotificationHelper3.postNotification(context, 201, status);
        }
    }

    /**
     * Rebuilds through refresh only while the heavy-drain row is displayed; otherwise it does
     * nothing.
     */
    public void refreshIfShown(Context context) {
        if (heavyDrainShown) {
        	refresh();
        }
    }

//------------- view builder -------------//
    /**
     * showHeavyDrainNotification
     * - show heavy-drain notification
     * @param processInfo
     */
    public void showHeavyDrainNotification(ProcessCpuInfo processInfo) {
		// If getCurrentState returns null, this notification is discarded unposted and
		// heavyDrainShown is left unchanged.
		Notification noti = new Notification();
		RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(), R.layout.new_notificattion_packed_layout);
		BatteryInfo batteryInfo = batteryManager.getCurrentState();
		if (batteryInfo != null) {
			// Clearing view_container1 ensures the row added below is the only thing in it.
			localRemoteViews.removeAllViews(R.id.view_container1);
			// Set before fillLevelViews so the level section keeps the label and click target this
			// method gives the optimize button.
			heavyDrainShown = true;
			addHeavyDrainView(localRemoteViews, processInfo);
			localRemoteViews.setTextViewText(R.id.notification_optimize_button, context.getString(R.string.nt_click_stop));
			// The button opens NullActivity for the reported package, the same intent the row
			// itself uses.
			Intent intent = createAppIntent(processInfo.packageName);
			localRemoteViews.setOnClickPendingIntent(R.id.btn_container, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			// Scenario 2 marks heavy drain; fillLevelViews stores it in lastScenario, so later
			// status updates keep it.
			fillLevelViews(localRemoteViews, batteryInfo, heavyDrainShown, 2);

			noti.contentView = localRemoteViews;
			noti.icon = levelIcons[batteryInfo.level];
			// bigContentView exists from API 16, so only there do the same views also serve as the
			// expanded form.
			if (Build.VERSION.SDK_INT >= 16/*Build.VERSION_CODES.JELLY_BEAN*/) {
				noti.bigContentView = localRemoteViews;
			}
			// Ongoing and not clearable, so the user cannot swipe it away; it goes only when id
			// 201 is cancelled, for example by cancelNotification.
			noti.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			setHighPriority(noti);
			NotificationHelper3.postNotification(context, 201, noti);
			// After posting on 201, the separate notification with id 2 is cancelled, leaving only
			// the combined one.
			NotificationHelper3.cancelNotificationById(context, 2);

		}
	}

    public void showMultipleAppNotification(int appNumber) {

		// Shows a row with the number of draining apps. Unlike the heavy-drain path it leaves
		// cachedViews untouched, so a later status update adds back whatever row was cached
		// before. It uses scenario 3.
		BatteryInfo batteryInfo = batteryManager.getCurrentState();
		if (batteryInfo != null) {
			Notification noti = new Notification();
			RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(), R.layout.new_notificattion_packed_layout);
			localRemoteViews.removeAllViews(R.id.view_container1);
			Intent intent;
			if(simpleFlow) {
				intent = createScanningIntent();
			} else {
				intent = createOptimizeIntent();
			}
			// click_area 5 marks a click on the row itself, as in addPowerReminderView; the level
			// section's button sends 2.
			intent.putExtra("click_area", 5);
			intent.putExtra("click_from_merge_notification", true);
			localRemoteViews.setOnClickPendingIntent(R.id.view_container1, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			// Cleared so that fillLevelViews gives the button the detect label and the optimize or
			// scanning target with scenario 3.
			heavyDrainShown = false;
			addMultipleAppView(localRemoteViews, appNumber);
			fillLevelViews(localRemoteViews, batteryInfo, heavyDrainShown, 3);

			noti.contentView = localRemoteViews;
			noti.icon = levelIcons[batteryInfo.level];
			if (Build.VERSION.SDK_INT >= 16/*Build.VERSION_CODES.JELLY_BEAN*/) {
				noti.bigContentView = localRemoteViews;
			}
			noti.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			setHighPriority(noti);
			NotificationHelper3.postNotification(context, 201, noti);
			NotificationHelper3.cancelNotificationById(context, 2);

		}
	}

    public void showChargingNotification(BatteryInfo batteryInfo, boolean withSound) {

		// Called before any views are built, ahead of posting on 201.
		BatteryNotifier.cancelAll(context);

		Notification noti = new Notification();
		RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(), R.layout.new_notificattion_packed_layout);
		localRemoteViews.removeAllViews(R.id.view_container1);
		heavyDrainShown = false;
		// Can leave cachedViews null when the level is above 20 and the state is not 4; the
		// notification then shows only the level section.
		addPowerReminderView(localRemoteViews, batteryInfo);

		// State 4 while plugged is fully charged (unplugged, state 4 only means no charge time
		// left). It selects scenario 5, and anything else selects scenario 4.
		boolean fullCharged = batteryInfo.state == 4 && batteryInfo.plugged != 0;
		int scenario = (fullCharged) ? 5 : 4;
		fillLevelViews(localRemoteViews, batteryInfo, heavyDrainShown, scenario);

		noti.contentView = localRemoteViews;
		noti.icon = levelIcons[batteryInfo.level];
		if (Build.VERSION.SDK_INT >= 16/*Build.VERSION_CODES.JELLY_BEAN*/) {
			noti.bigContentView = localRemoteViews;
		}

		// HOUR_OF_DAY runs 0..23 in the device's default time zone. The check below includes both
		// ends, so 22:30 plays the sound and 23:05 does not.
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// play the sound only during daytime hours
		if (withSound && fullCharged && 8<=hour && hour<=22) {
			// The sound is a resource in this package addressed by its numeric id, attached only
			// on this full-charge path.
			noti.sound = Uri.parse("android.resource://"+context.getPackageName()+"/2131099648");
		}

		noti.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		setHighPriority(noti);
		NotificationHelper3.postNotification(context, 201, noti);
		NotificationHelper3.cancelNotificationById(context, 2);
	}

	/**
	 * Builds the heavy-drain row for one app. A null processInfo, or an app without an icon, adds
	 * nothing and leaves cachedViews as it was.
	 */
	private void addHeavyDrainView(RemoteViews mainViews, ProcessCpuInfo processInfo) {
		RemoteViews localRemoteViews = new RemoteViews("com.alterel.battery", R.layout.notification_heavydrain_app);
		if (processInfo != null) {
			localRemoteViews.setTextViewText(R.id.detail_info, processInfo.appName);
			Bitmap appIcon = BatteryNotifier.getAppIcon(context, processInfo.packageName);
			// With no icon, the method returns before it sets cachedViews or writes the merge
			// state.
			if(appIcon != null) {
				localRemoteViews.setImageViewBitmap(R.id.icon, appIcon);
				if(showCloseButton) {
					// The close button sends the broadcast from createCloseIntent and appears only
					// when the setting is on.
					localRemoteViews.setOnClickPendingIntent(R.id.btn_close_container, createCloseIntent());
					localRemoteViews.setViewVisibility(R.id.btn_close_container, View.VISIBLE);
				}
				Intent intent = createAppIntent(processInfo.packageName);
				intent.putExtra("click_from_merge_notification", true);
				localRemoteViews.setOnClickPendingIntent(R.id.bg, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			} else {
				return;
			}
			localRemoteViews.setViewVisibility(R.id.kill_app_info, View.GONE);
			// INVISIBLE, not GONE, so both button containers still take up their space in the row.
			localRemoteViews.setViewVisibility(R.id.btn_container, View.INVISIBLE);
			localRemoteViews.setViewVisibility(R.id.btn_container2, View.INVISIBLE);
			// Cached so buildNotification adds this row back on later status updates.
			cachedViews = localRemoteViews;
			ReportPrefs.getInstance(context).setMergeState(true);
			mainViews.addView(R.id.view_container1, localRemoteViews);
		}
	}

	/**
	 * Shows the count in blue with the large title. With the close button on, the divider and
	 * action button give way to the close button; otherwise the whole right group is hidden.
	 */
	private void addMultipleAppView(RemoteViews mainViews, int appNumber) {
		RemoteViews localRemoteViews = new RemoteViews("com.alterel.battery", R.layout.notification_drain_multiple_app);
		localRemoteViews.setTextColor(R.id.count, resources.getColor(R.color.nt_blue));
		localRemoteViews.setViewVisibility(R.id.icon, View.GONE);
		localRemoteViews.setViewVisibility(R.id.title, View.GONE);
		localRemoteViews.setViewVisibility(R.id.title_big, View.VISIBLE);
		localRemoteViews.setTextViewText(R.id.count, Integer.toString(appNumber));
		if(showCloseButton) {
			localRemoteViews.setViewVisibility(R.id.divider, View.GONE);
			localRemoteViews.setViewVisibility(R.id.button, View.GONE);
			localRemoteViews.setViewVisibility(R.id.notification_close_button, View.VISIBLE);
		} else {
			localRemoteViews.setViewVisibility(R.id.right_group, View.GONE);
		}
		mainViews.addView(R.id.view_container1, localRemoteViews);
	}

	/**
	 * Level 13..20 gets the "under 20" title and level 12 or below gets the "under 12" title.
	 * Above 20, the row is only built when state is 4.
	 */
	private void addPowerReminderView(RemoteViews mainViews, BatteryInfo batteryInfo) {
		RemoteViews localRemoteViews = new RemoteViews("com.alterel.battery", R.layout.notification_power_reminder);
		// Assigned before the checks. When the method returns early without adding it,
		// cachedViews is cleared so no unfilled row is kept.
		cachedViews = localRemoteViews;
		// The low-battery test comes first, so at level 20 or below even state 4 gets a
		// low-battery title: level 15 gives the under-20 title and level 12 the under-12 title.
		if (batteryInfo.level <= 20) {

			if (batteryInfo.level > 12) {
				localRemoteViews.setTextViewText(R.id.power_reminder_title, context.getString(R.string.nt_power_under_20_title));
			} else {
				localRemoteViews.setTextViewText(R.id.power_reminder_title, context.getString(R.string.nt_power_under_12_title));
			}
			localRemoteViews.setTextColor(R.id.power_reminder_title, context.getResources().getColor(R.color.nt_red));
			Intent intent;
			if(simpleFlow) {
				intent = createScanningIntent();
			} else {
				intent = createOptimizeIntent();
			}
			intent.putExtra("click_area", 5);
			// Always scenario 4 on the row's click, even when showChargingNotification picked 5
			// for the level section.
			intent.putExtra("scenario", 4);
			intent.putExtra("click_from_merge_notification", true);
			localRemoteViews.setOnClickPendingIntent(R.id.bg, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

			if(showCloseButton) {
				localRemoteViews.setOnClickPendingIntent(R.id.btn_close_container, createCloseIntent());
				localRemoteViews.setViewVisibility(R.id.btn_close_container, View.VISIBLE);
			}
		} else if (batteryInfo.state == 4) {
			// The full-battery row opens NullActivity through createFullBatteryIntent and has no
			// close button.
			localRemoteViews.setImageViewResource(R.id.icon, R.drawable.notification_icon_full_battery);
			localRemoteViews.setTextViewText(R.id.power_reminder_title, context.getString(R.string.nt_fullbattery_title));
			localRemoteViews.setTextColor(R.id.power_reminder_title, context.getResources().getColor(R.color.nt_blue));
			localRemoteViews.setTextViewText(R.id.power_reminder_msg, context.getString(R.string.nt_fullbattery_msg));
			localRemoteViews.setOnClickPendingIntent(R.id.bg, PendingIntent.getActivity(context, 0, createFullBatteryIntent(context), PendingIntent.FLAG_UPDATE_CURRENT));
		} else {
			cachedViews = null;
			return;
		}

		// Both button containers are GONE for either kind of row. The merge state is written only
		// when a row is actually added.
		localRemoteViews.setViewVisibility(R.id.btn_container2, View.GONE);
		localRemoteViews.setViewVisibility(R.id.btn_container, View.GONE);
		ReportPrefs.getInstance(context).setMergeState(true);
		mainViews.addView(R.id.view_container1, localRemoteViews);
	}

	/**
	 * Removes the id-201 notification and drops the cached row and scenario, so the next build
	 * starts from the level section alone. heavyDrainShown and chargeDone stay as they are.
	 */
	public void cancelNotification() {
    	cachedViews = null;
    	lastScenario = 1;
        NotificationHelper3.cancelNotificationById(context, 201);
    }

//------------- PendingIntent -------------//
    private Intent createMainIntent() {
		// Each activity factory tags its intent with a PageTarget "from" code. The scanning intent
		// carries the same main code as this one, and the optimize intent carries the scan code.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("from", PageTarget.NF_TO_MAIN.getCode());
		return intent;
	}

	private Intent createOptimizeIntent() {
		Intent intent = new Intent(context, OptimizeActivity.class);
		intent.putExtra("from", PageTarget.NF_TO_SCAN.getCode());
		return intent;
	}

	private Intent createScanningIntent() {
		Intent intent = new Intent(context, ScanningActivity.class);
		intent.putExtra("from", PageTarget.NF_TO_MAIN.getCode());
		return intent;
	}

	private Intent createAppIntent(String pkgName) {
		// Used both for the heavy-drain row's click and for its button. It sends the package name,
		// a flag extra and the status-bar action to NullActivity.
		Intent intent = new Intent(context, NullActivity.class);
		intent.putExtra("flag", 4098);
		intent.putExtra("pkgName", pkgName);
		intent.putExtra("pkgName_from_page", 1);
		intent.setAction("com.alterel.battery.STATUSBAR");
		return intent;
	}

	/**
	 * Static and takes the context as a parameter; its flag extra differs from createAppIntent's
	 * and it passes no package.
	 */
	private static Intent createFullBatteryIntent(Context context) {
		Intent intent = new Intent(context, NullActivity.class);
		intent.putExtra("click_from_merge_notification", true);
		intent.putExtra("flag", 4101);
		return intent;
	}


	private PendingIntent createCloseIntent() {
		Intent actIntent = new Intent();
		actIntent.setAction("com.alterel.battery.ACTION_CLOSE_NOTIFICATION_SUBVIEW");
		actIntent.putExtra("com.alterel.battery.ACTION_CLOSE_NOTIFICATION_FROM_CLOSE_BUTTON", true);
		// A broadcast, not an activity. FLAG_CANCEL_CURRENT cancels any earlier close
		// PendingIntent, so only the one from the latest build stays valid.
		return PendingIntent.getBroadcast(context, 0, actIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

//------------------------------
    private Notification buildNotification(BatteryInfo batteryInfo) {
        // Used by postStatusNotification and refresh. It rebuilds the packed layout, adds
        // cachedViews back when present and fills the level section with the stored
        // heavyDrainShown and lastScenario, so the view matches the last show call. The result is
        // returned for the caller to post.
        RemoteViews localRemoteViews;
		Notification localNotification = new Notification();
		localRemoteViews = new RemoteViews(context.getPackageName(), R.layout.new_notificattion_packed_layout);
		localRemoteViews.removeAllViews(R.id.view_container1);
		if (cachedViews != null) {
			localRemoteViews.addView(R.id.view_container1, cachedViews);
		}
		fillLevelViews(localRemoteViews, batteryInfo, heavyDrainShown, lastScenario);
        localNotification.contentView = localRemoteViews;
        localNotification.icon = levelIcons[batteryInfo.level];
		if (Build.VERSION.SDK_INT >= 16 /*Build.VERSION_CODES.JELLY_BEAN*/){
			localNotification.bigContentView = localRemoteViews;
		}
        localNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        setHighPriority(localNotification);
        return localNotification;
    }

    /**
     * Fills the level section that every variant shares: color by level, temperature, percentage,
     * time row, optimize button and the click on view_cc20. It writes charging state 5
     * (discharging), 6 (charging with an estimate) or 7 (done) to ReportPrefs, then records the
     * scenario in lastScenario.
     */
    private void fillLevelViews(RemoteViews remoteViews, BatteryInfo batteryInfo, boolean heavyDrain, int scenario) {

		// Level 21 and up is blue and 20 and below red, the same boundary the power-reminder row
		// uses.
		if (batteryInfo.level > 20) {
			remoteViews.setImageViewResource(R.id.battery_level_indicator, R.drawable.icon_flash_blue);
			remoteViews.setTextColor(R.id.level, context.getResources().getColor(R.color.nt_blue));
		} else {
			remoteViews.setImageViewResource(R.id.battery_level_indicator, R.drawable.icon_flash_red);
			remoteViews.setTextColor(R.id.level, context.getResources().getColor(R.color.nt_red));
		}
		SettingsConfig settingsCfg = SettingsConfig.getInstance(context);
		// The temperature is divided by 10 before formatting; the result holds the value at index
		// 0 and the unit at index 1.
		String [] temperature = settingsCfg.formatTemperature(batteryInfo.temperature / 10);
		remoteViews.setTextViewText(R.id.temperature, temperature[0]);
		remoteViews.setTextViewText(R.id.temperature_unit, temperature[1]);
		remoteViews.setViewVisibility(R.id.time_container, View.VISIBLE);
		remoteViews.setTextViewText(R.id.level, String.format("%d%%", batteryInfo.level));

		if (batteryInfo.plugged == 0) { // 放电模式下 电池数据
			remoteViews.setTextViewText(R.id.prefix, context.getString(R.string.nf_remain_time));
			// Minutes come from PowerHelper.getFloat2 under the key that runDelayed writes, with a
			// fresh estimate from the current level passed as the second argument.
			float fTime = PowerHelper.getFloat2("com.alterel.battery.Availabletime",TimeEstimatorFacade.estimateTime(BatteryMonitor.getBatteryValue("level"), true));
			// For example 135.5 minutes gives 2 hours, and the float remainder 15.5 truncates to
			// 15 minutes, shown as 02 and 15.
			int hours = (int) (fTime/60);
			int minutes = (int) (fTime%60);

			DecimalFormat timeFmt = new DecimalFormat("00");
			remoteViews.setTextViewText(R.id.hour, timeFmt.format(hours));
			remoteViews.setTextViewText(R.id.minute, timeFmt.format(minutes));
			remoteViews.setViewVisibility(R.id.time_container, View.VISIBLE);
			ReportPrefs.getInstance(context).setChargingState(5L);
			chargeDone = false;
		} else if (batteryInfo.estimatedMinutes > 0) {// 计算充电模式下 剩余时间
			remoteViews.setTextViewText(R.id.prefix, context.getString(R.string.nf_charge_left_time));
			// Reached only while plugged in with a positive estimate; 75 minutes shows as 01:15.
			int mTotalMinute = batteryInfo.estimatedMinutes;
			int hours = mTotalMinute / 60;
			int minutes = mTotalMinute % 60;

			DecimalFormat timeFmt = new DecimalFormat("00");
			remoteViews.setTextViewText(R.id.hour, timeFmt.format(hours));
			remoteViews.setTextViewText(R.id.minute, timeFmt.format(minutes));
			remoteViews.setViewVisibility(R.id.time_container, View.VISIBLE);
			ReportPrefs.getInstance(context).setChargingState(6L);
			chargeDone = false;
		} else {
			// Plugged in with no positive estimate counts as charge done, and the time row is
			// hidden.
			remoteViews.setTextViewText(R.id.prefix, context.getString(R.string.nf_charge_done));
			remoteViews.setViewVisibility(R.id.time_container, View.GONE);
			if(!chargeDone) { // report per charge
				// Created only on the first charge-done pass, because both other branches reset
				// chargeDone.
				new BatteryReporter(context, (byte) 3, (byte) 5, (byte) 1, (byte) 7, (byte) 1, (byte) 1);
			}
			ReportPrefs.getInstance(context).setChargingState(7L);
			chargeDone = true;
		}

		// With heavy drain, the button keeps the label and target the caller gave it.
		if (!heavyDrain) {
			remoteViews.setTextViewText(R.id.notification_optimize_button, context.getString(R.string.nt_click_detect));
			Intent intent;
			if(simpleFlow) {
				intent = createScanningIntent();
			} else {
				intent = createOptimizeIntent();
			}
			intent.putExtra("click_area", 2);
			intent.putExtra("scenario", scenario);
			remoteViews.setOnClickPendingIntent(R.id.btn_container, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}

		// The level section opens main, or scanning, with scenario 1 when no row is cached and the
		// current scenario otherwise. It reads cachedViews as set before this call.
		Intent intent;
		if (simpleFlow) {
			intent = createScanningIntent();
		} else {
			intent = createMainIntent();
		}
		if (cachedViews == null) {
			intent.putExtra("scenario", 1);
		} else {
			intent.putExtra("scenario", scenario);
		}
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.view_cc20, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		// Stored for the next status update built by buildNotification.
		lastScenario = scenario;
	}

	/**
	 * Raises priority by reflection. On API 16 and up it sets the public priority field to 2, the
	 * maximum; on older versions it ORs in the value of a FLAG_HIGH_PRIORITY field if one exists.
	 * Any reflection failure is swallowed and leaves the notification unchanged.
	 */
	public void setHighPriority(Notification notification) {
        if (Build.VERSION.SDK_INT >= 16/*Build.VERSION_CODES.JELLY_BEAN*/) {
            try {
                Field priority = Notification.class.getField("priority");
                priority.setInt(notification, 2);
            } catch (Exception ex) {
            }
        } else {
            try {
                Field highPriority = Notification.class.getDeclaredField("FLAG_HIGH_PRIORITY");
                notification.flags |= Integer.valueOf(highPriority.getInt(null));
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Affects only rows built after this call; views already posted keep their state until
     * rebuilt.
     */
    public void setCloseButtonEnabled(boolean enabled) {
    	showCloseButton = enabled;
    }

    /**
     * Switches later click targets between scanning and optimize or main; existing views keep
     * their intents until rebuilt.
     */
    public void setSimpleFlow(boolean flow) {
    	Log.i("NotificationStatus", "[setSimpleFlow] " + flow);
    	simpleFlow = flow;
    }

}
