/*
 * Decides which battery notifications to show, through one shared instance. Readings from
 * onBatteryInfo or a screen-on event wait 500 ms on the main looper, then doNotification picks a
 * very low, low or full reminder from level, plug and state. The static mergeState decides whether
 * reminders, heavy-drain and background-app alerts are also merged into the status notification
 * built by BatteryNotification. lastState and lastLevel record the last reminder kind and plug
 * value, so one reminder is not repeated on every reading, and each alert shown is also sent to
 * BatteryReporter.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.alterel.battery.CMBatteryApp;

/**
 * @noinspection ALL
 */
public class BatteryNotificationManager implements BatteryCallback
{
    /**
     * Private, so only getInstance builds it; reads the status bar, ringtone and simple-flow
     * settings and registers the action receiver for three broadcasts.
     */
    private BatteryNotificationManager(final Context context)
    {
        mContext = context;
        notificationBuilder = new BatteryNotification(mContext);

        mEnabled = SettingsConfig.getInstance(context).isStatusbarEnabled();

        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.alterel.battery.ACTION_CLOSE_NOTIFICATION_SUBVIEW");
        filter.addAction("com.alterel.battery.APP_FORCE_STOP_COMPLETED");
        filter.addAction("com.alterel.battery.APP_UNINSTALL_COMPLETED");

        // mScreenReceiver already exists here because field initializers run before the
        // constructor body; it is registered on the application, not on the given context.
        CMBatteryApp.getApp().registerReceiver(mScreenReceiver, filter);

        batteryInfoProvider = BatteryMonitor.getInstance(mContext);

        mEnableSoundPlay = SettingsConfig.getInstance(mContext).isCompleteRingtoneSaving();

        // MODE_MULTI_PROCESS lets other processes of the app see the simple_main_flow flag written
        // by setSimpleMainFlow.
        mPreferences = mContext.getApplicationContext().getSharedPreferences("notification_pref", Context.MODE_MULTI_PROCESS);
        mEnableSimpleFlow = mPreferences.getBoolean("simple_main_flow", false);
        notificationBuilder.setSimpleFlow(mEnableSimpleFlow);
    }

    /**
     * The first caller's context is kept for good; contexts passed to later calls are ignored.
     */
    public static synchronized BatteryNotificationManager getInstance(final Context context)
    {
        if (null == instance)
            instance = new BatteryNotificationManager(context);
        return instance;
    }

    /**
     * Reposts the status notification from the monitor's current reading; skipped when disabled or
     * when no reading is available yet.
     */
    public void refresh()
    {
        if (mEnabled)
        {
            final BatteryInfo batteryInfo = batteryInfoProvider.getCurrentState();

            if (batteryInfo != null)
                notificationBuilder.postStatusNotification(batteryInfo);
        }
    }

    /**
     * Redraws the merged notification and clears the top app and last reminder, but not when
     * merging is off or the last reminder was full charge, so a full-charge view is left as it is.
     */
    public void refreshForeground()
    {
        if (mEnabled && mergeState != MergeState.off && lastState != NotificationLevel.fullpower)
        {
            notificationBuilder.refresh();
            clearState();
        }
    }

    /**
     * Acts only when pkg is the current top app; a null pkg or an empty topPackage does not match
     * any real package name.
     */
    public void onAppForceStopped(final String pkg)
    {
        if (topPackage.equals(pkg))
        {
            BatteryNotifier.cancelHeavyDrainNotification(mContext, pkg);

            if (mEnabled && (mergeState == MergeState.on || mergeState == MergeState.heavyDrain))
                notificationBuilder.refreshIfShown(mContext);
            topPackage = "";
        }
    }

    public void onTopAppChanged(final ProcessCpuInfo usage)
    {
        // Resetting lastState lets the next battery reading show a reminder again even if its kind
        // is unchanged; usage must not be null.
        lastState = NotificationLevel.none;

        BatteryNotifier.showHeavyDrainNotification(mContext, usage);
        if (mEnabled && (mergeState == MergeState.on || mergeState == MergeState.heavyDrain))
            notificationBuilder.showHeavyDrainNotification(usage);
        showTopAppNotification();
        topPackage = usage.packageName;
    }

