/*
 * Asks a server for the newest power-data database version, sending the local database version,
 * the language and fixed package and version parameters appended to requestUrl. The reply comes
 * back to UpdateSuccessListener or UpdateErrorListener through the app's request queue. On
 * success, parseResponse fills the static fields latestVersion, downloadUrl, expectedMd5 and
 * expectedSize, which later download steps read. lastCheckTime is set here and read by the success
 * listener, so it holds a value only after a check has started. isDbValid checks a downloaded file
 * by opening it as an SQLite database.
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

/**
* 用途:Http服务下载softlist更新包
*/
public final class PowerDataUpdater
{
    // latestVersion:服务端返回最新的数据库版本号
    static String latestVersion; 

    // 服务端返回的md5
    static String expectedMd5;

    // 服务端返回的size
    private static String expectedSize;
    
    // 下载状态 downloadStatus
    static int downloadStatus; 

    // 开始检测时的时间点:lastCheckTime
    static Calendar lastCheckTime; 
    
    /**
     * Filled only by parseResponse from the data.url field of the reply.
     */
    static String downloadUrl = null; 

    // 上次更新软件超时数据库的时间 KEY_DOWNLOAD_TIME
    public static String KEY_DOWNLOAD_TIME = "download_power_data_time";  

    // 下载数据计数 KEY_DOWNLOAD_COUNT 
    public static String KEY_DOWNLOAD_COUNT = "download_power_data_count";

    /**
     * parseResponse accepts a reply only when its errno equals ERRNO_OK.
     */
    private static int ERRNO_OK = 0; // 数据返回值为0
    private static int ERRNO_NEG_ONE = -1; // 数据返回值为-1
    private static int ERRNO_NEG_TWO = -2; // 数据返回值为-2
    private static int ERRNO_NEG_THREE = -3; // 数据返回值为-3
    private static int ERRNO_NEG_FOUR = -4; // 数据返回值为-4

    /**
     * UpdateSuccessListener writes this value into the download_power_data_count preference after
     * each accepted reply.
     */
    public static int dataCountValue = 1; // 写入download_power_data_count的值

    public static int DEFAULT_FLAG = 0; 

    private static String REMOTE_DATA_NAME = "remote_power_data";
    
    /** 请求的url地址 */
    static String requestUrl = "http://up.power.example/cmb/getnewpc.php?date_version="; // 请求的地址?requestUrl

    /** 开始检测软件超时数据的更新包*/
    public static void checkForUpdate(Context context)
    {
        // 当前的系统时间
        lastCheckTime = Calendar.getInstance();
        // The request queue comes from the app class; requests added to it are sent and answered
        // asynchronously.
        RequestQueue requestQueue = CMBatteryApp.getAppComponent();

        // 本地的数据库的版本
        String version = SoftDbConfig.getInstance(context).getDbVersion();
        String lang = SystemUtils.getLanguage2();
        String langParam = "&lang=" + lang;
        int appver = DeviceInfo.getAppVersionCode(context);
        String appverParam = "&appver=" + appver;
        int sdkver = DeviceInfo.getSdkVersion();
        String sdkverParam = "&sdkver=" + sdkver;
        // 最新地址请求
        String url = requestUrl + version+"&pkg=com.alterel.battery"+langParam+"&ver=1.0.1000";
        // The request is only queued, so this method returns before any reply is parsed. For local
        // version 5, the URL is requestUrl followed by "5", then the pkg, lang and ver parameters.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0, url,new UpdateSuccessListener(),new UpdateErrorListener());
        requestQueue.add(jsonObjectRequest);
        Log.e("devlog", "requestQueue:"+requestQueue.toString()+"jsonObjectRequest"+jsonObjectRequest.toString());
    }


    /** 结果的解析处理 */
    static boolean parseResponse(JSONObject response)
    {
        Log.e("devlog", "json:"+response.toString());

        try {
            // All four data fields are read before errno, so a reply missing data or any of its
            // keys throws and returns false. A reply with valid data but a non-zero errno still
            // overwrites the static fields before returning false.
            JSONObject dataBase = (JSONObject) response.get("data");
            latestVersion = dataBase.getString("version"); 
            downloadUrl = dataBase.getString("url"); 
            expectedMd5 =  dataBase.getString("md5"); 
            expectedSize = dataBase.getString("size"); 
            int errno = response.getInt("errno");

            if(errno == ERRNO_OK)
                return true;
        } catch (JSONException e) {
            // Any JSON error ends in a false result; fields assigned before the failing key keep
            // their new values.
            LogUtil.reportError();
        }

        return false;
    }

    /** 只是校验一下这个文件是否是损坏的数据库文件  */
    static boolean isDbValid(String filePath)
    {
        // If opening fails for any reason, the file is deleted and false is returned, so a broken
        // download is not left at that path.
        try {
            // 打开数据库进行关闭，看是否是有效的数据库文件
            SQLiteDatabase db = SQLiteDatabase.openDatabase(filePath, null, 1);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            File file = new File( filePath);
            file.delete();
            return false;
        }
        return true;
    }
}
