/*
 * Small helpers: a blocking HTTP GET that returns the response body, an MD5 hex digest, and a
 * digit conversion of hex text.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class NetUtils {
  /**
   * The query is appended after a question mark only when non-empty. The body is returned only for
   * status 200, with each line ending in a newline. Any other status or any exception gives null.
   * An opened connection is disconnected in every case. Both timeouts are ten seconds.
   */
  public static String httpGet(final String s, final String query) {
    HttpURLConnection httpURLConnection = null;
    try {
      URL url;
      if (TextUtils.isEmpty(query)) {
        url = new URL(s);
      }
      else {
        url = new URL(s + "?" + query);
      }
      httpURLConnection = (HttpURLConnection)url.openConnection();
      httpURLConnection.setDoOutput(false);
      httpURLConnection.setDoInput(true);
      httpURLConnection.setUseCaches(false);
      httpURLConnection.setReadTimeout(10000);
      httpURLConnection.setConnectTimeout(10000);
      httpURLConnection.setRequestMethod("GET");
      httpURLConnection.connect();
      if (httpURLConnection.getResponseCode() == 200) {
        final StringBuffer stringBuffer = new StringBuffer();
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"), 10240);
        try {
          while (true) {
            final String line = bufferedReader.readLine();
            if (line == null) {
              break;
            }
            stringBuffer.append(line).append("\n");
          }
        }
        finally {
          bufferedReader.close();
        }
        return stringBuffer.toString();
      }
    }
    catch (Exception ex) {
    }
    finally {
      if (httpURLConnection != null) {
        httpURLConnection.disconnect();
      }
    }
    return null;
  }
  
  /**
   * The string's bytes use the platform default charset. Each digest byte becomes two lowercase
   * hex digits, for 32 characters; if MD5 is unavailable, sixteen zero bytes are formatted
   * instead.
   */
  public static String md5Hex(final String s) {
    byte[] array;
    try {
      array = MessageDigest.getInstance("MD5").digest(s.getBytes());
    }
    catch (NoSuchAlgorithmException ex) {
      array = new byte[16];
    }
    final StringBuilder sb = new StringBuilder();
    for (int length = array.length, i = 0; i < length; ++i) {
      sb.append(String.format("%1$02x", array[i] & 0xFF));
    }
    return sb.toString();
  }
  
  /**
   * Input of odd length gives an empty string. Otherwise each of the first length/2 characters is
   * parsed alone as a hex digit and appended as its decimal value, so "a1b2" gives "101".
   */
  public static String hexDecode(final String s) {
    final StringBuffer stringBuffer = new StringBuffer();
    if (s.length() % 2 == 0) {
      for (int i = 0; i < s.length() / 2; ++i) {
        stringBuffer.append(Integer.parseInt(s.substring(i, i + 1), 16));
      }
    }
    return stringBuffer.toString();
  }
}
