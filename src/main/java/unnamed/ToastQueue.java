/*
 * Serialises SuperToasts so that one is on screen at a time, driving them with three kinds of
 * Handler message: show, remove and check-next. The queue head is the toast being shown or
 * waiting. It is polled only when its view is removed, after which a check-next message 500 ms
 * later shows the following toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class ToastQueue extends Handler {
    private static ToastQueue instance;
    private final Queue queue = new LinkedBlockingQueue();

    private ToastQueue() {
    }

    /**
     * The Handler is created on the first caller's thread, which must have a Looper; every message
     * then runs on that thread.
     */
    protected static synchronized ToastQueue getInstance() {
        ToastQueue toastQueue;
        synchronized (ToastQueue.class) {
            if (instance != null) {
                toastQueue = instance;
            } else {
                toastQueue = new ToastQueue();
                instance = toastQueue;
            }
        }
        return toastQueue;
    }

    protected final void enqueue(SuperToast superToast) {
        this.queue.add(superToast);
        showNext();
    }

    private void showNext() {
        if (!this.queue.isEmpty()) {
            SuperToast superToast = (SuperToast) this.queue.peek();
            // With the default 2000 ms duration, a head that is still showing is re-checked 3000
            // ms later.
            if (superToast.isShowing()) {
                // Still on screen: check again once it should be gone
                sendDelayed(superToast, 4477780, superToast.duration + 1000);
                return;
            }
            Message message = obtainMessage(4281172);
            message.obj = superToast;
            sendMessage(message);
        }
    }

    private void sendDelayed(SuperToast superToast, int what, long delay) {
        Message message = obtainMessage(what);
        message.obj = superToast;
        sendMessageDelayed(message, delay);
    }

    @Override
    public final void handleMessage(Message message) {
        SuperToast superToast = (SuperToast) message.obj;
        WindowManager.LayoutParams layoutParams;
        switch (message.what) {
            case 4281172:
                // Skipped if the view is already attached, because adding an attached view to the
                // window manager throws.
                if (!superToast.isShowing()) {
                    WindowManager windowManager = superToast.windowManager;
                    View view = superToast.view;
                    layoutParams = superToast.params;
                    if (windowManager != null) {
                        windowManager.addView(view, layoutParams);
                    }
                    // Removal is scheduled duration + 500 ms later: 5000 ms for the 4500 ms toast
                    // from AccessGuideDialog.
                    sendDelayed(superToast, 5395284, superToast.duration + 500);
                    return;
                }
                return;
            case 4477780:
                showNext();
                return;
            case 5395284:
                WindowManager windowManager2 = superToast.windowManager;
                View view2 = superToast.view;
                if (windowManager2 != null) {
                    // Polling here, just before removeView, advances the queue so that the
                    // check-next message 500 ms later sees the next toast.
                    this.queue.poll();
                    windowManager2.removeView(view2);
                    sendDelayed(superToast, 4477780, 500);
                    if (superToast.callback != null) {
                        ToastCallback toastCallback = superToast.callback;
                        View view3 = superToast.view;
                        return;
                    }
                    return;
                }
                return;
            default:
                super.handleMessage(message);
                return;
        }
    }
}
