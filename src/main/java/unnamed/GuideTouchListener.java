/*
 * Keeps touches on the guide overlay from reaching whatever lies beneath it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener {

	final SmartPowerSavingGuide tip ;

	GuideTouchListener(SmartPowerSavingGuide guide)
	{
		super();
		this.tip = guide;
	}

	// Consumes every touch on the overlay.
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Action 0 is ACTION_DOWN; its case is empty, so no action is treated specially.
		switch (event.getAction()) {
		case 0:
		}
		return true;
	}
}
