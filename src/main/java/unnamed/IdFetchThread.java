/*
 * Fetches a device id from a server in the background and persists it. Only the first line of a
 * newline-terminated response is used. It is accepted when it is 28 to 40 ASCII letters or digits;
 * otherwise the helper's website uid is stored instead.
 */
package unnamed;

import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.regex.Pattern;

final class IdFetchThread extends Thread {
  final DeviceIdHelper provider;
  
  IdFetchThread(final DeviceIdHelper provider2) {
    this.provider = provider2;
  }
  
  @Override
  public final void run() {
    final String httpGet = NetUtils.httpGet("", this.provider.buildQueryString());
    
    if (!TextUtils.isEmpty(httpGet) && httpGet.endsWith("\n")) {
      final String substring = httpGet.substring(0, httpGet.indexOf("\n"));
      boolean b = true;
      if (TextUtils.isEmpty(substring) || substring.length() < 28 || substring.length() > 40 || !Pattern.compile("^[A-Za-z0-9]+$").matcher(substring).matches()) {
        b = false;
      }
      String userId;
      if (b) {
        userId = substring;
      }
      else {
        userId = this.provider.uid;
      }
      // The static cache and the external storage file are written only when saving to system
      // settings returns false.
      if (!Settings.System.putString(this.provider.context.getContentResolver(), "King_Msg_User_Id", userId)) {
        DeviceIdHelper.userId = userId;
        DeviceIdHelper deviceIdHelper = this.provider;
        try {
          final String string = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "kingdid";
          final File file = new File(string);
          final FileWriter fileWriter = new FileWriter(file);
          try {
            fileWriter.write(userId);
          }
          finally {
            fileWriter.close();
          }
        }
        catch (Exception ex2) {}
      }
    }
  }
}
