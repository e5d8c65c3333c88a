/*
 * Singleton that forwards a report map to the active reporter and builds the common device
 * parameter set. buildParams collects app version, device identifiers, screen size, channel data,
 * locale, Wi-Fi MAC, OS level, brand and serial into one map. send does nothing on null and
 * otherwise hands the map on unchanged.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.alterel.battery.CMBatteryApp;

import java.util.HashMap;
import java.util.Locale;

class ReportSender {

    private static Context appContext;
    private static ReportSender instance;
    private int counter = 0;

    public static synchronized ReportSender getInstance(Context ctx) {
        // Every call replaces the shared static context with the newest caller's application
        // context.
        appContext = ctx.getApplicationContext();
        if (instance == null) {
            instance = new ReportSender();
        }

        return instance;
    }

    public void send(HashMap<String, String> params) {
        if (params != null) {
            sendParams(params, false);
        }

    }

    public static HashMap<String, String> buildParams() {
        // buildParams is static and can run before getInstance, so it falls back to the app's own
        // context.
        if (appContext == null) {
            appContext = CMBatteryApp.getApp().getApplicationContext();
        }

        HashMap<String, String> params = new HashMap();
        params.put("ver", DeviceInfo.getAppVersionName(appContext));
        params.put("vercode", DeviceInfo.getAppVersionCode(appContext) + "");
        params.put("imei", DeviceInfo.getDeviceId2(appContext));
        params.put("model", Build.MODEL);
        params.put("display", DeviceInfo.getScreenResolution(appContext));
        String channel = ChannelUtil.getChannel(appContext);
        params.put("cn", channel);
        String cn2;
        // Without an asset channel, cn2 joins pid, af_sub1 and af_sub2 with "#", writing missing
        // ones as empty. For example, pid "p" alone gives "p##". When all three are missing, cn2
        // is not set.
        if (ChannelUtil.isAssetChannelEmpty(appContext)) {
            cn2 = (String)ChannelUtil.utmParams.get("pid");
            String af_cn = (String)ChannelUtil.utmParams.get("af_sub1");
            String af_src = (String)ChannelUtil.utmParams.get("af_sub2");
            if (cn2 != null || af_cn != null || af_src != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("").append(cn2 == null?"":cn2).append("#").append(af_cn == null?"":af_cn).append("#").append(af_src == null?"":af_src);
                params.put("cn2", sb.toString());
            }
        } else {
            cn2 = ChannelUtil.readAssetSubChannel(appContext);
            params.put("cn2", cn2);
        }

        params.put("aid", Settings.Secure.getString(appContext.getContentResolver(), "android_id"));
        params.put("cl", Locale.getDefault().getLanguage());
        WifiManager mac = (WifiManager)appContext.getSystemService("wifi");
        params.put("mac", mac.getConnectionInfo().getMacAddress());
        params.put("osver", Build.VERSION.SDK_INT + "");
        String osver = Build.BRAND != null?Build.BRAND:"";
        params.put("brand", osver);
        // Build.SERIAL exists from SDK level 9 on, so older devices send an empty value.
        params.put("serial", Build.VERSION.SDK_INT >= 9?Build.SERIAL:"");
        return params;
    }

    private void sendParams(HashMap<String, String> params, boolean highPriority) {
        // The priority flag is not used, and every map goes to the active reporter the same way.
        ActiveReporter.getInstance(appContext).report(params);
    }


}
