/*
 * Consumes every touch event delivered to the tip's content view by returning true for all
 * actions, so none go further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
    final SystemDetailTip tip;

    TouchConsumeListener(SystemDetailTip tip) {
        this.tip = tip;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            default:
                return true;
        }
    }
}
