package com.alterel.battery.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.receiver.HandleCommandReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import unnamed.AccessibilityKillServiceConnection;
import unnamed.BatteryServiceApi;
import unnamed.CloseDialogReceiver;
import unnamed.CommonUtils;
import unnamed.DeviceInfo;
import unnamed.KillServiceHandler;
import unnamed.ReferrerReport;
import unnamed.SettingsConfig;

/**
 * 无障碍服务
 */
public class AccessibilityKillService extends AccessibilityService {
    public static final String TAG = AccessibilityKillService.class.getSimpleName();

    /**
     * Bit flags for listeningFlags, and both may be set together. ACTIVITY_FLAG tracks foreground
     * activity changes. DETAILS_FLAG drives the force stop on the app details page and its
     * confirmation dialog.
     */
    public static int DETAILS_FLAG = 1;
    public static int ACTIVITY_FLAG = 1 << 1;

    public static String SERVICE_NAME = "com.alterel.battery/.service.AccessibilityKillService";    //服务名称

    private static final Collection DIALOG_CLASSES;

    static {
        // Dialog classes accepted as the confirmation after the stop button is pressed. The vendor
        // entries are listed because their dialogs report their own class names.
        DIALOG_CLASSES = Arrays.asList("android.app.AlertDialog"
                , "com.htc.widget.HtcAlertDialog"
                , "com.yulong.android.view.dialog.AlertDialog" //酷派dialog
                , "com.htc.lib1.cc.widget.HtcAlertDialog");
    }

    private static AccessibilityKillService instance = null;
    private Context appContext;

    private ArrayList ignoredPackages;

    private String currentPackage;
    private BroadcastReceiver closeDialogReceiver;
    private IntentFilter closeDialogFilter;

    /**
     * Source nodes already acted on in this listening session, so a repeated event for the same
     * window is not clicked twice. Cleared only by startListening.
     */
    private LinkedList handledNodes = new LinkedList();

    /**
     * Set once the stop button is clicked. Dialog events are ignored until then.
     */
    private boolean awaitingDialogOk = false;
    private int listeningFlags = 0;

    /**
     * One-shot: the next returnToActivity consumes it.
     */
    private boolean returnToHome = false;
    private String returnClassName;

    private long homeTime = 0;

    private BatteryServiceApi remoteKiller = null;

    private Handler handler = new KillServiceHandler(this);

    /**
     * Static accessors let helper classes, such as the handler and the service connection, reach
     * private fields.
     */
    public static long setHomeTime(AccessibilityKillService killService, long newValue) {
        killService.homeTime = newValue;
        return newValue;
    }

    public static BatteryServiceApi getRemoteKiller(AccessibilityKillService killService) {
        return killService.remoteKiller;
    }

    public static BatteryServiceApi setRemoteKiller(AccessibilityKillService killService,
            BatteryServiceApi newValue) {
        killService.remoteKiller = newValue;
        return newValue;
    }

    public static Context getAppContext(AccessibilityKillService killService) {
        return killService.appContext;
    }

    public static Handler getHandler(AccessibilityKillService killService) {
        return killService.handler;
    }

    public static AccessibilityKillService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        initReceivers();