    private void showTopAppNotification()
    {
        if (mEnabled)
        {
            // The third value sent is 1 when the alert is merged into the status notification and
            // 2 when it is not; the second is 5 when enabled and 1 when disabled.
            if (mergeState == MergeState.on || mergeState == MergeState.heavyDrain)
                new BatteryReporter(mContext, (byte) 3, (byte) 5, (byte) 1, (byte) 2, (byte) 1, (byte) 1);
            else
                new BatteryReporter(mContext, (byte) 3, (byte) 5, (byte) 2, (byte) 2, (byte) 1, (byte) 1);
        }
        else
        {
            new BatteryReporter(mContext, (byte) 3, (byte) 1, (byte) 2, (byte) 2, (byte) 1, (byte) 1);
        }
    }

    /**
     * Resets lastState even when count is zero or negative, though nothing is shown in that case.
     */
    public void showBackgroundRunningNotification(final int count)
    {
        lastState = NotificationLevel.none;

        Log.i("Alex", "ShowBackgroundRunningNotification mEnableSimpleFlow:" + mEnableSimpleFlow);
        if (count > 0)
        {
            BatteryNotifier.showMultipleAppNotification(mContext, count, mEnableSimpleFlow);
            if (mEnabled && mergeState != MergeState.off)
                notificationBuilder.showMultipleAppNotification(count);
            showBackgroundNotification();
        }
    }

    private void showBackgroundNotification()
    {
        // Here the third value is 1 only for MergeState.on; every other merge state reports 2.
        if (mEnabled)
            new BatteryReporter(mContext, (byte) 3, (byte) 5, mergeState == MergeState.on ? (byte) 1 : (byte) 2, (byte) 3, (byte) 1, (byte) 1);
        else
            new BatteryReporter(mContext, (byte) 3, (byte) 1, (byte) 2, (byte) 3, (byte) 1, (byte) 1);
    }

    /**
     * Same ladder as doNotification but only posts the standalone reminder. Example: level 10,
     * unplugged, lastState none gives under12; a second reading at 10 with lastState under12 skips
     * the first three branches and, since plugged is still 0, does nothing.
     */
    public void showBatteryReminder(final BatteryInfo info, final boolean refresh)
    {
        Log.i("Alex", "ShowNormalBatteryReminderNotification mEnableSimpleFlow:" + mEnableSimpleFlow);
        final byte subView = (mergeState == MergeState.on) ? (byte) 1 : (byte) 2;

        if (info.level <= 12 && info.plugged == 0 && lastState != NotificationLevel.under12)
        {
            BatteryNotifier.cancelAll(mContext);
            BatteryNotifier.showPowerReminder(mContext, info, refresh, mEnableSimpleFlow);
            lastState = NotificationLevel.under12;
            new BatteryReporter(mContext, (byte) 3, (byte) 1, subView, (byte) 4, (byte) 1, (byte) 1);

        }
        else if (info.level > 12 && info.level <= 20 && info.plugged == 0 && lastState != NotificationLevel.under20)
        {
            BatteryNotifier.cancelAll(mContext);
            BatteryNotifier.showPowerReminder(mContext, info, refresh, mEnableSimpleFlow);
            lastState = NotificationLevel.under20;
            new BatteryReporter(mContext, (byte) 3, (byte) 1, subView, (byte) 4, (byte) 1, (byte) 1);

        }
        else if (info.state == 4 && info.plugged != 0 && lastState != NotificationLevel.fullpower)
        {
            BatteryNotifier.cancelAll(mContext);
            BatteryNotifier.showPowerReminder(mContext, info, refresh, mEnableSimpleFlow);
            lastState = NotificationLevel.fullpower;
            new BatteryReporter(mContext, (byte) 3, (byte) 1, subView, (byte) 5, (byte) 1, (byte) 1);
        }
        else if (!isSameLevel(info))
        {
            lastState = NotificationLevel.none;
            BatteryNotifier.cancelPowerReminder(mContext);
        }
        // lastLevel holds the plug value, not the battery level; isSameLevel compares against it.
        lastLevel = info.plugged;
    }

