/*
 * Manages the on-device power database at the app data dir's files/soft_power.db. checkAndUpdateDb
 * installs the copy bundled in assets when its version file is newer than the saved version.
 * replaceDbFile swaps in a downloaded file, keeping a backup to restore on failure. Both writers
 * hold SoftDbManager.LOCK while touching the file, then close SoftDbManager's cached connection so
 * the next query opens the new file.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.battery.CMBatteryApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 数据库文件管理类
 *
 */
public class SoftDbFile {
	
	
	private Context context;
	/**
	 * This static path cache is filled lazily by initDbDir; it stays null if the package lookup
	 * fails.
	 */
	private static String dbPath;
	private boolean dbCopied;
	
	public SoftDbFile(Context context){
		this.context = context;
	}
	
	public static String getDbPath(){
		if(TextUtils.isEmpty(dbPath)){
			initDbDir();
		}
        // E.g. a data dir of /data/d becomes /data/d/files and the result
        // /data/d/files/soft_power.db; if the lookup failed, the path becomes /soft_power.db.
        return withSeparator(dbPath) + "soft_power.db";
    }

    private static void initDbDir(){
        PackageManager packageManager = CMBatteryApp.getApp().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.alterel.battery", 0);
            dbPath = applicationInfo.dataDir;
            dbPath = withSeparator(dbPath)  + "files";
            new File(dbPath).mkdirs();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    private static String withSeparator(String path){
    	// Null or empty becomes the separator alone; otherwise a separator is appended unless one
    	// is already there, e.g. a becomes a/ and a/ stays a/.
    	if(TextUtils.isEmpty(path)){
    		path = File.separator;
    	}else if(path.charAt(path.length()-1)!= File.separatorChar){
    		path += File.separatorChar;
    	}
    	return path;
    }
	
	/**
	 * 获取最新版本
	 */
	public String readRemoteVersion(){
		if(context == null){	
			return null;
		}
		AssetManager assetMgr = context.getAssets();
		BufferedReader reader = null;
		String version = null;
		try {
			InputStream is = assetMgr.open("db/soft_power_v.txt");
			reader = new BufferedReader(new InputStreamReader(is));
			String line = reader.readLine();
			// The first line is trimmed and returned; a blank line, an empty file or a missing
			// asset all give null.
			if(line != null){
				line = line.trim();
				if(line.length() == 0){
					return null;
				}
			}
			version = line;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {}
			}
		}
		return version;
	}

	/**
	 * 从assets 中复制数据库文件
	 */
	private void copyDbFromAssets(){
        // This is reset first so a failed copy cannot leave an earlier true for checkAndUpdateDb
        // to read.
        dbCopied = false;
        synchronized (SoftDbManager.LOCK) {
            if(context == null){
                return;
            }
            AssetManager assetMgr = context.getAssets();

            File db = new File(getDbPath());
            InputStream isRaw = null;
            OutputStream osRaw = null;
            try {
                isRaw = assetMgr.open("db/soft_power.db");

                //db 的路径
                osRaw = new FileOutputStream(db);
                copyStream(isRaw, osRaw);
                isRaw.close();
                osRaw.flush();
                osRaw.close();
                dbCopied = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(isRaw);
                FileUtils.closeQuietly(osRaw);
            }
        }
        // Closing the cached connection after the lock is released makes the next query reopen the
        // file just written.
        SoftDbManager.getInstance().close();
	}
	
	private void copyStream(InputStream is,OutputStream os) throws IOException {
		final int capacity = 1024;
		byte[] buffer = new byte[capacity];
		int count = -1;
		while((count = is.read(buffer)) != -1){
			os.write(buffer,0,count);
		}
	}

	/**
	 * 检查版本更新
	 */
	public void checkAndUpdateDb(){
		String apkVersion = readRemoteVersion();
		long apkVer = DateUtil.parseDate(apkVersion,"yyyyMMdd");
		
		SoftDbConfig config = SoftDbConfig.getInstance(context);
		String saved = config.getDbVersion();
		long saveVer = DateUtil.parseDate(saved,"yyyyMMdd");
		Log.d("softdb", "apk db version:" + apkVer + ", saveVer:" + saveVer);
		
		// Both versions are parsed with pattern yyyyMMdd; the asset is copied only when its value
		// is positive and above the saved one, and the version is saved only if the copy
		// succeeded.
		if(apkVer > 0 && apkVer > saveVer){//需要更新
			copyDbFromAssets();
			if(dbCopied){
				config.saveDbVersion(apkVersion);
			}
		}
	}

	/**
	 * 新的文件覆盖老的db文件
	 */
	public static boolean replaceDbFile(Context context, String dirName, String fileName){
        boolean success = true;
        String destPath = getDbPath();
        File dest = new File(destPath);
        // dirName must end with a separator, since the file name is appended directly.
        File src = new File(dirName + fileName);

        File tmp = new File(destPath + ".bk");
        synchronized (SoftDbManager.LOCK) {
            // The current file is renamed to a .bk backup first; if that rename fails, nothing is
            // copied and false is returned.
            if (dest.renameTo(tmp)) {
                InputStream is = null;
                OutputStream os = null;
                try {
                    is = new FileInputStream(src);
                    os = new FileOutputStream(dest);

                    final int capacity = 1024;
                    byte[] buffer = new byte[capacity];
                    int count = -1;

                    while ((count = is.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                    is.close();
                    os.flush();
                    os.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    success = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                } finally {
                    FileUtils.closeQuietly(is);
                    FileUtils.closeQuietly(os);
                }
                // On a failed copy the partial file is removed and the backup is renamed back into
                // place.
                if (!success) {
                    dest.delete();
                    tmp.renameTo(dest);
                }

                // The downloaded file and its directory are removed whether or not the copy
                // worked; File.delete removes the directory only if it is empty.
                src.delete();
                new File(dirName).delete();
            } else {
                success = false;
            }
        }

		SoftDbManager.getInstance().close();
		return success;
	}
}
