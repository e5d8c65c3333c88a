/*
 * Stores a single integer, the passed time, in the private charging_config preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ChargingTimeStore {
    private SharedPreferences prefs;
    private Context context;

    public ChargingTimeStore(Context context) {
        super();
        this.context = context;
        prefs = this.context.getSharedPreferences("charging_config", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 until a value has been stored.
     */
    public int getPassedTime() {
        return prefs.getInt("passed_time", 0);
    }

    public void setPassedTime(int time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("passed_time", time);
        // commit writes synchronously and blocks the caller until the value is on disk.
        editor.commit();
    }
}