    @Override
    public IBinder asBinder()
    {
        return null;
    }

    /**
     * Enabling re-registers this callback with the listener when one is set; disabling removes it
     * and also cancels the notification and clears state.
     */
    public void setEnabled(final boolean enable)
    {
        mEnabled = enable;

        if (mEnabled)
        {
            if (null != listener)
                listener.registerCallback(this);
        }
        else
        {
            if (null != listener)
                listener.removeCallback(this);

            reset();
        }
    }

    public void setSoundEnabled(final boolean enbale)
    {
        mEnableSoundPlay = enbale;
    }

    /**
     * listener must not be null while enabled, because registerCallback is called on it without a
     * check.
     */
    public void setListener(final BatteryService listener)
    {
        this.listener = listener;

        if (mEnabled)
            this.listener.registerCallback(this);
    }

    @Override
    public void onBatteryInfo(final BatteryInfo reading)
    {
        postNotification(reading, false);
    }

    /**
     * Each call makes a new main-looper Handler; after 500 ms the task either just reposts the
     * status notification (refresh true) or runs doNotification.
     */
    private void postNotification(final BatteryInfo info, final boolean refresh)
    {
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedNotificationTask(this, refresh, info), 500L);
    }

    /**
     * Uses the same thresholds as showBatteryReminder. The merged notification shows only when
     * mergeState is on or matches the reminder kind. State 4 with power plugged counts as full.
     */
    public void doNotification(final BatteryInfo info)
    {
        Log.i("Alex", "doNotification mEnableSimpleFlow:" + mEnableSimpleFlow);
        // Example: level 12 unplugged takes this branch, level 13 the next; a full-charge reading
        // only counts while plugged.
        if (info.level <= 12 && info.plugged == 0 && lastState != NotificationLevel.under12)
        {
            BatteryNotifier.cancelAll(mContext);
            BatteryNotifier.showPowerReminder(mContext, info, false, mEnableSimpleFlow);

            if (mEnabled && (mergeState == MergeState.on || mergeState == MergeState.lowpower))
            {
                notificationBuilder.showChargingNotification(info, mEnableSoundPlay);
                new BatteryReporter(mContext, (byte) 3, (byte) 5, (byte) 1, (byte) 4, (byte) 1, (byte) 1);
            }
            else
            {
                // Not merged with the reminder: the status notification is reposted on its own.
                notificationBuilder.postStatusNotification(info);
                new BatteryReporter(mContext, (byte) 3, (byte) 5, (byte) 2, (byte) 4, (byte) 1, (byte) 1);
            }

            lastState = NotificationLevel.under12;
        }
        else if (info.level > 12 && info.level <= 20 && info.plugged == 0 && lastState != NotificationLevel.under20)
        {
            BatteryNotifier.cancelAll(mContext);
            BatteryNotifier.showPowerReminder(mContext, info, false, mEnableSimpleFlow);
            if (mEnabled && (mergeState == MergeState.on || mergeState == MergeState.lowpower))
            {
                notificationBuilder.showChargingNotification(info, mEnableSoundPlay);
                new BatteryReporter(mContext, (byte) 3, (byte) 5, (byte) 1, (byte) 4, (byte) 1, (byte) 1);
            }
            else
            {
                notificationBuilder.postStatusNotification(info);
                new BatteryReporter(mContext, (byte) 3, (byte) 5, (byte) 2, (byte) 4, (byte) 1, (byte) 1);
            }

            lastState = NotificationLevel.under20;
        }
        else if (info.state == 4 && info.plugged != 0 && lastState != NotificationLevel.fullpower)
        {
            BatteryNotifier.cancelAll(mContext);
            BatteryNotifier.showPowerReminder(mContext, info, false, mEnableSimpleFlow);
            if (mEnabled && (mergeState == MergeState.on || mergeState == MergeState.fullpower))
            {
                notificationBuilder.showChargingNotification(info, mEnableSoundPlay);
                new BatteryReporter(mContext, (byte) 3, (byte) 5, (byte) 1, (byte) 5, (byte) 1, (byte) 1);
            }
            else
            {
                notificationBuilder.postStatusNotification(info);
                new BatteryReporter(mContext, (byte) 3, (byte) 5, (byte) 2, (byte) 5, (byte) 1, (byte) 1);
            }

            lastState = NotificationLevel.fullpower;
        }
        else if (!isSameLevel(info) && lastState != NotificationLevel.none)
        {
            lastState = NotificationLevel.none;
            BatteryNotifier.cancelPowerReminder(CMBatteryApp.getApp());
            if (mergeState != MergeState.off)
                notificationBuilder.refresh();
            notificationBuilder.postStatusNotification(info);
        }
        else
            notificationBuilder.postStatusNotification(info);

        lastLevel = info.plugged;
    }

    /**
     * Screen off is ignored; screen on reposts the status notification with refresh set, so
     * reminders are not re-evaluated.
     */
    @Override
    public void onScreenChanged(final boolean bScreenOn)
    {
        if (bScreenOn)
        {
            final BatteryInfo info = BatteryMonitor.getInstance(mContext).getCurrentState();
            postNotification(info, true);
        }
    }

    public void reset()
    {
        notificationBuilder.cancelNotification();
        clearState();
    }

    /**
     * Accepts 0, 1, 2, 4, 8 or 16; any other value, such as 3, leaves mergeState as it was.
     */
    public void setMergeState(final int state)
    {
        Log.d("BatteryNotification", "setMergeState result: " + state);

        switch (state)
        {
            case 0:
                mergeState = MergeState.off;
                break;

            case 1:
                mergeState = MergeState.on;
                break;

            case 2:
                mergeState = MergeState.backgroundRunning;
                break;

            case 4:
                mergeState = MergeState.heavyDrain;
                break;

            case 8:
                mergeState = MergeState.lowpower;
                break;

            case 16:
                mergeState = MergeState.fullpower;
                break;

            default:
                break;
        }
    }

    public void setFloating(final boolean isFloating)
    {
        notificationBuilder.setCloseButtonEnabled(isFloating);
    }

    /**
     * Writes the preference only when the value changes; commit blocks until it is stored.
     */
    public void setSimpleMainFlow(final boolean isSimple)
    {
        if (mEnableSimpleFlow != isSimple)
        {
            final SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean("simple_main_flow", isSimple);
            editor.commit();
        }
        mEnableSimpleFlow = isSimple;
        notificationBuilder.setSimpleFlow(mEnableSimpleFlow);
    }

    /**
     * A missing EXTRA_UID gives -1 and is skipped; otherwise the uid's package name is matched
     * against the top app.
     */
    void onUidRemoved(final Context context, final Intent intent)
    {
        final int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        if (uid >= 0 && topPackage.equals(context.getPackageManager().getNameForUid(uid)))
        {
            BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).onAppForceStopped(topPackage);
            topPackage = "";
        }
    }

    private void clearState()
    {
        topPackage = "";
        lastState = NotificationLevel.none;
    }

    private boolean isSameLevel(final BatteryInfo info)
    {
        return lastLevel == info.plugged;
    }

    private static BatteryNotificationManager instance;

    /**
     * Static, so it keeps its value across getInstance calls; starts as on.
     */
    private static MergeState mergeState = MergeState.on;
    /**
     * Empty string means no top app is tracked.
     */
    private static String topPackage = "";

    BatteryNotification notificationBuilder;

    private boolean mEnabled = true, mEnableSoundPlay = true;
    private Context mContext;
    private BatteryService listener;
    private NotificationLevel lastState = NotificationLevel.none;
    /**
     * Starts at -1 so the first reading never counts as the same plug value.
     */
    private int lastLevel = -1;

    private BatteryMonitor batteryInfoProvider;
    private boolean mEnableSimpleFlow = false;
    private SharedPreferences mPreferences;

    private BroadcastReceiver mScreenReceiver = new NotificationActionReceiver(this);
}
