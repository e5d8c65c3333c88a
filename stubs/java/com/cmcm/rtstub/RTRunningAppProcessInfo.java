package com.cmcm.rtstub;

import android.app.ActivityManager.RunningAppProcessInfo;

/**
 * Stand-in for the root-tool client library's process entry (see RTApiClient): it wraps the
 * platform's RunningAppProcessInfo that the helper would have filled in.
 */
public class RTRunningAppProcessInfo {
    private final RunningAppProcessInfo info;

    public RTRunningAppProcessInfo(RunningAppProcessInfo info) {
        this.info = info;
    }

    public RunningAppProcessInfo get() {
        return info;
    }
}
