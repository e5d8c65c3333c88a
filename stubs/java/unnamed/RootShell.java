package unnamed;

import android.content.Context;

/**
 * Stand-in for root access (a su shell the app would ask for root rights; no root can be had).
 * Root is never available here, so every caller takes its non-root path.
 */
public class RootShell {
    private static RootShell sInstance;

    private RootShell() {
    }

    public static synchronized RootShell getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RootShell();
        }
        return sInstance;
    }

    public boolean isRootAvailable() {
        return false;
    }

    public boolean checkRootReady() {
        return false;
    }
}
