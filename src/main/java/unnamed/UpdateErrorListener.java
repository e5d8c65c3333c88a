/*
 * On a failed update check, logs the error and sets PowerDataUpdater.requestUrl back to the same
 * base address it starts with, so the next check uses it.
 */
package unnamed;

import android.util.Log;

final class UpdateErrorListener implements ErrorListener
{
    @Override
    public final void onErrorResponse(VolleyError volleyError)
    {
        Log.e("devlog", "error:"+volleyError.toString());
        PowerDataUpdater.requestUrl = "http://up.power.example/cmb/getnewpc.php?date_version=";
    }
}
