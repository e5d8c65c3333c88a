/*
 * Holds the process-wide PowerSettings that estimator and history code read. Each set copies its
 * forced flag into BatteryTimeEstimator and picks the matching log file name.
 */
package unnamed;

public class EnvironmentHolder {

	private static PowerSettings environment = null;

	public static void setEnvironment(PowerSettings environment) {
		EnvironmentHolder.environment = environment;

		applyEnvironment();
	}

	private static void applyEnvironment() {
		BatteryTimeEstimator.localized = EnvironmentHolder.environment.isForced();
		BatteryTimeEstimator.logFileName = BatteryTimeEstimator.localized ? "avitime.txt" : "avitime_en.txt";
	}

	public static PowerSettings getEnvironment() {
		return environment;
	}
}
