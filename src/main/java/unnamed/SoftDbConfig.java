/*
 * Stores the power database's version and its download count and day in the private soft_db_config
 * preferences, through one process-wide instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * shareprefence配置数据
 *
 */
public class SoftDbConfig {
	
	private Context context;
	SharedPreferences prefs;
	private static SoftDbConfig instance ;
	private SoftDbConfig(Context context){
		this.context = context;
		prefs = context.getSharedPreferences("soft_db_config",Context.MODE_PRIVATE);
	}
	/**
	 * The first caller's context is the one kept; contexts passed later are ignored.
	 */
	public synchronized static SoftDbConfig getInstance(Context context){
		if(instance == null){
			instance = new SoftDbConfig(context);
		}
		return instance;
	}
	
	public void saveDbVersion(String version){
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("soft_db_version", version);
		// commit writes synchronously, so the value is on disk when the method returns.
		edit.commit();
	}
	/**
	 * Returns an empty string when no version has been saved.
	 */
	public String getDbVersion(){
        String version = "";
        version = prefs.getString("soft_db_version", version);
		return version;
	}
    public void saveDownloadCount(int downloadTime) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("download_power_data_count", downloadTime);
        editor.commit();
    }
    public int getDownloadCount() {
        // Count and time default to RemoteCloudDatabase.defaultValue, which is 0, when unset.
        return this.prefs.getInt("download_power_data_count", RemoteCloudDatabase.defaultValue);
    }
    public void saveDownloadTime(int time){
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("download_power_data_time", time);
        editor.commit();
    }
    public int getDownloadTime(){
        return this.prefs.getInt("download_power_data_time", RemoteCloudDatabase.defaultValue);
    }
}
