/*
 * Builds one telemetry row of device and app facts under a fixed table name by calling set from
 * DeviceReportBase for each field in the constructor. Values come from helpers in this class (root
 * probe, MAC lookup, network code, new-user flag) and from other classes (app version, channel,
 * accessibility service state). reset overwrites every key the constructor sets with a zero or "0"
 * placeholder. The wlan MAC and network-code helpers catch their exceptions and fall back to
 * defaults instead of failing construction.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alterel.battery.service.AccessibilityKillService;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

public class DeviceInfoReport extends DeviceReportBase {
    /**
     * Fields are set in a fixed order; uptime and timestamp both take the current time in whole
     * seconds cast to int, so 5500 ms becomes 5.
     */
    public DeviceInfoReport(final Context context) {
        super("cmbattery_public");

        set("xaid" , getXaid(context));
        set("ver", DeviceInfo.getAppVersionName(context));
        set("vercode", DeviceInfo.getAppVersionCode(context));
        set("cn", ChannelUtil.getChannel(context));
        set("mcc", getMobileCountryCode(context));
        set("mnc", getMobileNetworkCode(context));
        set("osver", Build.VERSION.RELEASE);
        set("lang", getLanguage());
        set("root", isRooted() ? 1 : 0);
        set("mac", getMacAddress(context));
        set("brand", Build.BRAND);
        set("model", Build.MODEL);
        set("serial", getSerial());
        set("cn2", "0");
        set("uptime", (int) (System.currentTimeMillis() / 1000));
        set("timestamp", (int) (System.currentTimeMillis() / 1000));
        set("newer", isNewUser(context) ? (byte) 1 : (byte) 0);
        set("acc", AccessibilityKillService.isServiceEnabled(context) ? (byte) 1 : (byte) 0);
    }

    /**
     * Every key gets zero or "0"; newer and acc get byte zeros as in the constructor, and mcc and
     * mnc get short zeros.
     */
    @Override
    public void reset() {
        set("xaid" , "0");
        set("ver", "0");
        set("vercode", 0);
        set("cn", 0);
        set("mcc", (short) 0);
        set("mnc",  (short) 0);
        set("osver", "0");
        set("lang", "0");
        set("root", 0);
        set("mac", "0");
        set("brand", "0");
        set("model", "0");
        set("serial", "0");
        set("cn2",  "0");
        set("uptime", 0);
        set("timestamp", 0);
        set("newer", (byte) 0);
        set("acc", (byte) 0);
    }

    /**
     * The device counts as rooted when a file named su exists in any probed directory; the
     * constructor turns this into 1 or 0.
     */
    private static boolean isRooted() {
        return hasBinary("su");
    }

    /**
     * Each directory is joined with the name, e.g. "/system/xbin/" plus "su". The method returns
     * true at the first path that exists and false only after all eight miss. Only existence is
     * checked, not whether the file can run.
     */
    public static boolean hasBinary(String file) {
        String[] sysPaths = new String[]{"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        int i = 0;
        while (i < sysPaths.length) {
            if (new File(new StringBuilder().append(sysPaths[i]).append(file).toString()).exists()) {
                return true;
            }
            i++;
        }
        return false;
    }

    private String getMacAddress(Context context) {
        String addr = "";
        // Before API 23 the MAC comes from the Wi-Fi connection info, and a null result becomes a
        // fixed explanatory text rather than an empty string. From API 23 on, the wlan0 interface
        // is read directly.
        if (Build.VERSION.SDK_INT < 23) {
            addr = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
            if (addr == null) {
                addr = "Device don't have mac address or wi-fi is disabled";
            }
        } else {
            addr = getWlanMacAddress();
        }
        return addr;
    }

    /**
     * Walks the network interfaces until one named wlan0, with case ignored, is found. It returns
     * "" when that interface has no hardware address, and the fixed "02:00:00:00:00:00" when no
     * interface matches or enumeration throws.
     */
    private String getWlanMacAddress() {
        try {
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (true) {
                if (!it.hasNext()) {
                    return "02:00:00:00:00:00";
                }
                NetworkInterface nif = (NetworkInterface) it.next();
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte is masked to 0..255 and written as two hex digits, so
                        // {0x0a, 0x1b} gives "0a:1b".
                        res1.append(String.format("%02x", b & 255)).append(":");
                    }
                    // Removes the colon the loop leaves after the last byte; the length check
                    // covers an empty address array.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private boolean isNewUser(Context context) {
        // A user type of 0 counts as a new user; the config singleton is given the application
        // context.
        return CommonConfig.getInstance(context.getApplicationContext()).getUserType() == 0;
    }

    private int getMobileNetworkCode(Context context) {
        int mnc = 0;
        try {
            String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            if (!TextUtils.isEmpty(operator)) {
                // The operator string starts with the three-digit country code, so the remainder
                // parses as the network code, e.g. "310260" gives 260. An empty operator keeps 0,
                // and a short or non-numeric string throws, is logged, and also leaves 0.
                mnc = Integer.parseInt(operator.substring(3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mnc;
    }
}
