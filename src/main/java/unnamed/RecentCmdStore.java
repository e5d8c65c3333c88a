/*
 * Singleton store for message state. It keeps a comma-separated list of recent command ids in
 * system settings, and per-command error report times in the msgSharedPref preferences.
 * ErrorReporter reads those times directly through the prefs field and writes them through
 * saveErrorTime.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;

public final class RecentCmdStore
{
  private static RecentCmdStore instance;
  public Context context;
  public SharedPreferences prefs;
  
  private RecentCmdStore(final Context context)
  {
    this.context = context;
    this.prefs = context.getSharedPreferences("msgSharedPref", 0);
  }
  
  /**
   * The context from the first call is kept for the life of the process; later contexts are
   * ignored.
   */
  public static synchronized RecentCmdStore getInstance(final Context context) 
  {
    if (RecentCmdStore.instance == null)
    {
      RecentCmdStore.instance = new RecentCmdStore(context);
    }
    return RecentCmdStore.instance;
  }
  
  /**
   * Returns an empty list when nothing is stored; an entry that is not an integer throws
   * NumberFormatException.
   */
  public final ArrayList getRecentCmdIds() 
  {
    ArrayList list = new ArrayList();
    String str1 = getRecentCmdIdsRaw();
    if (!TextUtils.isEmpty(str1)) {
        String[] arrayOfString = str1.split(",");
        for (int i = 0; i < arrayOfString.length; i++)
        {
          Integer id = Integer.valueOf(Integer.parseInt(arrayOfString[i]));
          list.add(id);
        }
    }
    return list;
  }
  
  public final String getRecentCmdIdsRaw()
  {
    return Settings.System.getString(this.context.getContentResolver(), "king_msg_recent_cmd_id");
  }

  /**
   * Joins the list with commas and no trailing comma, so [3, 7] becomes 3,7. A null or empty list
   * is not saved and returns false.
   */
  public final boolean saveRecentCmdIds(ArrayList list)
  {
	  boolean bool;
	  if ((list == null) || (list.size() <= 0)) {
	    bool = false;
	  }
	  else {
	      StringBuffer sb = new StringBuffer();
	      for(int i=0; i < list.size(); i++) {
	        if(i == list.size() - 1)
	    		sb.append(String.valueOf(list.get(i)));
	        else
	    		sb.append(String.valueOf(list.get(i))).append(",");
	      }
          ContentResolver conResver = this.context.getContentResolver();
          bool = Settings.System.putString(conResver, "king_msg_recent_cmd_id", sb.toString());
	  }
	  return  bool;
  }

  public final boolean saveErrorTime(String cmd, long time) {
	boolean bool;
    if(TextUtils.isEmpty(cmd) == true){
    	bool = false;
    } else {
	    SharedPreferences.Editor edits = this.prefs.edit();
	    edits.putLong("report_err_time_".concat(cmd), time);
	    bool = edits.commit();
    }
    return bool;
  }    
}
