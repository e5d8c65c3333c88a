/*
 * Asks a server for a newer power database and hands any newer one to a download thread.
 * requestRemoteDb queues a Volley GET carrying the stored version. The response listener calls
 * parseResponse, which fills the static version, URL, md5 and size fields. startDownload then
 * launches DbDownloadThread, which reads those fields and calls checkMd5 and checkDbValid.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alterel.battery.CMBatteryApp;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteCloudDatabase {
    /**
     * These key strings are the same ones SoftDbConfig uses for the download time and count
     * preferences.
     */
    public static String timeKey = "download_power_data_time";
    public static String countKey = "download_power_data_count";
    static String url = "http://update.example/api/getnewpc.php?date_version=";
    static String remoteVersion;
    static int downloadResult;
    static String downloadUrl = null;
    private static int successCode = 0;
    private static int errorCodeNeg1 = -1;
    private static int errorCodeNeg2 = -2;
    private static int errorCodeNeg3 = -3;
    private static int errorCodeNeg4 = -4;
    public static int initialCount = 1;
    public static int defaultValue = 0;
    /**
     * This is captured when the request is made; the response listener stores its day of year as
     * the download time.
     */
    static Calendar calendar;
    private static String remotePowerDataTag = "remote_power_data";
    private static String remoteMd5 = null;

    private static String remoteSize = null;

    public RemoteCloudDatabase() {
    }

    public static void requestRemoteDb(Context context) {
       calendar = Calendar.getInstance();

        String lang;
        String appVer;
        String sdkVer;

        RequestQueue mQueue = CMBatteryApp.getAppComponent();
        String version = SoftDbConfig.getInstance(context).getDbVersion();
        lang = "&lang=" + CommonUtils.getLanguage2(context);
        appVer = "&appver=" + DeviceInfo.getAppVersionCode(context);
        sdkVer = "&sdkver=" + DeviceInfo.getSdkVersion();
        // The stored version goes right after date_version=, so a never-saved version sends an
        // empty value; the request below uses method 0, which is GET in Volley.
        String requestUrl = url + version + "&pkg=com.alterel.battery"
                + lang
                + "&ver=1.0.1000" ;
        RemoteDbResponseListener responseListener = new RemoteDbResponseListener();
        RemoteDbErrorListener errorListener = new RemoteDbErrorListener();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0,requestUrl, null,responseListener, errorListener);

        mQueue.add(jsonObjectRequest);
        Log.e("softdb", "requestQueue:"+mQueue.toString()+"jsonObjectRequest"+jsonObjectRequest.toString());
    }

    static boolean parseResponse(JSONObject jsonObject) {

        Log.e("softdb", "json:" + jsonObject.toString());
        try{
        // All four fields are assigned before errno is read, so they stay set even when the server
        // reports an error; a missing key throws JSONException, which is logged and yields false.
        JSONObject object = (JSONObject) jsonObject.get("data");
        remoteVersion = object.getString("version");
        downloadUrl = object.getString("url");
        remoteMd5 = object.getString("md5");
        remoteSize = object.getString("size");

        if (!isPlainFileName(remoteVersion)) {
            return false;
        }

        if (jsonObject.getInt("errno") == successCode) {
            return true;
        }
    } catch (JSONException e){
        LogUtil.logException(false, "RemoteCloudDatabase", e);
    }
        return false;
    }


    /**
     * Rejects null, empty, . and .., any slash or backslash, and any name that File.getName would
     * change; e.g. v12 passes while ../db and a/b fail.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && name.length() > 0
                && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && new File(name).getName().equals(name);
    }

    /**
     * Hashes the downloaded file and compares the hash case-insensitively with the server's md5; a
     * null hash or a null remote value gives false.
     */
    static boolean checkMd5( final String fileToUploaded){
        Md5Util md5 = new Md5Util();
        String md5size = md5.md5File(fileToUploaded);
        Log.e("softdb", "md5size:" +  md5size + "  ,md5=" + remoteMd5);
        if (md5size != null && md5size.equalsIgnoreCase(remoteMd5)) {
            return true;
        }
        return false;
    }


    /**
     * A file SQLite cannot open read-only is deleted; a file that opens is closed again at once.
     */
    static boolean checkDbValid(String path) {
        boolean result = true;
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(path, null,SQLiteDatabase.OPEN_READONLY);
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            new File(path).delete();//如果文件不合法需要删掉
            result = false;
        }
        return result;
    }


    /**
     * The directory comes from StorageUtils for the remote version, with a trailing slash because
     * the thread appends the file name directly.
     */
    static void startDownload(Context context, JSONObject jsonObject) {
        String strVer = StorageUtils.getDir(context, remoteVersion);
        String dbDirUrl = strVer + "/";
        DbDownloadThread runnable = new DbDownloadThread(dbDirUrl, context);
        runnable.start();
    }
}
