package unnamed;

import com.alterel.base.crash.CrashReportService;

/**
 * Runnable that passes the stored URL to CrashReportService.sendReport when run.
 */
public class CrashReportRunnable implements Runnable {
	final CrashReportService service;
	final String url;

	public CrashReportRunnable(CrashReportService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void run() {
		CrashReportService.sendReport(service, url);
	}
}
