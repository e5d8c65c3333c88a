/*
 * Keeps a sticky background service running that sets up three things when it is created. It
 * attaches the shared overlay view to the window manager. It binds a battery service client whose
 * callbacks and data go to two adapters wrapping this service. It sends an event tagged by whether
 * the remote battery module reports accessibility connected. A locale change stops screen-saver
 * animations, and destruction stops the active reporter and detaches the same overlay singleton.
 */
package com.alterel.battery.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.WindowManager;

import com.alterel.battery.CMBatteryApp;

import java.util.HashMap;

import unnamed.ActiveReporter;
import unnamed.BatteryInfo;
import unnamed.BatteryServiceApi;
import unnamed.BatteryServiceClient;
import unnamed.ChargingServiceBatteryAdapter;
import unnamed.ChargingServiceCallbackAdapter;
import unnamed.EventReporter;
import unnamed.OverlayView;
import unnamed.ReporterConfig;
import unnamed.ScreenSaverFacade;

public class ChargingService extends Service {

    private BatteryServiceClient monitor = null;
    private String lastLocale;

    @Override
    public void onCreate() {
        super.onCreate();
        
        // Setup runs in a fixed order: attach the overlay, bind the monitor, then decide whether
        // to send the event.
        initWindowManager();
        initMonitor();
        reportKillType();
    }
    
    /**
     * A null listener is ignored, so this method never clears a listener already set on the
     * facade.
     */
    public void registerListener(BatteryInfo listener) {
        if (listener != null) {
            ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).setListener(listener);
        }
    }

    /**
     * Calling this more than once is harmless. Once monitor is set, later calls do nothing, so
     * bind(this) runs at most once per service instance, and nothing in this class resets monitor
     * to null.
     */
    public void initMonitor() {
        if (monitor == null) {
            monitor = new BatteryServiceClient(new ChargingServiceCallbackAdapter(this));
            monitor.setDataListener(new ChargingServiceBatteryAdapter(this));
            monitor.bind(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. Recreation runs
        // onCreate again, including the overlay attach and the event check.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ActiveReporter.getInstance(this.getApplicationContext()).stop();
        OverlayView.getInstance(CMBatteryApp.getApp()).detach();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service. Its work is done through the
        // singletons it drives.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        String currentLocale = newConfig.locale.toString();
        // lastLocale starts as null, so the first configuration change always stops animations.
        // After that, only a different locale string triggers it. For example, en_US to fr_FR
        // does, but a rotation that keeps en_US does not.
        if (lastLocale == null || !lastLocale.equals(currentLocale)) {
            lastLocale = newConfig.locale.toString();
            ScreenSaverFacade.getInstance(CMBatteryApp.getApp()).stopAnimations();
        }
    }
    
    private void initWindowManager() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        OverlayView.getInstance(CMBatteryApp.getApp()).attach(windowManager);
    }
    
    private void reportKillType() {
        ReporterConfig config = ReporterConfig.getInstance(CMBatteryApp.getApp());
        // The event is gated on ReporterConfig's shouldReportToday check, so most creations send
        // nothing.
        if (config.shouldReportToday()) {
            boolean connected = checkRemoteState();
            // The value is traced as follows: connected true sends type "2". False sends "0", and
            // false also covers a missing module or a RemoteException.
            int type = connected ? 2 : 0;
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("type", String.valueOf(type));
            EventReporter.reportWithAction(this, "user_kill_app_type", param);
        }
    }
    
    private boolean checkRemoteState() {
        // The default is false, so a null module and a failing remote call both read as not
        // connected.
        boolean ret = false;
        BatteryServiceApi remote = CMBatteryApp.getBatteryModule();
        if (remote != null) {
            try {
                ret = remote.isAccessibilityConnected();
            } catch (RemoteException e) {
                // treated as not connected
            }
        }
        return ret;
    }
    
}
