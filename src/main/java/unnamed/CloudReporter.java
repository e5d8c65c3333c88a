/*
 * Collects the fields for one diagnostic beacon and sends them as a GET query to a fixed report
 * URL. One shared instance is used. reset opens a session and stamps the start time, and the
 * setters fill in status, reason, HTTP code, request URL and response. send closes the session and
 * hands the instance to ReportTask2 on a new thread, which calls buildReportUrl there. While the
 * session is closed the guarded setters are ignored, so at most one beacon goes out per reset.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

public class CloudReporter {
    private static volatile CloudReporter instance;
    private final String url = "https://report.example/GetCloudMsgAdv.gif";
    private volatile boolean open;

    private boolean contextReady;
    private Context context;
    private int status;
    private String reason;
    private int netType = -1;
    private String mcc = "";
    private long startTime;
    private long elapsedTime;
    private int size;
    private int httpCode;
    private String requestUrl;
    private String response;

    private CloudReporter() {
        initContext();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static CloudReporter getInstance() {
        if (instance == null) {
            synchronized (CloudReporter.class) {
                if (instance == null) {
                    instance = new CloudReporter();
                }
            }
        }
        return instance;
    }

    private void initContext() {
        if (!this.contextReady) {
            this.context = AppConfig.getContext();
            this.contextReady = true;
        }
    }

    /**
     * Network type and mcc are looked up only while unset, so the values from the first reset are
     * reused by later ones.
     */
    public void reset() {
        this.open = true;
        this.status = -1;
        this.reason = "";
        initNetType();
        initMcc();

        this.elapsedTime = 0;
        this.size = 0;
        this.httpCode = 0;
        this.requestUrl = "";
        this.response = "";
        this.startTime = System.currentTimeMillis();
    }

    public void setStatus(int status) {
        if (this.open) {
            this.status = status;
        }
    }

    public void setReason(String reason) {
        if (this.open) {
            this.reason = reason;
        }
    }

    public void setHttpCode(int httpCode) {
        if (this.open) {
            this.httpCode = httpCode;
        }
    }

    public void setRequestUrl(String requestUrl) {
        if (this.open) {
            this.requestUrl = requestUrl;
        }
    }

    public void setResponse(String response) {
        if (this.open) {
            this.response = response;
        }
    }

    /**
     * 1 means Wi-Fi is connected and 2 means anything else; -1 marks the value as not yet
     * computed.
     */
    private void initNetType() {
        if (-1 == this.netType) {
            boolean isWifi = AppConfig.isWifiConnected(this.context);
            int i = 1;
            if (!isWifi) {
                i = 2;
            }
            this.netType = i;
        }
    }

    private void initMcc() {
        if (TextUtils.isEmpty(this.mcc)) {
            this.mcc = DeviceInfo.getSimOperatorPrefix(this.context);
        }
    }

    /**
     * Unlike the guarded setters, setSize and computeElapsed ignore the open flag and still write
     * after send.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void computeElapsed() {
        this.elapsedTime = System.currentTimeMillis() - this.startTime;
    }

    /**
     * open is cleared before the thread starts, so a second send does nothing until reset,
     * including one triggered when the report request itself fails in HttpUtils.
     */
    public void send() {
        if (this.open && AppConfig.isReportEnabled()) {
            this.open = false;
            new Thread(new ReportTask2(this)).start();
        }
    }

    /**
     * A status of -1 forces size to 0, and reason "4" forces httpcode 200, before the query is
     * built. If URL encoding throws, the URL appended so far is returned.
     */
    final String buildReportUrl() {
        if (this.status == -1) {
            this.size = 0;
        }
        if ("4".equals(this.reason)) {
            this.httpCode = 200;
        }
        StringBuffer url = new StringBuffer("https://report.example/GetCloudMsgAdv.gif");
        try {
            url.append("?status=" + this.status).append(new StringBuilder("&reason=").append((TextUtils.isEmpty(this.reason) ? "" : URLEncoder.encode(this.reason, "UTF-8")).trim()).toString()).append("&nettype=" + this.netType).append("&mcc=" + this.mcc).append("&time=" + this.elapsedTime).append("&size=" + this.size).append("&httpcode=" + this.httpCode).append(new StringBuilder("&requesturl=").append((TextUtils.isEmpty(this.requestUrl) ? "" : URLEncoder.encode(this.requestUrl, "UTF-8")).trim()).toString()).append("&version=" + DeviceInfo.getAppVersionName(this.context)).append(new StringBuilder("&response=").append((TextUtils.isEmpty(this.response) ? "" : URLEncoder.encode(this.response, "UTF-8")).trim()).toString());
            return url.toString();
        } catch (Exception e) {
            return url.toString();
        }
    }

    /**
     * Returns the simple class name and a colon, followed by at most five stack frames, each on
     * its own tab-indented line; an exception with eight frames yields five. Null gives an empty
     * string.
     */
    public static String describeException(Exception e) {
        String reason;
        if (e != null) {
            reason = e.getClass().getSimpleName();
            StringBuffer buffer = new StringBuffer(new StringBuilder(String.valueOf(reason)).append(":").toString());
            StackTraceElement[] elements = e.getStackTrace();
            for (int i = 0; i < Math.min(elements.length, 5); i++) {
                buffer.append("\n\t" + elements[i].toString());
            }
            reason = buffer.toString();
        } else {
            reason = "";
        }
        return reason;
    }
}
