/*
 * Static helpers that turn app events into key/value reports and hand them to one of three upload
 * routes. The sendMap route passes the map to ReportSender, which forwards it to the active
 * reporter. The sendMapAsync route encodes the map as a query string and posts an upload task to
 * the app's worker handler. reportDirect posts a bare action upload that records its success time.
 * Only the soft and onekey reports check the usage-sharing setting first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alterel.battery.CMBatteryApp;

import java.util.HashMap;

public class EventReporter {

    public static void reportEvent(Context context, String actionType) {
        ActiveReporter.getInstance(context).report(actionType);
    }

    /**
     * The usage setting is checked before building the map, so nothing is built or sent when
     * sharing is off.
     */
    public static void reportSoftStart(Context context, String packageName) {
        if(SettingsConfig.getInstance(context).isSendUsage()) {
            HashMap map = new HashMap();
            map.put("action", "soft_s");
            map.put("pkg", packageName);
            sendMap(context, map);
        }
    }

    public static void reportSoftClose(Context context, String packageName) {
        if(SettingsConfig.getInstance(context).isSendUsage()) {
            HashMap map = new HashMap();
            map.put("action", "soft_c");
            map.put("pkg", packageName);
            sendMap(context, map);
        }
    }

    public static void reportSoftKill(Context context, String packageName) {
        if(SettingsConfig.getInstance(context).isSendUsage()) {
            HashMap map = new HashMap();
            map.put("action", "soft_k");
            map.put("pkg", packageName);
            sendMap(context, map);
        }
    }

    public static void reportOneKey(Context context, String packageName, int checkCount) {
        if(SettingsConfig.getInstance(context).isSendUsage()) {
            HashMap map = new HashMap();
            map.put("action", "onekey");
            map.put("pkg", packageName);
            map.put("ck", String.valueOf(checkCount));
            sendMap(context, map);
        }
    }

    /**
     * Writes the action into the caller's map, so the passed map is changed and a prior action key
     * is overwritten.
     */
    public static void reportWithAction(Context context, String action, HashMap<String, String> map) {
        map.put("action", action);
        sendMap(context, map);
    }

    public static void reportFromActivity(Activity activity, String actionType) {
        HashMap map = new HashMap();
        map.put("from", activity.getClass().getSimpleName());
        reportWithAction(activity, actionType, map);
    }

    public static void reportFromActivityExtra(Activity activity, String actionType, String extra) {
        HashMap map = new HashMap();
        map.put("from", activity.getClass().getSimpleName());
        map.put("extra", extra);
        reportWithAction(activity, actionType, map);
    }

    /**
     * bool is unboxed, so it must be non-null. For example, true becomes the string "1".
     */
    public static void reportBoolean(Context activity, String actionType, Boolean bool) {
        HashMap map = new HashMap();
        map.put("bool", bool.booleanValue()?"1":"0");
        reportWithAction(activity, actionType, map);
    }

    public static void reportBooleanExtra(Context context, String actionType, Boolean bool, String extra) {
        HashMap map = new HashMap();
        map.put("bool", bool.booleanValue()?"1":"0");
        map.put("extra", extra);
        reportWithAction(context, actionType, map);
    }

    private static void sendMap(Context context, HashMap<String, String> params) {
        // Null or empty maps are dropped silently. The map here always holds at least one key.
        if(context != null && params != null && !params.isEmpty()) {
            ReportSender.getInstance(context).send(params);
        }

    }

    public static void reportAction(Context context, String action) {
        HashMap map = new HashMap();
        map.put("action", action);
        sendMapAsync(context, map);
    }

    public static void reportBooleanAction(Context context, String action, Boolean bool) {
        HashMap map = new HashMap();
        map.put("bool", bool.booleanValue()?"1":"0");
        reportActionWithMap(context, action, map);
    }

    public static void reportActionWithMap(Context context, String action, HashMap<String, String> map) {
        map.put("action", action);
        sendMapAsync(context, map);
    }

    /**
     * For example, action "x" with bool true is encoded by UrlParams into one query string before
     * upload.
     */
    private static void sendMapAsync(Context context, HashMap<String, String> params) {
        if(context != null && params != null && !params.isEmpty()) {
            String data = UrlParams.buildQueryString(params);
            postToServer(context, data);
        }

    }

    private static void postToServer(Context context, final String data) {
        // Without network the report is discarded, not queued for later.
        if(DeviceInfo.isNetworkAvailable(context)) {
            // After a version change the upload waits 30000 ms, and the delayed task clears the
            // flag, so later reports go out immediately again.
            if(ReporterConfig.getInstance(context).isVersionChanged()) {
                CMBatteryApp.workerHandler.postDelayed(new DelayedSendTask(context, data), 30000L);
            } else {
                CMBatteryApp.workerHandler.post(new ImmediateSendTask(data));
            }
        }

    }

    /**
     * Sends only the action name, skipping the map. A successful upload stamps the last success
     * time.
     */
    public static void reportDirect(Context context, String action) {
        if(DeviceInfo.isNetworkAvailable(context)) {
            CMBatteryApp.workerHandler.post(new ActionReportTask(action));
        }

    }
}
