/*
 * Records whether this process is the main app process or the one whose name contains ":service".
 * initProcess sets this at startup and the two predicates read it.
 */
package unnamed;

public class ProcessRole {
    private static boolean serviceProcess;
    private static boolean mainProcess;
    private static Thread initThread;
    public static String processSuffix;
    static {
        ProcessRole.serviceProcess = false;
        ProcessRole.mainProcess = false;
        ProcessRole.initThread = null;
        ProcessRole.processSuffix = ":service";
    }

    public ProcessRole() {
        super();
    }

    /**
     * processName must be non-null. A name containing processSuffix marks the service process, and
     * any other name marks the main one. Until this is called, both predicates return false.
     */
    public static void initProcess(String processName) {
        ProcessRole.initThread = Thread.currentThread();
        if(processName.contains(ProcessRole.processSuffix)) {
            ProcessRole.serviceProcess = true;
        }
        else {
            ProcessRole.mainProcess = true;
        }
    }

    public static boolean isMainProcess() {
        return ProcessRole.mainProcess;
    }

    public static boolean isServiceProcess() {
        return ProcessRole.serviceProcess;
    }
}