        // Launcher packages are read once. Moving between a launcher and an app decides whether
        // the killer window is shown or hidden.
        if(ignoredPackages == null) {
            ignoredPackages = DeviceInfo.getLauncherPackages(appContext);
        }
    }

    /**
     * Adds bits without clearing the others, and starts a fresh handled-node session.
     */
    public void startListening(int flag) {
        listeningFlags |= flag;

        handledNodes.clear();
    }

    public void stopListening(int flag) {
        listeningFlags &= ~flag;
    }

    public void setReturnToHome(boolean boolFlag) {
        returnToHome = boolFlag;
    }

    public boolean isKillerEnabled() {
        return SettingsConfig.getInstance(appContext).isTopAppAutoKillEnabled();
    }

    /**
     * Global Back and Home actions exist only from API 16. On older versions only the explicit
     * launch below applies, though returnToHome is still reset.
     */
    private void returnToActivity() {
        log("returnActivity");

        boolean isJellyBeanOrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        if(isJellyBeanOrNewer) {
            if(!returnToHome) {
                performGlobalAction(GLOBAL_ACTION_BACK);
            } else {
                performGlobalAction(GLOBAL_ACTION_HOME);
            }
        }

        if(returnToHome) {
            returnToHome = false;
        }

        if(!TextUtils.isEmpty(returnClassName)) {
            Intent intent = new Intent();
            intent.setClassName(this.getPackageName(), returnClassName);
            // FLAG_ACTIVITY_NEW_TASK: a service has no task of its own to start an activity into.
            intent.addFlags(268435456);
            this.startActivity(intent);
            listeningFlags &= DETAILS_FLAG;
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        log("onAccessibilityEvent ========= className: " + event.getClassName());
        log("event type: " + event.getEventType() + " mListeningFlag:" + listeningFlags);
        if((listeningFlags != 0) && (event != null)) {
            if((listeningFlags & ACTIVITY_FLAG) > 0 &&
                    event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED &&
                    !TextUtils.isEmpty(event.getPackageName()) &&
                    !TextUtils.isEmpty(event.getClassName())) {
                ComponentName compName = new ComponentName(event.getPackageName().toString(),
                        event.getClassName().toString());
                // Window state changes also fire for dialogs and other non-activity windows. Only
                // real activities count as a change of foreground app.
                if(CommonUtils.isActivityExists(appContext, compName)) {
                    log("CurrentActivity" + compName.flattenToShortString());
                    if(isKillerEnabled()) {
                        onActivityChanged(compName);
                    }
                }
            }

            if((listeningFlags & DETAILS_FLAG) > 0) {
                int result;
                boolean isJellyBeanOrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
                if("com.android.settings.applications.InstalledAppDetailsTop".equals(event.getClassName())) {
                    // A details page showing this app's own label triggers an immediate return.
                    if(findNodeByText(event.getSource(), CommonUtils.getAppLabel(this.appContext)) != null) {
                        returnToActivity();
                    }

                    // 3 means the button was clicked, so wait for the confirmation dialog. 2
                    // (disabled) or 4 (already handled) returns and stops here. 1 (not found) also
                    // returns.
                    result = performStopClick(event, AccessibilityKillService.DETAILS_FLAG);
                    if(result == 3) {
                        log(" perform BTN_STOP for com.android.settings.applications.InstalledAppDetailsTop");
                        awaitingDialogOk = true;
                    } else {
                        if(result == 2 || result == 4) {
                            returnToActivity();
                            return;
                        }

                        if(result == 1) {
                                returnToActivity();
                        }
                    }
                } else if (DIALOG_CLASSES.contains(event.getClassName()) && awaitingDialogOk) {
                    // Any result other than a click first backs out of the dialog, on API 16+, and
                    // then returns.
                    result = performStopClick(event, AccessibilityKillService.ACTIVITY_FLAG);
                    switch (result) {
                        case 3:
                            awaitingDialogOk = false;
                            log(" perform BTN OK  ");
                            returnToActivity();
                            break;
                        default:
                            log(" cannot find dialog ok button! back...");
                            if(isJellyBeanOrNewer) {
                                performGlobalAction(GLOBAL_ACTION_BACK);
                            }
                            returnToActivity();
                    }
                }
            }
        }
    }

    private void initReceivers() {
        closeDialogReceiver = new CloseDialogReceiver(this);
        closeDialogFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    /**
     * Leaving an app for a launcher shows the killer for the app just left. Leaving a launcher for
     * an app sends hide naming currentPackage, which is the launcher. App-to-app and
     * launcher-to-launcher moves send nothing. currentPackage is updated either way.
     */
    private void onActivityChanged(ComponentName compName) {
        if(compName != null) {
            String packageName = compName.getPackageName();

            boolean ignorePackage = ignoredPackages.contains(packageName);
            boolean ignoreCurrentPackage = ignoredPackages.contains(currentPackage);
            boolean isTopAppAvailable = !TextUtils.isEmpty(currentPackage);

            // Example: a game in front, then a launcher appears. Show is sent for the game's
            // package with the stored homeTime.
            if((ignorePackage) && (!ignoreCurrentPackage) && isTopAppAvailable) {
                sendShowTopAppKiller(currentPackage, homeTime);
            } else if((!ignorePackage) && (ignoreCurrentPackage) && isTopAppAvailable) {
                sendHideTopAppKiller(currentPackage);
            }

            currentPackage = packageName;
        }
    }

    private void sendShowTopAppKiller(String packageName, long homeTime) {
        Intent intent = new Intent(getApplicationContext(), HandleCommandReceiver.class);
        intent.setAction("com.alterel.battery.ACTION_SHOW_TOP_APP_KILLER");
        intent.putExtra("pkgName", packageName);
        intent.putExtra("homeTime", homeTime);
        sendBroadcast(intent);
    }

    private void sendHideTopAppKiller(String packageName) {
        Intent intent = new Intent(getApplicationContext(), HandleCommandReceiver.class);
        intent.setAction("com.alterel.battery.ACTION_HIDE_TOP_APP_KILLER");
        intent.putExtra("pkgName", packageName);
        sendBroadcast(intent);
    }

    /**
     * Lookup by view id needs API 18, so callers check the version first. Returns the first match
     * or null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private AccessibilityNodeInfo findNodeById(AccessibilityNodeInfo rootNode, String nodeId) {
        if((rootNode == null) || (TextUtils.isEmpty(nodeId))) {
            return null;
        }

        List nodes = rootNode.findAccessibilityNodeInfosByViewId(nodeId);
        return ((nodes == null) || (nodes == null) || (nodes.size() < 1) ?
                null : (AccessibilityNodeInfo)nodes.get(0));
    }

    private AccessibilityNodeInfo findNodeByText(AccessibilityNodeInfo rootNode, String text) {
        if(rootNode != null && !TextUtils.isEmpty(text)) {
            List nodes = rootNode.findAccessibilityNodeInfosByText(text);
            return nodes != null && nodes != null && nodes.size() >= 1?(AccessibilityNodeInfo)nodes.get(0):null;
        } else {
            return null;
        }
    }

    // Returns 1 if no button was found, 2 if it was disabled, 3 if it was clicked, 4 if already handled.
    private int performStopClick(AccessibilityEvent event, int execAppDetailsFlag) {
        int ret = 1;
        // In details mode the button text comes from Settings' "force_stop", then
        // "common_force_stop". In dialog mode it tries android:id/button1 (API 18+), then
        // "dlg_ok", then "yes".
        AccessibilityNodeInfo rootNode = event.getSource();
        if(rootNode != null) {
            AccessibilityNodeInfo nodeInfo = null;

            if(execAppDetailsFlag == DETAILS_FLAG) {
                nodeInfo = findNodeByResourceName(rootNode, "force_stop");

                if(nodeInfo == null) {
                    nodeInfo = findNodeByResourceName(rootNode, "common_force_stop");
                }
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && nodeInfo == null) {
                    nodeInfo = findNodeById(rootNode, "android:id/button1");
                }

                if(nodeInfo == null) {
                    nodeInfo = this.findNodeByResourceName(rootNode, "dlg_ok");
                    if(nodeInfo == null) {
                        nodeInfo = this.findNodeByResourceName(rootNode, "yes");
                    }
                }
            }

            if(nodeInfo == null) {
                log("cannot find force stop button!");
            } else {
                if(handledNodes.contains(rootNode)) {
                    log(" aleady handled ");
                    ret = 4;
                } else {
                    // The root is remembered before clicking, so even a disabled button marks this
                    // window as handled.
                    handledNodes.add(rootNode);
                    log("btn text" + nodeInfo.getText() + ", enabled:" + nodeInfo.isEnabled() + ", clickable:" + nodeInfo.isClickable());
                    if(nodeInfo.isEnabled()) {
                        nodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        nodeInfo.recycle();
                        ret = 3;
                    } else {
                        nodeInfo.recycle();
                        ret = 2;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Reads the button label from the Settings app's own string resources, so the text matches the
     * device's language and Settings build. Returns null if Settings cannot be loaded or has no
     * string by that name.
     */
    private AccessibilityNodeInfo findNodeByResourceName(AccessibilityNodeInfo rootNode, String rName) {
        Context settingsContext = null;

        try {
            settingsContext = createPackageContext("com.android.settings",
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(settingsContext == null) {
            return null;
        }

        Resources res = settingsContext.getResources();
        int nodeId = res.getIdentifier(rName, "string", "com.android.settings");
        if(nodeId == 0) {
            log("cannot get resource ID for button \"" + rName + "\"!");
            return null;
        }

        // Try up to 10 times, 100 ms apart.
        int i = 0;
        // Blocks the calling thread for up to 9 sleeps, 900 ms in total, before giving up.
        while (true) {
            String btnText = res.getString(nodeId);
            List nodes = rootNode.findAccessibilityNodeInfosByText(btnText);
            int next = i + 1;
            log(i + " trial to find btn string: " + btnText + ", btnList:" + nodes);
            if(nodes != null && nodes.size() >= 1) {
                return (AccessibilityNodeInfo)nodes.get(0);
            }
            if(next >= 10) {
                return null;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }

            if(nodes.size() != 0) {
                return null;
            }
            i = next;
        }
    }

    // Logging is disabled.
    private void log(String msg) {
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        log("onServiceConnected");

        // Set on connect and cleared on unbind, so getInstance returns null whenever the service
        // is not bound.
        instance = this;

        Intent intent = new Intent();
        intent.setClass(CMBatteryApp.getApp(), BatteryBackService.class);
        bindService(intent, new AccessibilityKillServiceConnection(this), BIND_AUTO_CREATE);

        try {
            // Registration errors are swallowed, and the matching unregister in onUnbind swallows
            // its errors too.
            appContext.registerReceiver(closeDialogReceiver, closeDialogFilter);
        } catch (Exception e) {
        }

        startListening(AccessibilityKillService.ACTIVITY_FLAG);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        log("onUnbind");

        instance = null;
        try {
            appContext.unregisterReceiver(closeDialogReceiver);
        } catch (Exception e) {
        }

        stopListening(AccessibilityKillService.ACTIVITY_FLAG);
        new ReferrerReport(getApplicationContext(), (byte) 0, "", (byte) 2, (byte) 0);
        return super.onUnbind(intent);
    }

    @Override
    public void onInterrupt() {
        log("onInterrupt");
    }

    // To check if service is enabled
    public static boolean isServiceEnabled(Context context) {
        String prefString = context.getPackageName() + "/" +
                AccessibilityKillService.class.getName();

        int accessibilityEnabled = 0;

        final String service = prefString;
        boolean serviceFound = false;
        String TAG_A11Y_UTIL = TAG;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext()
                    .getContentResolver(),
                    android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.i(TAG_A11Y_UTIL, "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException eSetting) {
            Log.i(TAG_A11Y_UTIL, "Error finding setting, default accessibility to not found: "
                    + eSetting.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(
                ':');

        if (accessibilityEnabled == 1) {
            Log.i(TAG_A11Y_UTIL, "***ACCESSIBILIY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessabilityService = mStringColonSplitter.next();

                    Log.i(TAG_A11Y_UTIL, "-------------- > accessabilityService :: " + accessabilityService);
                    if (accessabilityService.equalsIgnoreCase(service)) {
                        Log.i(TAG_A11Y_UTIL,
                                "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v(TAG_A11Y_UTIL, "***ACCESSIBILIY IS DISABLED***");
        }

        return serviceFound;
    }
}
