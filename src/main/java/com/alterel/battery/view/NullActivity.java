/*
 * Acts as an invisible go-between that reads an int "flag" extra from its launching intent and
 * acts on it in onCreate. Depending on the flag it opens an app details screen, opens one with a
 * SystemDetailTip for one or several packages, opens accessibility settings with a
 * SmartPowerSavingGuide, or only sends click reports and finishes. For the four flags that open
 * another screen, the activity stays underneath: onPause marks it paused, and the next onResume
 * finishes it. onDestroy undoes the setup by unregistering the receiver, hiding the overlays its
 * flag showed and restoring the auto-rotation value saved in onCreate.
 */
package com.alterel.battery.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.alterel.battery.CMBatteryApp;

import unnamed.BatteryRankManager;
import unnamed.BatteryReporter;
import unnamed.ClickReporter;
import unnamed.DeviceInfo;
import unnamed.HomeKeyReceiver;
import unnamed.LogUtil;
import unnamed.RightTipWindow;
import unnamed.SmartPowerSavingGuide;
import unnamed.SystemDetailTip;

public class NullActivity extends Activity {

    /**
     * Stays -1 when the intent is null or carries no "flag" extra, which falls to the default
     * branch and finishes at once.
     */
    private int flag = -1;
    private SystemDetailTip forceStopManager;
    private SmartPowerSavingGuide accessibilityGuide;
    /**
     * Set by onPause and read by onResume, so a resume that follows a return from the launched
     * screen can be told apart from the first resume after onCreate.
     */
    private boolean paused = false;
    private String pkgName = null;
    private Context hostContext = null;
    private String[] pkgNameList = null;
    private boolean mFromPage = false;
    /**
     * Holds the auto-rotation value read in onCreate (1 when the setting is missing); onDestroy
     * writes it back.
     */
    private int savedRotation = 1;

    /**
     * Built with this activity. Only the branches that open another screen register it, so
     * onDestroy must allow for it never having been registered.
     */
    private BroadcastReceiver closeDialogReceiver = new HomeKeyReceiver(this);

    /**
     * These static accessors let code outside the class read or replace private fields. The
     * setters return the value they stored.
     */
    public static String getPkgName(NullActivity activity) {
        return activity.pkgName;
    }

    public static SystemDetailTip setForceStopManager(NullActivity activity, SystemDetailTip forceStopManager) {
        activity.forceStopManager = forceStopManager;
        return forceStopManager;
    }

    public static SmartPowerSavingGuide setAccessibilityGuide(NullActivity activity, SmartPowerSavingGuide accessibilityGuide) {
        activity.accessibilityGuide = accessibilityGuide;
        return accessibilityGuide;
    }

    public static int getFlag(NullActivity activity) {
        return activity.flag;
    }

    public static Context getHostContext(NullActivity activity) {
        return activity.hostContext;
    }

    public static SmartPowerSavingGuide getAccessibilityGuide(NullActivity activity) {
        return activity.accessibilityGuide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        this.hostContext = this;
        // Auto-rotation is switched off while this activity lives; onDestroy writes the earlier
        // value back.
        this.savedRotation = Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 1);
        Settings.System.putInt(getContentResolver(), "accelerometer_rotation", 0);
        // clickFlag is changed only in the 4101 branch. chageStatus is the mode passed to show()
        // when the request came from a page.
        int clickFlag = 2;
        int chageStatus = 1;

