/*
 * Runs one upload pass off the caller's thread: lists saved crash logs, applies a rate limit kept
 * in CrashPrefs, and if allowed hands the files to doUpload with a fixed upload URL. Whatever
 * happens, it clears the uploader's busy flag under its lock so a later startUpload can start
 * again.
 */
package unnamed;

import android.util.Log;

import java.io.File;

class UploadThread extends Thread {
    final CrashUploader uploader;

    UploadThread(CrashUploader crashuploader) {
        super();
        uploader = crashuploader;
    }

    @Override
    public void run() {
        try {
            Log.i("ReportUploader", "[startUploadDumpFiles] Start to upload crash report.");
            File files[] = CrashHandler.getInstance().listCrashFiles(CrashHandler.getInstance().getLogPath(), "crash_");
            if((files != null) && (files.length != 0))
            {
                // limit how often crash reports are uploaded
                boolean canUpload = true;
                int crashCount = DeviceUtils.getCrashCount();
                long lastTime = DeviceUtils.getLastCrashTime();
                long currentTime = System.currentTimeMillis(); 
                // After ten counted uploads, the next needs 24 hours (86400000 ms) since the last
                // one and restarts the count at 0.
                if(crashCount >= 10)
                {
                	if(currentTime - lastTime >= 24*60*60*1000)
                	{
                		DeviceUtils.setCrashCount(0);
                	}
                	else
                	{
                		canUpload = false;
                	}
                }
                else
                {
                	// Below ten, uploads need 30 minutes apart; for example count 3 with the last
                	// upload 40 minutes ago raises the count to 4 and uploads, while 20 minutes
                	// ago skips.
                	if(currentTime - lastTime >= 30*60*1000)
                	{
                		DeviceUtils.setCrashCount(crashCount + 1);
                	}
                	else
                	{
                		canUpload = false;
                	}
                }
                
                
                if(canUpload)
                {
                	// The time is recorded only when an upload is allowed, before doUpload runs,
                	// so a failed upload still counts toward the limit.
                	DeviceUtils.setLastCrashTime(currentTime);
                	uploader.doUpload(files, CrashHandler.getInstance().getLogPath(), CrashUploader.buildUploadUrl("com.alterel.battery", "en", "dump"));
                }
                else
                {
                	Log.w("ReportUploader", "[startUploadDumpFiles] Cannot upload crash report due to crash rate over threshold");
                }
            }
        } catch (Exception exception) {
        	Log.e("ReportUploader", "[startUploadDumpFiles] Failed to upload crash report: " + exception.getMessage(), exception);
        } finally {
	        // Runs even after an exception, so the busy flag never stays set and block later
	        // uploads.
	        synchronized (uploader.lock) {
	        	uploader.uploading = false;
            }
        	Log.i("ReportUploader", "End to upload crash report.");
        }
    }
}
