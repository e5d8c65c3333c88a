/*
 * Runnable that passes its stored service and URL to CrashReportService.sendCrashReport when run.
 */
package unnamed;

import com.alterel.report.crash.CrashReportService;

public class CrashReportTask implements Runnable {
	final CrashReportService service;
	final String url0;

	public CrashReportTask(CrashReportService service, String url) {
		this.service = service;
		url0 = url;
	}

	@Override
	public void run() {
		CrashReportService.sendCrashReport(service, url0);
	}
}
