/*
 * A Runnable that removes one view from its window manager, used by FakeToast to dismiss an
 * overlay after a delay.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

final class ToastRemover implements Runnable {
    final WindowManager windowManager;
    final View view;

    ToastRemover(WindowManager manager, View view) {
        this.windowManager = manager;
        this.view = view;
    }

    @Override
    public void run() {
        windowManager.removeView(view);
    }
}
