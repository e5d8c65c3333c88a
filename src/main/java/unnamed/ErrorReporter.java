/*
 * Builds report query strings and sends each one on a new thread through SendTask to the shared
 * base URL. reportError limits how often one command is reported, keeping its last send time in
 * RecentCmdStore preferences. reportDuration sends a timing report. The static Context is
 * whichever one was last passed to getInstance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.msg.MessageHelper;

import java.net.URLEncoder;

public final class ErrorReporter
{
	private static ErrorReporter instance;
	private static Context context;
	static String baseUrl = "";
	
	public static synchronized ErrorReporter getInstance(Context paramContext)
	{
		// The context is replaced on every call, even when the instance already exists.
		context = paramContext;
	    if (instance == null) {
	      instance = new ErrorReporter();
	    }
	    return instance;
	}
	
	  /**
	   * Nothing is sent when product is empty. Optional uuid and prod pairs from the report config
	   * come first, then snode, then the other non-empty pairs, each value URL-encoded. For
	   * example, with no config, product "201", reportId "load" and i "35", the query is
	   * snode=201&infoid=load&duration=35.
	   */
	  private void send(String product, String reportId, String snode, String i, String extra)
	  {
		String str;
	    if (!TextUtils.isEmpty(product))
	    {
	      ReportConfig config = MessageHelper.getInstance(this.context).reportConfig;
	      String uuid = "";
	      if (config != null)
	      {
	    	 DeviceIdHelper deviceidhelper = new DeviceIdHelper(this.context, config.uid, config.product);
	         str = deviceidhelper.getUserId();
	         if (!TextUtils.isEmpty(str)) {
	           // Each config pair ends with an ampersand, so the snode pair can be appended
	           // directly.
	           uuid = uuid.concat("uuid").concat("=").concat(URLEncoder.encode(str)).concat("&");
	         }
	         if (!TextUtils.isEmpty(config.product)) {
	           uuid = uuid.concat("prod").concat("=").concat(URLEncoder.encode(config.product)).concat("&");
	         }
	      }
	      if (TextUtils.isEmpty(uuid)) {
	    	uuid = "snode".concat("=").concat(URLEncoder.encode(product));
	      } else {
	        uuid += "snode".concat("=").concat(URLEncoder.encode(product));
	      }
	      if (!TextUtils.isEmpty(reportId)) {
	        uuid += "&" + "infoid".concat("=").concat(URLEncoder.encode(reportId));
	      }
	      if (!TextUtils.isEmpty(snode)) {
	          uuid += "&" + "ret".concat("=").concat(URLEncoder.encode(snode));
	      }
	      if (!TextUtils.isEmpty(null)) {
	          uuid += "&" + "retry".concat("=").concat(URLEncoder.encode(null));
	      }
	      if (!TextUtils.isEmpty(i)) {
	          uuid += "&" + "duration".concat("=").concat(URLEncoder.encode(String.valueOf(i)));
	      }
	      if (!TextUtils.isEmpty(null)) {
	          uuid += "&" + "cnt".concat("=").concat(URLEncoder.encode(null));
	      }
	      if (!TextUtils.isEmpty(null)) {
	          uuid += "&" + "prodVer".concat("=").concat(URLEncoder.encode(null));
	      }
	      if (!TextUtils.isEmpty(null)) {
	          uuid += "&" + "pkgname".concat("=").concat(URLEncoder.encode(null));
	      }
	      if (!TextUtils.isEmpty(extra)) {
	          uuid += "&" + "extra".concat("=").concat(URLEncoder.encode(extra));
	      }
	      SendTask task = new SendTask(this, uuid);

	      Thread thread = new Thread(task);
	      thread.start();
	    }
	}

  public final void reportError(String cmd, String errmsg, int hours)
  {
    RecentCmdStore recentcmd = RecentCmdStore.getInstance(this.context);
    long now;
    if (TextUtils.isEmpty(cmd)) {
    	now = 0L;
    } else {
    	now = recentcmd.prefs.getLong("report_err_time_".concat(cmd), 0L);
    }
    // Whole hours since the last report; with no stored time the difference is measured from epoch
    // zero.
    int time_sub = Long.valueOf((System.currentTimeMillis() - now) / 3600000L).intValue();
    // With hours at -1 a command is reported only once, because any stored time blocks later
    // reports. Otherwise it is reported again once at least that many whole hours have passed. An
    // empty cmd always counts as never reported, and saveErrorTime then stores nothing.
    if (hours == -1)
    {
      if (now == 0L)
      {
        send("err", null, cmd, null, errmsg);
        recentcmd.saveErrorTime(cmd, System.currentTimeMillis());
      }
    }
    else if ((now == 0L) || (time_sub >= hours))
    {
      send("err", null, cmd, null, errmsg);
      recentcmd.saveErrorTime(cmd, System.currentTimeMillis());
    }
  }
  
  public final void reportDuration(String paramString, long paramLong)
  {
    if (!TextUtils.isEmpty(paramString)) {
    	send(String.valueOf("201"), paramString, null, String.valueOf(paramLong), null);
    }
  }
}
