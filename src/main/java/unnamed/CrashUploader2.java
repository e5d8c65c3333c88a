/*
 * Uploads collected crash and ANR files, but only while the device has an active network with
 * Wi-Fi. upload() sets an in-flight flag under lock and starts an UploadThread2, which calls
 * uploadFiles once per non-empty file group and clears the flag when it finishes. uploadFiles
 * builds a key list from the file names, zips the files into crash.zip in their folder, sends the
 * zip through CrashUploader3, and deletes the source files only when that reports success.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashUploader2 {

    /**
     * Upload targets per file kind; the thread uses the true-argument variants when crash
     * reporting is enabled and the false ones otherwise.
     */
    final static String crashLabel = CrashUrls.getDumpUrl(false);
    final static String mdLabel = CrashUrls.getDumpUrlSecondary(false);
    final static String anrLabel = CrashUrls.getAnrUrl(false);
    final static String dataAnrLabel = CrashUrls.getAnrUrlSecondary(false);
    final static String crashLabelAlt = CrashUrls.getDumpUrl(true);
    final static String mdLabelAlt = CrashUrls.getDumpUrlSecondary(true);
    final static String anrLabelAlt = CrashUrls.getAnrUrl(true);
    final static String dataAnrLabelAlt = CrashUrls.getAnrUrlSecondary(true);

    /**
     * The lock guards uploading so at most one upload thread runs at a time.
     */
    Object lock = new Object();
    Boolean uploading = false;
    
    private CrashUploader2() {

    }

    private static CrashUploader2 instance = null;

    public synchronized static CrashUploader2 getInstance() {
        if (instance == null) {
            instance = new CrashUploader2();
        }
        return instance;
    }

    public void upload() {
        synchronized (lock) {
            // A call made while a thread is still running returns at once instead of starting a
            // second upload.
            if (uploading) {
                Log.v("crash_sdk", "uping");
                return;
            }
            uploading = true;
        }

        // Mobile data alone is not enough: Wi-Fi must be enabled and hold a nonzero IP address.
        boolean canUpload = isNetworkConnected(CrashManager.getConfig().getContext().getApplicationContext())
                && isWifiConnected(CrashManager.getConfig().getContext().getApplicationContext());

        if (canUpload) {
            Thread thread = new UploadThread2(this, "DumpUpload");
            thread.start();
        } else {
            // No thread exists to clear the flag here, so it is reset now or every later call
            // would be refused.
            synchronized (lock) {
                uploading = false;
            }
            Log.v("crash_sdk", "no net work");
        }
    }

    final void uploadFiles(File[] upList, String crashFolder, String uplabel) {
        if (upList == null || upList.length == 0) return;
        StringBuilder sb = new StringBuilder(uplabel);

        sb.append("&dks=");

        // Collect the part between the last '_' and the last '.' of each file name
        for (int i = 0; i < upList.length; i++) {
            String fileName = upList[i].getName();

            // For "crash_abc.txt", sep is 5 and dot is 9, giving "abc"; names with no '_' or
            // nothing between '_' and '.' are skipped.
            int sep = fileName.lastIndexOf("_");
            int dot = fileName.lastIndexOf(".");

            if (sep < 0 || sep + 1 >= dot || dot > fileName.length())
                continue;

            sb.append(fileName.substring(sep + 1, dot));
            sb.append("-");
        }
        // Removes the trailing '-'; when no name produced a key, this removes the '=' of "&dks="
        // instead.
        sb.delete(sb.length() - 1, sb.length());

        String deleteKeys = sb.toString();

        String zipFilePath = crashZipPath(crashFolder);
        if (zipFilePath == null) return;

        File zipFile = new File(zipFilePath);
        zipFile.delete();

        // A failed zip is removed and the sources are kept for the next attempt.
        if (!ZipUtil.zipFiles(upList, zipFile)) {
            zipFile.delete();
            return;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String uploadTime = formatter.format(new Date());

        String zipFileName = "mobileduba___" + CrashManager.getConfig().readVersionCode(CrashManager.getConfig().getContext()) + "___" + uploadTime + ".zip";

        // The zip is deleted afterwards whether the upload succeeded or not.
        if (CrashUploader3.uploadFile(zipFileName, deleteKeys, zipFile)) {
            CrashManager.getFileHelper().deleteFiles(true, upList);
        }

        zipFile.delete();

    }

    /**
     * A null folder gives a null path, which makes uploadFiles return without uploading.
     */
    private String crashZipPath(String crashFolder) {
        if (crashFolder != null) {
            return withSeparator(crashFolder) + "crash.zip";
        }
        return crashFolder;
    }

    /**
     * Adds a trailing separator, so "/data/crash" becomes "/data/crash/"; null or empty becomes
     * the separator alone.
     */
    private String withSeparator(String path) {
        if (path == null || path.length() <= 0) {
            path = File.separator;
        } else {
            if (path.charAt(path.length() - 1) != File.separatorChar) {
                path = path + File.separatorChar;
            }
        }
        return path;
    }

    /**
     * A failing lookup is printed and counted as not connected.
     */
    public boolean isNetworkConnected(Context context) {
        boolean connected = false;

        if (context != null) {
            ConnectivityManager connectivityManager = 
                    (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkInfo = null;

            try {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ((networkInfo != null) && (networkInfo.isConnected())) {
                connected = true;
            }

        }
        return connected;
    }

    /**
     * Also requires the config to report ready; lookup failures count as not on Wi-Fi.
     */
    public boolean isWifiConnected(Context context) {
        boolean wifiConnected = false;

        if (context != null && CrashManager.getConfig().isReady(context)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;

            try {
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (Exception ex) {

            }

            int ipAddress = (wifiInfo == null) ? 0 : wifiInfo.getIpAddress();

            try {
                wifiConnected = wifiManager.isWifiEnabled() && ipAddress != 0;
            } catch (Exception e) {
            }

        }
        return wifiConnected;
    }

   
}
