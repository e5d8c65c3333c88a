/*
 * Resolves a per-device user id and builds the signed query used to fetch one. getUserId checks a
 * process-wide static cache, then system settings, then a file on external storage. When all are
 * empty it starts an IdFetchThread, which calls buildQueryString on this helper and stores the
 * server's answer. The fetch runs in the background, so the call that starts it still returns the
 * empty or null id.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;

public final class DeviceIdHelper {
  /**
   * Shared by every instance and also written by IdFetchThread; once non-empty, getUserId returns
   * it without reading settings or storage.
   */
  static String userId;
  Context context;
  String uid;
  private String product;

  public DeviceIdHelper(final Context current, final String websiteUid, final String product2) {
    this.context = current;
    this.uid = websiteUid;
    this.product = product2;
  }

  public final String getUserId() {
    if (this.context != null && TextUtils.isEmpty(userId)) {
      userId = Settings.System.getString(this.context.getContentResolver(), "King_Msg_User_Id");
      // The assignment inside the condition runs only when the settings value is empty, so a
      // stored file id replaces it before the fetch is considered.
      if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(userId = readStoredId())) {
        final IdFetchThread idFetchThread = new IdFetchThread(this);
        idFetchThread.start();
      }
    }
    return userId;
  }

  /**
   * Parameters p, u, m and e are appended only when non-empty, and each appended value is also
   * added to a separate string that starts with "1". The MD5 hex of that string plus a fixed
   * suffix becomes the s parameter. For example, with product "ab" and nothing else available, the
   * query is v=1&p=ab&s= followed by the MD5 of "1ab" plus the suffix.
   */
  final String buildQueryString() {
    final StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("v=1");
    String s = "1";
    final String product = this.product;
    if (!TextUtils.isEmpty(product)) {
      stringBuffer.append("&p=").append(product);
      s += product;
    }
    final String uid = this.uid;
    if (!TextUtils.isEmpty(uid)) {
      stringBuffer.append("&u=").append(uid);
      s += uid;
    }
    final String macAddress = ((WifiManager)this.context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
    if (!TextUtils.isEmpty(macAddress)) {
      // Colons are stripped, so 00:11:22:33:44:55 is sent and signed as 001122334455.
      final String replace = macAddress.replace(":", "");
      stringBuffer.append("&m=").append(replace);
      s += replace;
    }
    String ipv6_new = "";
    if (!TextUtils.isEmpty("")) {
      try {
        ipv6_new = Ipv6Util.expandIpv6("");
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      if (!TextUtils.isEmpty(ipv6_new)) {
        final String hexDecode = NetUtils.hexDecode(ipv6_new);
        if (!TextUtils.isEmpty(hexDecode)) {
          stringBuffer.append("&ip=").append(hexDecode);
          s += URLEncoder.encode(hexDecode);
        }
      }
    }
    final TelephonyManager telephonyManager = (TelephonyManager)this.context.getSystemService("phone");
    String imei;
    if (telephonyManager == null) {
      imei = null;
    }
    else {
      imei = telephonyManager.getDeviceId();
    }
    if (!TextUtils.isEmpty(imei)) {
      stringBuffer.append("&e=").append(imei);
      s += imei;
    }
    final String string = s + "SIGN_SALT_PLACEHOLDER";
    stringBuffer.append("&s=").append(NetUtils.md5Hex(string));
    return stringBuffer.toString();
  }

  // Reads the id cached on external storage, or null if it is missing or unreadable.
  private static String readStoredId() {
    String s = null;
    FileInputStream fileInputStream = null;
    try {
      final String string = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "kingdid";
      final File file = new File(string);
      if (file.exists()) {
        fileInputStream = new FileInputStream(file);
        final byte[] array = new byte[255];
        final int count = fileInputStream.read(array);
        s = count > 0 ? new String(array, 0, count) : null;
      }
    }
    catch (Exception ex) {
    }
    finally {
      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        }
        catch (Exception ex2) {}
      }
    }
    return s;
  }
}
