package unnamed;

import android.util.Log;

final class RemoteDbErrorListener implements ErrorCallback {
    @Override
    public void onErrorResponse(NetworkError error) {
        Log.e("softdb", "error:" + error.toString());
        RemoteCloudDatabase.url = "http://update.example/api/getnewpc.php?date_version=";
    }
}
