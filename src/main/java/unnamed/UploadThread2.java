/*
 * Background worker started by CrashUploader2.upload: lists crash, md, ANR and data-app-ANR files
 * by name prefix, applies a rate limit kept in the config, and passes each non-empty group to the
 * owner's uploadFiles. Whatever happens, it clears the owner's uploading flag under the same lock
 * so later upload calls can start again.
 */
package unnamed;

import android.util.Log;

import com.alterel.base.crash.CrashReportService;

import java.io.File;

class UploadThread2 extends Thread {

	final CrashUploader2 owner;
	UploadThread2(CrashUploader2 owner1, String string) {
		super(string);
		owner = owner1;
		
	}

	@Override
    public void run() {

        try {
            Log.v("crash_sdk", "thread:");

            File[] crashList = CrashManager.getFileHelper().listCrashFiles(CrashManager.getFileHelper().getCrashDir(), "crash_");

            File[] mdList = CrashManager.getFileHelper().listCrashFiles(CrashManager.getMdDir(), "md_");

            File[] anrList = CrashManager.getFileHelper().listCrashFiles(CrashManager.getAnrDir(), "anr_");
            File[] dataAnrList = CrashManager.getFileHelper().listCrashFiles(CrashManager.getDataAnrDir(), "data_app_anr");

            // With nothing to send it returns before the rate limit is checked, so an empty run
            // uses no upload slot.
            if ((crashList == null || crashList.length == 0) && (mdList == null || mdList.length == 0) && (anrList == null || anrList.length == 0) && (dataAnrList == null || dataAnrList.length == 0)) {
                return;
            }

            boolean canUpload = true;

            int count = CrashManager.getConfig().getCrashCount();
            long checktime = CrashManager.getConfig().getLastCheck();
            long curTime = System.currentTimeMillis();

            // Up to 3 uploads at least 30 minutes apart, then wait until 24 hours have passed
            if (count >= 3) {
                // 86400000 ms is 24 hours: count 3 with the last check 25 hours ago resets the
                // count to 0 and uploads, while 23 hours ago sends nothing.
                if (curTime - checktime >= 86400000) {
                    CrashManager.getConfig().setCrashCount(0);
                } else {
                    Log.v("crash_sdk", "3 in 24");
                    canUpload = false;
                }
            } else {
                // 1800000 ms is 30 minutes: count 1 with the last check 40 minutes ago becomes 2
                // and uploads.
                if (curTime - checktime >= 1800000) {
                    CrashManager.getConfig().setCrashCount(++count);
                } else {
                    Log.v("crash_sdk", "in 30 stop");
                    canUpload = false;
                }
            }
            if (canUpload) {

                // Stored only when uploading goes ahead, so refused attempts do not move the
                // window forward.
                CrashManager.getConfig().setLastCheck(curTime);

                if (crashList != null && crashList.length != 0) {
                    owner.uploadFiles(crashList, CrashManager.getFileHelper().getCrashDir(), CrashReportService.isReportEnabled() ? CrashUploader2.crashLabelAlt : CrashUploader2.crashLabel);
                }

                if (mdList != null && mdList.length != 0) {
                	owner.uploadFiles(mdList, CrashManager.getMdDir(), CrashReportService.isReportEnabled() ? CrashUploader2.mdLabelAlt : CrashUploader2.mdLabel);
                }

                if (anrList != null && anrList.length != 0) {
                	owner.uploadFiles(anrList, CrashManager.getAnrDir(), CrashReportService.isReportEnabled() ? CrashUploader2.anrLabelAlt : CrashUploader2.anrLabel);
                }

                if (dataAnrList != null && dataAnrList.length != 0) {
                	owner.uploadFiles(dataAnrList, CrashManager.getDataAnrDir(), CrashReportService.isReportEnabled() ? CrashUploader2.dataAnrLabelAlt : CrashUploader2.dataAnrLabel);
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged, not rethrown, and the finally block still resets the flag.
            Log.v("crash_sdk", "err:" + Log.getStackTraceString(ex));
        } finally {
            synchronized (owner.lock) {
            	owner.uploading = false;
            }
        }
    }
}
