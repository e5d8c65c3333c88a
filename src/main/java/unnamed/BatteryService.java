/*
 * Process-wide service object that fans battery data out to registered Binder callbacks and to the
 * notification manager. onStateChanged is the entry point for fresh readings: it notifies everyone
 * and then caches the reading. registerCallback and setBatteryPercent resend that cached reading.
 * The two static mode flags decide whether notifications are shown and how. Most setters are thin
 * forwards to the notification manager or the accessibility service.
 */
package unnamed;

import android.os.RemoteException;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.service.AccessibilityKillService;

import java.util.ArrayList;
import java.util.List;

public class BatteryService extends BatteryServiceStub implements BatteryStateListener {

    /**
     * Created lazily on first registration. Until then, notify loops skip callbacks entirely.
     */
    private List callbacks;
    private static BatteryService instance;
    private boolean screenOn = false;
    private int batteryLevel = 0;
    private AccessibilityKillService accessibilityService;
    private BatteryInfo lastBatteryInfo;
    /**
     * These are static yet are seeded only when the singleton is first made. After that, only the
     * two setters change them.
     */
    private static boolean powerSaveMode;
    private static boolean ultraSaveMode;

    private BatteryService() {

    }

    public static BatteryService getInstance() {
        if( instance == null) {
            instance = new BatteryService();
            // Seeds the flags from the saved settings, so a restarted process resumes the last
            // chosen modes.
            powerSaveMode = SettingsConfig.getInstance(CMBatteryApp.getApp()).isStatusbarEnabled();
            ultraSaveMode = SettingsConfig.getInstance(CMBatteryApp.getApp()).isCompleteRingtoneSaving();
        }
        return instance;
    }

    @Override
    public boolean isScreenOn() {
        return this.screenOn;
    }

    /**
     * Despite its parameter name, this only stores the value that isScreenOn later returns.
     */
    @Override
    public void setCharging(boolean isScreenOn) {
    this.screenOn = isScreenOn;
    }

    @Override
    public boolean isAccessibilityConnected() {
       // Refreshes the cached accessibility reference. The two setters that use the service do
       // nothing until this has found a live instance.
       this.accessibilityService = AccessibilityKillService.getInstance();
        return this.accessibilityService != null;
    }

    @Override
    public void setAutoKillEnabled(boolean isEnabled) {
        if(this.accessibilityService != null) {
            if(isEnabled) {
                this.accessibilityService.startListening(AccessibilityKillService.DETAILS_FLAG);
            } else {
                this.accessibilityService.stopListening(AccessibilityKillService.DETAILS_FLAG);
            }
        }
    }

    @Override
    public void registerCallback(BatteryCallback batteryCallback) {
        if(this.callbacks == null) {
            this.callbacks = new ArrayList();
        }

        if(!this.callbacks.contains(batteryCallback)) {
            this.callbacks.add(batteryCallback);
        }

        // A new listener gets the cached reading at once. Before any reading exists, this sends
        // null to every callback.
        this.notifyData(this.lastBatteryInfo);
    }

    public void removeCallback(BatteryCallback callback) {
        this.callbacks.remove(callback);
    }

    @Override
    public boolean isPowerSaving() {
        return SettingsConfig.getInstance(CMBatteryApp.getApp()).isScreensaverShown();
    }

    @Override
    public void setPowerSaveMode(boolean isEnabled) {
        powerSaveMode = isEnabled;
        BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).setEnabled(isEnabled);
    }

    @Override
    public void setUltraSaveMode(boolean isEnabled) {
        ultraSaveMode = isEnabled;
        BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).setSoundEnabled(isEnabled);
    }

    @Override
    public void setLowBatteryLevel(int level) {
        BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).setMergeState(level);
    }

    @Override
    public void setAutoKill(boolean isEnabled) {
        BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).setFloating(isEnabled);
    }

    @Override
    public void refreshBattery() {
        BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).refresh();
    }

    @Override
    public void setBatteryConfig(ProcessCpuInfo info) {
        BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).onTopAppChanged(info);
    }

    @Override
    public void setBatteryThreshold(int threshold) {
        BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).showBackgroundRunningNotification(threshold);
    }

    @Override
    public void onStateChanged(BatteryInfo info) {
        // Listeners are notified before the cache is updated, so a callback registering during
        // this call still receives the previous reading.
        this.notifyData(info);
        this.lastBatteryInfo = info;
    }

    @Override
    public void setAccessibilityKill(boolean isEnabled) {
        if(this.accessibilityService != null) {
            this.accessibilityService.setReturnToHome(isEnabled);
        }

    }

    @Override
    public void setBatteryLevel(int value) {
        this.batteryLevel = value;
    }

    @Override
    public int getBatteryLevel() {
        return this.batteryLevel;
    }

    @Override
    public void setBatteryPercent(int batteryPercent) {
        // Only 20 or below and exactly 100 rewrite the cached info; 21 to 99 resend it unchanged.
        // At 20 or below it becomes unplugged with status 2. At 100 it becomes plugged and full
        // (state 4, no charge minutes left). Before the first reading there is no cached info to
        // rewrite, and nothing is sent.
        if(this.lastBatteryInfo == null) {
            return;
        }
        if(batteryPercent <= 20) {
            this.lastBatteryInfo.level = batteryPercent;
            this.lastBatteryInfo.plugged = 0;
            this.lastBatteryInfo.status = 2;
        } else if(batteryPercent == 100) {
            this.lastBatteryInfo.level = batteryPercent;
            this.lastBatteryInfo.plugged = 1;
            this.lastBatteryInfo.estimatedMinutes = 0;
            this.lastBatteryInfo.state = 4;
        }

        // When the flag is set, the reading skips listeners entirely and goes to the notification
        // manager only.
        if(!powerSaveMode) {
            this.notifyData(this.lastBatteryInfo);
        } else {
            BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).doNotification(this.lastBatteryInfo);
        }

    }

    @Override
    public void setNotifyEnabled(boolean isEnabled) {
        BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).setSimpleMainFlow(isEnabled);
    }

    public void notifyData(BatteryInfo info) {
        LogUtil.d("BatteryInfoHelper", "BatteryServiceImpl notifyData:" + info);
        if(!powerSaveMode) {
            BatteryNotificationManager.getInstance(CMBatteryApp.getApp()).showBatteryReminder(info, ultraSaveMode);
        }

        if(this.callbacks != null) {
            // Walking from the end keeps indices valid when a failing callback is removed
            // mid-loop.
            for(int i = this.callbacks.size() - 1; i >= 0; --i) {
                BatteryCallback batteryCallback = (BatteryCallback)this.callbacks.get(i);

                try {
                    batteryCallback.onBatteryInfo(info);
                } catch (RemoteException e) {
                    // A RemoteException means the remote listener is gone, so it is dropped and
                    // never retried.
                    this.callbacks.remove(batteryCallback);
                }
            }
        }

    }

    public void notifyScreenChanged(boolean isScreenOn) {
        LogUtil.d("BatteryServiceImpl", " notifyScreenEventChanged isScreenOn: " + isScreenOn);
        if(this.callbacks != null) {
            for(int i = this.callbacks.size() - 1; i >= 0; --i) {
                BatteryCallback batteryCallback = (BatteryCallback)this.callbacks.get(i);

                try {
                    batteryCallback.onScreenChanged(isScreenOn);
                } catch (RemoteException e) {
                    this.callbacks.remove(batteryCallback);
                }
            }
        }

    }
}
