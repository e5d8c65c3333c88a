/*
 * Listens for force-stop or uninstall completion broadcasts while the tip is up. For the package
 * the tip targets, it records how long the stop took, tells the rest of the app the package is
 * handled, estimates the battery time gained and switches the overlay into its reward state. It
 * reads and writes SystemDetailTip's package-visible fields directly, so it relies on show(int)
 * having reset extendMinutes, forceStopTime and stopState first.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;

import java.util.ArrayList;

class ForceStopReceiver2 extends BroadcastReceiver {
    final SystemDetailTip tip;

    ForceStopReceiver2(SystemDetailTip tip) {
        this.tip = tip;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.alterel.battery.APP_FORCE_STOP_COMPLETED") || action.equals("com.alterel.battery.APP_UNINSTALL_COMPLETED")) {
            // The UID defaults to -1 when it is absent. The timer is cancelled before the UID is
            // checked, so even a broadcast without a usable UID stops the countdown.
            int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
            if (tip.forceStopTimer != null) {
                tip.forceStopTimer.cancel();
                tip.forceStopTimer = null;
            }
            if (uid >= 0) {
                PackageManager pm = context.getPackageManager();
                String forceStopPackage = pm.getNameForUid(uid);
                if (forceStopPackage != null &&
                        (forceStopPackage == null || forceStopPackage.equals(tip.forceStopPackage))) {
                    // stopState becomes 1 on the first matching broadcast, so repeats during the
                    // same showing are ignored and extendMinutes grows only once.
                    if (tip.stopState != 1) {
                        tip.stopState = 1;
                        // forceStopTime holds the moment show(int) ran, so durationTime is the
                        // milliseconds from showing to the stop; for example, shown at 10,000 and
                        // completed at 14,200 gives 4,200.
                        tip.durationTime = System.currentTimeMillis() - tip.forceStopTime;
                        tip.forceStopTime = tip.durationTime;
                        tip.extended = true;

                        BatteryRankManager batteryRankManager = BatteryRankManager.getInstance(context);
                        batteryRankManager.markPackageChecked(forceStopPackage);
                        Intent intentCloseNotification = new Intent("com.alterel.battery.ACTION_CLOSE_NOTIFICATION_SUBVIEW");
                        intentCloseNotification.putExtra("pkgName", forceStopPackage);
                        tip.context.sendBroadcast(intentCloseNotification);
                        // Registering a null receiver returns the sticky ACTION_BATTERY_CHANGED
                        // intent, which gives the current charge level without listening for
                        // updates.
                        Intent batteryStatus = tip.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                        int mChargeLevel = batteryStatus.getIntExtra("level", -1);
                        ArrayList mList = OptimizeManager.getInstance(CMBatteryApp.getInstance().getApplicationContext()).getItems();
                        // With optimizer items present, the gain is estimated for this UID from
                        // the list; with a null or empty list, estimateLevelTime is used instead.
                        if (mList != null && mList.size() > 0) {
                            tip.extendMinutes += BatteryTimeEstimator.calcDurationForLevel(mList, uid, mChargeLevel);
                        } else {
                            tip.extendMinutes += BatteryTimeEstimator.estimateLevelTime(tip.context, 1,
                                    mChargeLevel);
                        }
                        // The accumulated minutes are split for display; for example, 135 gives 2
                        // hours and 15 minutes.
                        int remainingHours = tip.extendMinutes / 60;
                        int remainingMinutes = tip.extendMinutes % 60;
                        // The time part is sized and coloured but not bold, and it is appended
                        // after the sub0 prefix.
                        SpannableString spannable = SystemDetailTip.createSpan(tip,
                                tip.context.getString(R.string.popup_guide_next_sub1, Integer.valueOf(remainingHours), Integer.valueOf(remainingMinutes)),
                                R.dimen.force_stop_text_size_normal, tip.context.getResources().getColor(R.color.force_stop_extend_time_text_color), false);
                        tip.tipText.setText(TextUtils.concat(tip.context.getString(R.string.popup_guide_next_sub0), spannable));
                        tip.labelIcon.setImageResource(R.drawable.battery_forestop_overlay_award_slice);
                        // Showing the close area and making it clickable lets
                        // CloseAreaClickListener take the user onward.
                        tip.closeArea.setVisibility(View.VISIBLE);
                        tip.closeArea.setClickable(true);
                        LogUtil.debug(SystemDetailTip.tag, "Received intent \"ACTION_APP_FORCE_STOP_COMPLETED\", uid:" + uid +
                                ", name:" + forceStopPackage + ", ExtendTime:" + tip.extendMinutes);
                    }
                } else {
                    Log.w("SystemDetailTip", "Receive wrong package name: " + forceStopPackage + ", target package" + tip.forceStopPackage);
                }

            }
        }
    }
}
