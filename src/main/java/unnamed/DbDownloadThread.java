/*
 * Runs on a background thread to download the remote power database named by RemoteCloudDatabase's
 * static fields into a given directory and install it. The new version is saved only after the
 * checksum, a trial SQLite open and the file replacement all succeed.
 */
package unnamed;

import android.content.Context;

final class DbDownloadThread extends Thread {
    final String dbDirUrl;
    final Context context;
    DbDownloadThread(String str, Context context1){
        dbDirUrl = str;
        context = context1;
    }
    @Override
    public void run() {
        FileDownloader fileDownloader = new FileDownloader();
        if (RemoteCloudDatabase.downloadUrl != null) {
            RemoteCloudDatabase.downloadResult = fileDownloader.downloadFile(RemoteCloudDatabase.downloadUrl,dbDirUrl,RemoteCloudDatabase.remoteVersion);
            // A result of 0 means the download succeeded; the && chain stops at the first check
            // that fails.
            if (RemoteCloudDatabase.downloadResult == 0) {
                if ( RemoteCloudDatabase.checkMd5(dbDirUrl +RemoteCloudDatabase.remoteVersion)
                        && RemoteCloudDatabase.checkDbValid(dbDirUrl+ RemoteCloudDatabase.remoteVersion)
                        && SoftDbFile.replaceDbFile(context, dbDirUrl,RemoteCloudDatabase.remoteVersion)) {
                    SoftDbConfig.getInstance(context).saveDbVersion(RemoteCloudDatabase.remoteVersion);
                }
            }
        }
    }
}
