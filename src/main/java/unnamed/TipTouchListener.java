/*
 * Touch handler with an empty switch; returns true, reporting every touch as consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class TipTouchListener
implements View.OnTouchListener {
    final TipWindow window;

    TipTouchListener(TipWindow tipWindow) {
        this.window = tipWindow;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
        }
        return true;
    }
}
