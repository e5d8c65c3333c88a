package unnamed;

/**
 * The package that the drain ranking counts at a tenth: this app unless the config names another.
 */
public class CurrentProcessHolder {
    public static String processName = "com.alterel.battery";

    public static void setProcessName(String name) {
        processName = name;
    }

    public static boolean isCurrent(String packageName) {
        return processName != null && processName.equals(packageName);
    }

    public static boolean isCurrentProcess(String packageName) {
        return isCurrent(packageName);
    }
}
