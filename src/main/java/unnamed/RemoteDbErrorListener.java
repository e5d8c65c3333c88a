/*
 * On a failed request, logs the error and resets the request URL prefix to its initial value.
 */
package unnamed;

import android.util.Log;

final class RemoteDbErrorListener implements ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("softdb", "error:" + error.toString());
        RemoteCloudDatabase.url = "http://update.example/api/getnewpc.php?date_version=";
    }
}
