/*
 * Locates and replaces the local soft database file. getDbPath builds the path under the app's
 * data directory and caches that directory in a static field. readAssetVersion reads the version
 * bundled in the app's assets. replaceDbFile swaps a downloaded file in for the current one while
 * holding SoftDbManager.LOCK, then closes the SoftDbManager instance.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.FileUtils;
import android.text.TextUtils;

import com.alterel.battery.CMBatteryApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public final class SoftDbFiles
{
    /**
     * Set on the first successful package lookup; if the lookup fails it stays empty, and each
     * later call tries again.
     */
    private static String cachedDataDir; // 数据库所在目录

    // 上下文
    public Context context;

    public SoftDbFiles(Context context)
    {
        this.context = context;
    }

    // 获取软件库的路径。
    public static String getDbPath()
    {
        File dir;

        // For a dataDir of "/d", the directory becomes "/d/files" and the result is
        // "/d/files/soft_power.db". If the lookup throws, cachedDataDir stays empty,
        // withTrailingSeparator returns just the separator, and the path becomes "/soft_power.db".
        if (TextUtils.isEmpty(cachedDataDir)) {
            PackageManager pm = CMBatteryApp.getInstance().getPackageManager();
            ApplicationInfo info;
            try {
                info = pm.getApplicationInfo("com.alterel.battery", 0);
                cachedDataDir = withTrailingSeparator(info.dataDir) + "files";
                dir = new File(cachedDataDir);
                dir.mkdirs();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // 软件超时库的固定名字
        String dbPath = withTrailingSeparator(cachedDataDir) + "soft_power.db";
        return dbPath;
    }

    /**
     * Adds a separator unless the string already ends with one, so "a/b" becomes "a/b/" and "a/b/"
     * is unchanged. An empty or null string returns just the separator.
     */
    private static String withTrailingSeparator(String dir) 
    {
        if (TextUtils.isEmpty(dir)) {
            return File.separator;
        }
        if (dir.charAt(dir.length() - 1) != File.separatorChar) {
            return dir + File.separatorChar;
        }
        
        return dir;
    }

    /** 获取内置的软件库的当前版本。*/
    public final String readAssetVersion()
    {
        BufferedReader reader = null;
        String line = null;
        try {
            // 读取放在asset中默认的version
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("db/soft_power_v.txt")));
            // Only the first line is used. It is trimmed, and a blank line becomes null, as does
            // any IOException while opening or reading.
            line = reader.readLine();
            if (line != null) {
                line = line.trim();
                if (line.length() == 0)
                    line = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The reader is closed on every path that opened it; errors while closing are ignored.
        if (reader != null) 
        {
            try {
                reader.close();
            } catch (IOException e) {}
        }

        return line;
    }

    /** 替换本地软件库文件 */
    public static boolean replaceDbFile(String dir, String newDbFileName)
    {
        // dir is joined to the file name with no separator added, so it must already end with one.
        String dbPath = getDbPath();
        File oldDbFile = new File(dbPath); // 旧的软件库
        File newDbFile = new File(dir + newDbFileName); // 下载的软件库
        File bakDbFile = new File(dbPath + ".bk"); // oldDb(*.db)被命名为*.bk
        boolean success = false;
        
        synchronized (SoftDbManager.LOCK) 
        {
            // 改名成功后才替换
            if (oldDbFile.renameTo(bakDbFile)) {
                // 下载的文件拷贝至oldDb
                success = FileUtils.copyFile(newDbFile, oldDbFile);
                // On a failed copy, the partial file is removed and the backup is renamed back,
                // restoring the previous database.
                if (!success) {
                    // 拷贝失败则恢复旧的软件库
                    oldDbFile.delete();
                    bakDbFile.renameTo(oldDbFile);
                }
                // 清理下载的文件(即newDb)
                newDbFile.delete();
                new File(dir).delete();
            }
        }

        // The manager is closed outside the lock and also when the rename failed.
        SoftDbManager.getInstance().close();
        return success;
    }
}
