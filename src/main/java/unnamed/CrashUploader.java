package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Singleton that lets only one UploadThread run at a time. UploadThread clears uploading when it
 * finishes.
 */
public class CrashUploader {
	private static CrashUploader instance;
	Boolean uploading = false;
	Object lock = new Object();
	
	private CrashUploader() {
	}
	
	public static synchronized CrashUploader getInstance() {
		if (instance == null) {
			instance = new CrashUploader();
		}
		return instance;
	}
	
	/**
	 * Build the URL for uploading by the argument.
	 * @param apkName the package name of the apk. this should not be the process id.
	 * @param lang the language.
	 * @param type the type of the upload file.
	 * @return the upload URL
	 */
	public static String buildUploadUrl(String apkName, String lang, String type) {
		// Query values are appended without URL encoding.
		StringBuilder ub = new StringBuilder("http://dump.upload.example/common_dump.php?");
		ub.append("app_name=");
		ub.append(apkName);
		ub.append("&lang=");
		ub.append(lang);
		ub.append("&type=");
		ub.append(type);
				
		return ub.toString();
	}

	public void startUpload() {
		synchronized (lock) {
			// The flag is checked and set under lock, so two crashes cannot start two threads.
			if (uploading) {
				Log.w("ReportUploader", "[startUploadDumpFiles] Uploading is already started.");
			} else {
				uploading = true;
			
				// check the network
				Context ctx = CrashHandler.getInstance().getContext();
				if (!DeviceInfo.isWifiConnected(ctx)) {
					Log.w("ReportUploader", "[startUploadDumpFiles] No proper network to upload crash report.");
					uploading = false;
				} else {
					new UploadThread(this).start();
				}
			}
		}
	}

	/**
	 * Does nothing for a null or empty list. Crash files are deleted only after a successful
	 * upload; the zip is deleted either way.
	 */
	void doUpload(File[] files, String logPath, String uploadUrl) {
		if (files != null && files.length != 0) {
			// crash.zip sits in the same folder as the crash files but lacks the crash_ prefix, so
			// it is never listed for zipping.
			String zipfilename = getZipPath(logPath);
			if (zipfilename != null) {
				File zipFile = new File(zipfilename);
				
				// delete old first
				zipFile.delete();
				
				// create the zip file
				boolean success = ZipUtils.zipFiles(files, zipFile); 
				if (success) {
					String dateStr = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
					// Uploaded as mobileapp___<versionCode>___<yyyyMMdd_HHmmss>.zip.
					String fileName = "mobileapp___" + DeviceInfo.getAppVersionCode(CrashHandler.getInstance().getContext()) 
							+ "___" + dateStr + ".zip";
					// upload the file
					success = CrashUploader3.uploadFile(fileName, uploadUrl, zipFile);
					if (success) {
						// delete the old files
						CrashHandler.getInstance().cleanupFiles(true, files);
					} else {
						Log.w("ReportUploader", "[doUploading] Upload report failed.");
					}
				} else {
					Log.w("ReportUploader", "[doUploading] Create zip failed.");
				}

				// delete the zip file.
				zipFile.delete();
			}
		}
	}

	private String getZipPath(String logPath) {
		String ret = null;
		if (logPath != null) {
			ret = PathUtils.withTrailingSeparator(logPath) + "crash.zip";
		}
		return ret;
	}
}
