/*
 * Records which process the code runs in, using the process name passed to init; both flags stay
 * false until init is called.
 */
package unnamed;

public final class ProcessUtils2 {
	public static String SERVICE_SUFFIX = ":service";
	private static boolean inService = false;
	private static boolean inMainProcess = false;
	private static Thread mainThread = null;

	public static boolean isInMainProcess() {
		return inMainProcess;
	}

	public static boolean isInServiceProcess() {
		return inService;
	}

	public static void init(String currentProcessName) {
		mainThread = Thread.currentThread();
		// A name such as "app:service" sets only inService; any other name sets only
		// inMainProcess.
		if (currentProcessName.contains(SERVICE_SUFFIX)) {
			inService = true;
			return;
		}
		inMainProcess = true;
	}
}
