/*
 * Samples detected ANRs: about one in twenty has its trace and CPU rate built into a log by the
 * crash manager and recorded under "anr".
 */
package unnamed;

import java.util.Random;

class AnrSampler implements AnrCallback {
    final CrashManager crashManager;

    AnrSampler(CrashManager crashManager1) {
	crashManager = crashManager1;
    }

    @Override
    public void onAnrDetected(final String trace, final long cpuRate) {
	// Only about 5% of ANRs are recorded
	if (new Random().nextInt(100) < 5) {
	    String anrLog = crashManager.buildAnrLog(trace, cpuRate);
	    crashManager.recordLog("anr", anrLog);
	}
    }
}
