package unnamed;

import android.content.Context;

/**
 * run does nothing. context stays null when the no-argument constructor is used.
 */
public class BaseWorkerThread extends Thread {
    private Context context;

    protected BaseWorkerThread() {
    }

    public BaseWorkerThread(Context pContext) {
        context = pContext;
    }

    public void run() {
    }
}
