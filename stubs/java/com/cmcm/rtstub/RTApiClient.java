package com.cmcm.rtstub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the root-tool client library that ProcessLister imports (a helper process with
 * root rights that lists every running process; it cannot be had). This client never connects to
 * such a helper, so isConnected() is false and the process list it gives is empty; ProcessLister
 * then falls back to its /proc scan.
 */
public class RTApiClient {
    private static final RTApiClient INSTANCE = new RTApiClient();

    public static RTApiClient getInst() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * The helper's process list: empty while not connected, which is always.
     */
    public List getRunningAppProcesses() {
        return new ArrayList();
    }
}
