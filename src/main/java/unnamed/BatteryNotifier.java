/*
 * Builds the app's custom RemoteViews notifications and posts them through NotificationHelper3.
 * There are three kinds: a heavy-drain alert naming one app, a count of draining background apps,
 * and a low- or full-battery reminder. Each show method first calls cancelAll, so ids 2 and 3 are
 * cleared before anything new is posted. Drain alerts use id 2 and power reminders use id 3. The
 * heavy-drain path records the package it names in the static currentPkg, and
 * cancelHeavyDrainNotification reads it to remove id 2 only while it still concerns that package.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.alterel.battery.R;
import com.alterel.battery.ScanningActivity;
import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.view.NullActivity;

import java.util.Calendar;

public class BatteryNotifier {
	/**
	 * Package named by the last heavy-drain alert; cleared to "" by the multiple-app notification
	 * and by a heavy-drain call without an app name. Shared by every caller, since it is static.
	 */
	private static String currentPkg = "";

	/**
	 * Posts nothing when processInfo is null, its appName is empty, or its icon can't be read as a
	 * bitmap. In each of those cases the cancelAll below has still removed ids 2 and 3.
	 */
	public static void showHeavyDrainNotification(Context context, ProcessCpuInfo processInfo) {
		// 取消现有通知, 避免会有两条
		cancelAll(context);
		
		RemoteViews remoteView = new RemoteViews("com.alterel.battery", R.layout.notification_heavydrain_app);

		Intent intent = createHeavyDrainIntent(context, processInfo);

		// Tags the button's copy of the intent; the copy used for the rest of the notification
		// gets "OTHERS" instead.
		intent.putExtra("heavydrain_button_area", "BUTTON");
		
		if (processInfo != null && !TextUtils.isEmpty(processInfo.appName)) {
			remoteView.setTextViewText(R.id.detail_info, processInfo.appName);
			// Stored before the icon check, so if getAppIcon returns null nothing is posted but
			// currentPkg still names this package.
			currentPkg = processInfo.packageName;
			
			Bitmap appIcon = getAppIcon(context, processInfo.packageName);
			if (null != appIcon) {
				remoteView.setImageViewBitmap(R.id.app_icon1, appIcon);
			} else {
				return;
			}
		} else {
			currentPkg = "";
			return;
		}
		
		// Hides the close button, leaving the stop button as the only button in the layout.
		remoteView.setViewVisibility(R.id.notification_close_button, View.GONE);
		remoteView.setTextViewText(R.id.notification_optimize_button, context.getString(R.string.nt_click_stop));
		// Both intents share component and action, and PendingIntent matching ignores extras.
		// Request codes 1 here and 0 for the body keep them apart; with equal codes,
		// FLAG_UPDATE_CURRENT would reuse one PendingIntent and the button would carry "OTHERS".
		remoteView.setOnClickPendingIntent(R.id.notification_optimize_button, PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		Intent intent2 = createHeavyDrainIntent(context, processInfo);
		intent2.putExtra("heavydrain_button_area", "OTHERS");
		
		int icon = R.drawable.k_prompt_tip;
		Notification n = new NotificationArgs(context)
             .setSmallIcon(icon)
             .setTicker((CharSequence) null)
             .setAutoCancel(true)
             .setContentIntent(PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT))
             .setContent(remoteView)
             .build();
		 // Replaces whatever flags the builder set. FLAG_ONLY_ALERT_ONCE keeps a re-post under the
		 // same id from sounding or vibrating again.
		 n.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_ONLY_ALERT_ONCE;
	 
		 // Id 2 is shared with showMultipleAppNotification, so either notification replaces the
		 // other.
		 NotificationHelper3.postNotification(context, 2, n);
	}
	
	public static void showMultipleAppNotification(Context context, int numApps, boolean isOldStyle) {
		// 取消现有通知, 避免会有两条
		cancelAll(context);
		// Cleared because this notification also uses id 2; cancelHeavyDrainNotification then
		// leaves it alone for any non-empty package name.
		currentPkg = "";
		
		RemoteViews remoteView = new RemoteViews("com.alterel.battery", R.layout.notification_drain_multiple_app);

		remoteView.setTextViewText(R.id.count, Integer.toString(numApps));
		remoteView.setTextViewText(R.id.title, context.getString(R.string.nt_background_msg));
		
		// With isOldStyle the target is ScanningActivity tagged NF_TO_MAIN instead of
		// OptimizeActivity tagged NF_TO_SCAN.
		Intent intent = createScanIntent(context);
		if (isOldStyle) {
			intent = createMainScanIntent(context);
		}
		// click_area 6 marks the right_group tap and 7 the click_other tap. Scenario 3 marks this
		// notification, while the power reminder sends scenario 4.
		intent.putExtra("click_area", 6);
		intent.putExtra("scenario", 3);
		remoteView.setOnClickPendingIntent(R.id.right_group, PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		Intent intent3 = createScanIntent(context);
		if (isOldStyle) {
			intent3 = createMainScanIntent(context);
		}
		intent3.putExtra("click_area", 7);
		intent3.putExtra("scenario", 3);
		
		// Both intents target the same activity with no action. Distinct request codes 1 and 2,
		// with 0 for the content intent, keep their PendingIntents and extras apart.
		remoteView.setOnClickPendingIntent(R.id.click_other, PendingIntent.getActivity(context, 2, intent3, PendingIntent.FLAG_UPDATE_CURRENT));
		
		int icon = R.drawable.k_prompt_tip;
		Notification n = new NotificationArgs(context)
             .setSmallIcon(icon)
             .setTicker((CharSequence) null)
             .setAutoCancel(true)
             .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT))
             .setContent(remoteView)
             .build();
		n.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_ONLY_ALERT_ONCE;
	 
		NotificationHelper3.postNotification(context, 2, n);
	}
	
	/**
	 * A null processInfo gives a null pkgName extra. setFlags replaces the whole flag set, so it
	 * must come before addFlags, which ORs NEW_TASK and RESET_TASK_IF_NEEDED onto it.
	 */
	private static Intent createHeavyDrainIntent(Context context, ProcessCpuInfo processInfo) {
		Intent intent = new Intent(context, NullActivity.class);
		intent.putExtra("flag", 4098);
		intent.putExtra("pkgName", processInfo != null ? processInfo.packageName : null);
		intent.putExtra("click_from_merge_notification", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setAction("com.alterel.battery.STATUSBAR");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}
	
	private static Intent createScanIntent(Context context) {
		Intent intent = new Intent(context, OptimizeActivity.class);
		intent.putExtra("click_from_merge_notification", false);
		intent.putExtra("from", PageTarget.NF_TO_SCAN.getCode());
		return intent;
	}
	
	/**
	 * Used only as the full-battery reminder's content intent, carrying flag 4101.
	 */
	private static Intent createNullActivityIntent(Context context) {
		Intent intent = new Intent(context, NullActivity.class);
		intent.putExtra("click_from_merge_notification", false);
		intent.putExtra("flag", 4101);
		return intent;
	}
	
	private static Intent createMainScanIntent(Context context) {
		Intent intent = new Intent(context, ScanningActivity.class);
		intent.putExtra("click_from_merge_notification", false);
		intent.putExtra("from", PageTarget.NF_TO_MAIN.getCode());
		return intent;
	}
	
	/**
	 * String.equals returns false for null, so a null packageName never cancels. An empty name
	 * matches after showMultipleAppNotification has set currentPkg to "".
	 */
	public static void cancelHeavyDrainNotification(Context context, String packageName) {
		if (currentPkg.equals(packageName)) {
			NotificationHelper3.cancelNotificationById(context, 2);
		}
	}
	
	/**
	 * At level 20 or below this shows the low-battery warning: 13 to 20 use the under-20 title, 12
	 * or below the under-12 title. Above 20 with state 4 it shows the full-battery notice. Any
	 * other case posts nothing, though both ids are cancelled first.
	 */
	public static void showPowerReminder(Context context, BatteryInfo info, boolean full, boolean isOldStyle) {
		// 取消现有通知, 避免会有两条
		cancelAll(context);
		RemoteViews remoteView = new RemoteViews("com.alterel.battery", R.layout.notification_power_reminder);
		
		if (info.level <= 20) {
			if ( info.level > 12) {
				remoteView.setTextViewText(R.id.power_reminder_title, context.getString(R.string.nt_power_under_20_title));
			} else {
				remoteView.setTextViewText(R.id.power_reminder_title, context.getString(R.string.nt_power_under_12_title));
			}
			remoteView.setTextColor(R.id.power_reminder_title, context.getResources().getColor(R.color.nt_red));
			// Same click wiring as the multiple-app notification, but with scenario 4, request
			// codes 1 and 2, and the btn_container view.
			Intent intent = createScanIntent(context);
			if (isOldStyle) {
				intent = createMainScanIntent(context);
			}
			intent.putExtra("click_area", 6);
			intent.putExtra("scenario", 4);
			remoteView.setOnClickPendingIntent(R.id.btn_container, PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			
			
			Intent intent3 = createScanIntent(context);
			if (isOldStyle) {
				intent3 = createMainScanIntent(context);
			}
			intent3.putExtra("click_area", 7);
			intent3.putExtra("scenario", 4);
			remoteView.setOnClickPendingIntent(R.id.click_other, PendingIntent.getActivity(context, 2, intent3, PendingIntent.FLAG_UPDATE_CURRENT));
			
			int icon = R.drawable.k_prompt_tip;
			Notification n = new NotificationArgs(context)
	             .setSmallIcon(icon)
	             .setTicker((CharSequence) null)
	             .setAutoCancel(true)
	             .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT))
	             .setContent(remoteView)
	            .build();
			n.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_ONLY_ALERT_ONCE;
		 
			NotificationHelper3.postNotification(context, 3, n);
		} else if (info.state == 4) {
			remoteView.setImageViewResource(R.id.icon, R.drawable.notification_icon_full_battery);
			remoteView.setTextViewText(R.id.power_reminder_title, context.getString(R.string.nt_fullbattery_title));
			remoteView.setTextColor(R.id.power_reminder_title, context.getResources().getColor(R.color.nt_blue));
			remoteView.setTextViewText(R.id.power_reminder_msg, context.getString(R.string.nt_fullbattery_msg));
			// Both button containers are hidden, so only the content intent to NullActivity
			// handles taps on the full-battery notice.
			remoteView.setViewVisibility(R.id.btn_container, View.GONE);
			remoteView.setViewVisibility(R.id.btn_container2, View.GONE);
    	
			// Sound is chosen only when full is true and the local hour is between 8 and 22
			// inclusive. At 22:59 the hour is 22, so it sounds; at 23:00 it does not.
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			boolean hasSound = false;
			if (full && 8 <= hour && hour <= 22) {
				hasSound = true;
			}
				
			int icon = R.drawable.k_prompt_tip;
			Notification n = new NotificationArgs(context)
	             .setSmallIcon(icon)
	             .setTicker((CharSequence) null)
	             .setAutoCancel(true)
	             .setContentIntent(PendingIntent.getActivity(context, 0, createNullActivityIntent(context), PendingIntent.FLAG_UPDATE_CURRENT))
	            .setContent(remoteView)
	            .build();
			if (hasSound) {
				// Set on the built Notification, so it takes the place of any sound from the
				// builder. It points at a resource in the app's own package.
				n.sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131099648");
			}
			n.flags = Notification.FLAG_AUTO_CANCEL|Notification.FLAG_ONLY_ALERT_ONCE;
	
			NotificationHelper3.postNotification(context, 3, n);
		}
	}
	
	public static void cancelPowerReminder(Context context) {
		NotificationHelper3.cancelNotification(context, 3);
	}
	 
	/**
	 * Called first by every show method. Does not reset currentPkg.
	 */
	public static void cancelAll(Context context) {
		NotificationHelper3.cancelNotification(context, 2);
		NotificationHelper3.cancelNotification(context, 3);
	}
	
	/**
	 * Returns null when the package isn't installed or when its icon isn't a BitmapDrawable, such
	 * as a vector or adaptive icon. A null return makes showHeavyDrainNotification post nothing.
	 */
	public static Bitmap getAppIcon(Context context, String pkgName) {
		Bitmap bitmap = null;
		try {
			Drawable drawable = context.getPackageManager().getApplicationIcon(pkgName);
			if (drawable != null) {
				if (drawable instanceof BitmapDrawable) {
					Bitmap iconBmp = ((BitmapDrawable)drawable).getBitmap();
					bitmap = iconBmp;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
