/*
 * Drives the record sync with the server. checkUpdate asks URL_NEW whether the stored up_version
 * is current. VersionCheckListener or VersionCheckErrorListener then start a RecordLoadThread,
 * which calls postRecords with the chosen records. postRecords keeps the records for
 * SoftListListener to merge and save, and sends device fields, the package list and an MD5
 * signature as form parameters through MapPostRequest.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alterel.battery.CMBatteryApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SoftRequestHelper {

    // 按up_version检查是否有更新
    private static String URL_NEW = "http://info.power.example/getnew?v=";
    private static String URL_INFO = "http://info.power.example/getInfo";
    /**
     * Set by postRecords and read later by SoftListListener; a second postRecords before the first
     * reply arrives replaces it.
     */
    ArrayList records; // 记录
    Context context;

    public SoftRequestHelper(Context context)
    {
        this.context = context;
    }

    /**
     * 向服务器提交记录
     */
    public final void postRecords(ArrayList recordList)
    {
        records = recordList;
        MapPostRequest req = new MapPostRequest(URL_INFO, new SoftListListener(this), new SoftListErrorListener(this));
        Map<String, String> params = new HashMap<String, String>();
        // sb repeats each parameter in the order added to build the string that is signed; it is
        // not sent itself.
        StringBuilder sb = new StringBuilder();
        // android_id
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        params.put("aid", androidId);
        sb.append("aid=" + androidId);
        // 版本号
        String versionCode = String.valueOf(DeviceInfo.getAppVersionCode(context));
        params.put("av", versionCode);
        sb.append("&av=" + versionCode);
        // 设备
        String broad = Build.BRAND+Build.MODEL;
        params.put("dm", broad);
        sb.append("&dm="+broad);
        // androId 版本
        String SDK_INT = String.valueOf(DeviceInfo.getSdkVersion());
        params.put("dv", SDK_INT);
        sb.append("&dv="+SDK_INT);
        // 语言
        String lan = SystemUtils.getLanguage2();
        params.put("lan", lan);
        sb.append("&lan="+lan);
        // 应用包名
        int len = records.size();
        // For records with packages a and b the value is ["a","b"]; an empty list gives [].
        StringBuilder packageList = new StringBuilder("[");
        for (int index = 0; index < len; index++) {
            SoftRecord record = (SoftRecord)records.get(index);
            packageList.append("\"");
            packageList.append(record.pkg);
            packageList.append("\"");
            if (index != len - 1) {
                packageList.append(",");
            }
        }
        packageList.append("]");
        params.put("pk", packageList.toString());
        sb.append("&pk=");
        sb.append(packageList.toString());
        // 版本号
        params.put("sv", "1.0");
        sb.append("&sv=1.0");
        // The key goes only into the signed string, not into params; qk is the MD5 of the whole
        // string including it.
        sb.append("&key=SIGN_KEY_PLACEHOLDER");
        String qk = md5(sb.toString());
        LogUtil.log("SoftRequestHelper", "md5:"+qk);
        // md5
        params.put("qk", qk);
        sb.append("&qk="+qk);
        req.setParams(params);
        CMBatteryApp.getAppComponent().add(req);
    }

    public final void checkUpdate()
    {
        SoftDbConfig dbConfig = SoftDbConfig.getInstance(context);
        // 当前库的up_version版本
        int version = dbConfig.prefs.getInt("up_version", 1);
        StringBuilder sb = new StringBuilder();
        sb.append(URL_NEW);
        sb.append(version);
        String requestUrl = sb.toString();
        // For a stored version of 3, the request URL is URL_NEW followed by "3".
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0, requestUrl, new VersionCheckListener(this), new VersionCheckErrorListener(this));
        CMBatteryApp.getAppComponent().add(jsonObjectRequest);
    }

    /**
     * Hashes the string's bytes in the platform default charset and writes each digest byte as two
     * lowercase hex digits. A 16-byte digest gives 32 characters.
     */
    private static String md5(String inputString)
    {
        byte[] md5BytesArr;
        
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // 计算出结果
            md5BytesArr = messageDigest.digest(inputString.getBytes());
        } catch (NoSuchAlgorithmException e) {
            md5BytesArr = new byte[16];
        }
        
        StringBuilder md5StringBuilder = new StringBuilder();
        int len = md5BytesArr.length;
        for(int i = 0; i<len; i++){
            md5StringBuilder.append(String.format("%1$02x",0xff&md5BytesArr[i]));
        }
        return md5StringBuilder.toString();
    }
}
