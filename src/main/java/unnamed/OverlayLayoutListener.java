/*
 * After each global layout of the overlay, records its height and compares it with the default
 * display's height. fullScreen becomes true when they are equal; because the overlay is
 * match-parent tall, equality means its window spans the whole display.
 */
package unnamed;

import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OverlayView overlay;

    OverlayLayoutListener(OverlayView overlay) {
        super();
        this.overlay = overlay;
    }

    @Override
    public void onGlobalLayout() {
        Display display = ((WindowManager)this.overlay.getContext().getSystemService("window")).getDefaultDisplay();
        if(display != null) {
            int displayHeight = display.getHeight();
            this.overlay.viewHeight = this.overlay.getHeight();
            this.overlay.fullScreen = this.overlay.viewHeight == displayHeight;
        }
    }
}