        Intent intent2 = getIntent();
        if (intent2 != null) {
            this.flag = intent2.getIntExtra("flag", -1);
        }
        switch (this.flag) {
            case 4097:
                // With a package this branch does not finish; onResume closes the activity after
                // the launched screen has paused it.
                String packageName = intent2.getStringExtra("pkgName");
                // A missing or empty package name finishes at once without registering the
                // receiver.
                if (!TextUtils.isEmpty(packageName)) {
                    launchApp(packageName);
                    return;
                }
                finish();
                return;
            case 4098:
                this.pkgName = intent2.getStringExtra("pkgName");
                // A null or empty package finishes at once, as in the 4097 branch.
                if (this.pkgName != null && !this.pkgName.isEmpty()) {
                    this.mFromPage = intent2.getIntExtra("pkgName_from_page", -1) == 1;
                    String btnOrText = intent2.getStringExtra("heavydrain_button_area");
					
                    // Any value other than "BUTTON" or "OTHERS" sends no report. The two reports
                    // differ only in the last byte given to BatteryReporter.
                    if (btnOrText != null && !btnOrText.equals("")) {
                        switch (btnOrText) {
                            case "BUTTON":
                                new BatteryReporter(this.hostContext, (byte) 1, (byte) 1, (byte) 2, (byte) 2, (byte) 4, (byte) 6);
                                new ClickReporter(this.hostContext, (byte) 8, (byte) 0, (byte) 0);
                                break;
                            case "OTHERS":
                                new BatteryReporter(this.hostContext, (byte) 1, (byte) 1, (byte) 2, (byte) 2, (byte) 4, (byte) 7);
                                new ClickReporter(this.hostContext, (byte) 8, (byte) 0, (byte) 0);
                                break;
                        }
                    }
                    Intent intent3 = DeviceInfo.createAppDetailsIntent(this.pkgName);
                    intent3.addFlags(1342177280);
                    // The tip is fetched with the application context rather than this activity,
                    // unlike the later lookups in onDestroy.
                    this.forceStopManager = SystemDetailTip.getInstance(CMBatteryApp.getInstance().getApplicationContext());
                    // The receiver is registered before the details screen opens, so it is active
                    // while that screen is on top. onDestroy unregisters it.
                    registerReceiver(this.closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                    try {
                        startActivity(intent3);
                        // For a system package, the details screen still opens, but the tip is not
                        // shown and the white list is not touched.
                        if (!BatteryRankManager.isSystemPackage(this.hostContext, this.pkgName)) {
                            this.forceStopManager.setForceStopApp(this.pkgName);
                            LogUtil.debug("NullActivity", "Not system app or self app");
                            if (!BatteryRankManager.getInstance(this.hostContext).isStarted()) {
                                BatteryRankManager.getInstance(this.hostContext).start();
                            }
                            // The first time a package is seen, it is added to the white list and
                            // the tip is told this is not a second launch. A package already
                            // listed sets the flag to true.
                            if (!BatteryRankManager.getInstance(this.hostContext).containsWhiteItem(this.pkgName)) {
                                BatteryRankManager.getInstance(this.hostContext).addWhiteItem(this.pkgName);
                                this.forceStopManager.setAppSecondLaunchFlag(false);
                            } else {
                                this.forceStopManager.setAppSecondLaunchFlag(true);
                            }
                            SystemDetailTip systemDetailTip = this.forceStopManager;
                            // Gives show() 1 when the request came from a page, and 2 otherwise.
                            systemDetailTip.show(!this.mFromPage ? 2 : chageStatus);
                        } else {
                            LogUtil.debug("NullActivity", "Is system app or self app");
                        }
                        // For a request from a page, this closes system dialogs and the
                        // notification subview, then reports with status 5 if the click came from
                        // the merged notification, or 2 otherwise. mFromPage is then cleared.
                        if (this.mFromPage) {
                            CMBatteryApp.sendCloseSystemDialogs(null);
                            Intent intent4 = new Intent("com.alterel.battery.ACTION_CLOSE_NOTIFICATION_SUBVIEW");
                            this.hostContext.sendBroadcast(intent4);
                            this.mFromPage = false;
                            int clickChageStatus = intent2.getBooleanExtra("click_from_merge_notification", false) ? 5 : 2;
                            new BatteryReporter(this.hostContext, (byte) 1, (byte) 5, (byte) 1, (byte) 2, (byte) 4, (byte) clickChageStatus);
                            new ClickReporter(this.hostContext, (byte) 8, (byte) 0, (byte) 0);
                        }
                        // Returns without finishing. onResume closes the activity after the
                        // details screen has paused it.
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    finish();
                    return;
                }
            case 4099:
                // Only the first entry drives the details screen, the system-package check and the
                // white list. The whole array goes to setPackages along with that entry.
                this.pkgNameList = intent2.getStringArrayExtra("pkgName_list");
                this.mFromPage = intent2.getIntExtra("pkgName_from_page", -1) == 1;
                Intent intent5 = DeviceInfo.createAppDetailsIntent(this.pkgNameList[0]);
                intent5.addFlags(1342177280);
                this.forceStopManager = SystemDetailTip.getInstance(CMBatteryApp.getInstance().getApplicationContext());
                registerReceiver(this.closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                try {
                    startActivity(intent5);
                    if (!BatteryRankManager.isSystemPackage(this.hostContext, this.pkgNameList[0])) {
                        this.forceStopManager.setPackages(this.pkgNameList, this.pkgNameList[0]);
                        if (!BatteryRankManager.getInstance(this.hostContext).isStarted()) {
                            BatteryRankManager.getInstance(this.hostContext).start();
                        }
                        if (!BatteryRankManager.getInstance(this.hostContext).containsWhiteItem(this.pkgNameList[0])) {
                            BatteryRankManager.getInstance(this.hostContext).addWhiteItem(this.pkgNameList[0]);
                            this.forceStopManager.setAppSecondLaunchFlag(false);
                        } else {
                            this.forceStopManager.setAppSecondLaunchFlag(true);
                        }
                        SystemDetailTip systemDetailTip2 = this.forceStopManager;
                        systemDetailTip2.show(!this.mFromPage ? 2 : chageStatus);
                    }
                    // Unlike the single-package branch, this only broadcasts the subview close: no
                    // close-dialogs call and no report.
                    if (this.mFromPage) {
                        Intent intent6 = new Intent("com.alterel.battery.ACTION_CLOSE_NOTIFICATION_SUBVIEW");
                        this.hostContext.sendBroadcast(intent6);
                        this.mFromPage = false;
                    }
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 4100:
                LogUtil.debug("NullActivity", "mFlag : INTENT_FLAG_APP_ACCESSIBILITY_EVENT");
                Intent forceStopApp = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                forceStopApp.addFlags(1342177280);
                this.accessibilityGuide = SmartPowerSavingGuide.getInstance(CMBatteryApp.getInstance().getApplicationContext());
                registerReceiver(this.closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                try {
                    startActivity(forceStopApp);
                    // The guide is shown right after settings opens. onDestroy hides it and drops
                    // the reference.
                    this.accessibilityGuide.showDelayed();
                    return;
                } catch (Exception e3) {
                    return;
                }
            case 4101:
                // The default is true, so clickFlag becomes 1 unless the extra is present and
                // false. Each value picks a different byte set for the report, and the branch then
                // finishes.
                if (intent2.getBooleanExtra("click_from_merge_notification", true)) {
                    clickFlag = 1;
                }
                if (clickFlag == 1) {
                    new BatteryReporter(this.hostContext, (byte) 1, (byte) 1, (byte) clickFlag, (byte) 5, (byte) 98, (byte) 5);
                } else {
                    new BatteryReporter(this.hostContext, (byte) 1, (byte) 5, (byte) clickFlag, (byte) 5, (byte) 99, (byte) 7);
                }
                new ClickReporter(this.hostContext, (byte) 8, (byte) 0, (byte) 0);
                finish();
                return;
            default:
                finish();
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the flags that opened another screen finish here. The paused check skips the first
        // resume after onCreate, so the activity closes only when the user comes back to it.
        if ((this.flag == 4097 || this.flag == 4098 || this.flag == 4099 || this.flag == 4100) && this.paused) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Android's unregisterReceiver throws for a receiver that was never registered, as on the
        // 4101 and default paths, so the exception is swallowed. Nulling the field prevents a
        // second attempt.
        if (this.closeDialogReceiver != null) {
            try {
                unregisterReceiver(this.closeDialogReceiver);
            } catch (Exception e) {
            }
            this.closeDialogReceiver = null;
        }
        // Only flag 4100 showed the accessibility guide. The RightTipWindow is also hidden if it
        // is showing on top.
        if (this.flag == 4100) {
            if (RightTipWindow.getInstance(this.hostContext).isShowingOnTop()) {
                RightTipWindow.getInstance(this.hostContext).hide();
            }
            if (this.accessibilityGuide != null) {
                this.accessibilityGuide.hide();
                this.accessibilityGuide = null;
            }
        }
        // The tip is hidden, and forceStopManager cleared, only while the tip is showing on top.
        if ((this.flag == 4098 || this.flag == 4099) && SystemDetailTip.getInstance(this.hostContext).isShowingOnTop()) {
            SystemDetailTip.getInstance(this.hostContext).hide();
            this.forceStopManager = null;
        }
        // Rotation is restored for every flag, including those that finished inside onCreate.
        Settings.System.putInt(getContentResolver(), "accelerometer_rotation", this.savedRotation);
        super.onDestroy();
    }

    /**
     * Opens the details screen without the extra intent flags the other branches add. It fetches
     * the tip through CMBatteryApp.getApp() but never shows it, and a failed start is ignored.
     */
    private void launchApp(String packageName) {
        Intent intent = DeviceInfo.createAppDetailsIntent(packageName);
        this.forceStopManager = SystemDetailTip.getInstance(CMBatteryApp.getApp());
        registerReceiver(this.closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}
