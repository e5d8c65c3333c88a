/*
 * Performs a GET with retries and reports failures through the shared CloudReporter. An error
 * status or an exception fills in and sends a beacon. Any attempt that ends without a body,
 * including an empty response, recurses with one fewer attempt, so reconnectCnt is the total
 * number of tries.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    public static String fetchUrl(String url, int connectTimeout, int reconnectCnt) {

        String result = null;
        // A null url, a non-positive timeout or no remaining attempts returns null at once, which
        // ends the recursion. For example, reconnectCnt 2 allows two tries, and the third call
        // returns null.
        if (url != null && connectTimeout > 0 && reconnectCnt > 0) {
            BufferedReader reader = null;
            HttpURLConnection conn = null;
            int size = 0;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(connectTimeout);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Charset", "utf8");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.connect();
                int code = conn.getResponseCode();
                // Only codes 200 through 207 count as success; any other code is logged and
                // reported with reason "3".
                if (code < 200 || code > 207) {
                    LogUtil.logError("ReportUtils", "reponse code is " + code);
                    CloudReporter.getInstance().setStatus(-1);
                    CloudReporter.getInstance().setReason("3");
                    CloudReporter.getInstance().setHttpCode(code);
                    CloudReporter.getInstance().setRequestUrl(url);
                    CloudReporter.getInstance().send();
                } else {
                    StringBuilder builder = new StringBuilder();
                    char[] chars = new char[1024];
                    int total_length = 0;
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while (true) {
                        int count = reader.read(chars);
                        if (count < 0) {
                            break;
                        } else if (count > 0) {
                            total_length += count;
                            builder.append(chars, 0, count);
                        }
                    }
                    // Size is whole kilobytes of characters read, rounded down: 3000 chars gives
                    // 2.
                    size = total_length / 1024;
                    CloudReporter.getInstance().setSize(size);
                    if (builder.length() > 0) {
                        result = builder.toString();
                    }
                }
            } catch (Exception e5) {
                LogUtil.logError("ReportUtils", "request data is error");
                CloudReporter.getInstance().setStatus(-1);
                CloudReporter.getInstance().setRequestUrl(url);
                CloudReporter.getInstance().setReason(CloudReporter.describeException(e5));
                CloudReporter.getInstance().send();
            } finally {
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception e6) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e7) {
                    }
                }
            }
            // The retry runs after the finally block, so the previous connection and reader are
            // already closed.
            if (result == null) {
                result = fetchUrl(url, connectTimeout, reconnectCnt - 1);
            }
        }
        return result;
    }
}
