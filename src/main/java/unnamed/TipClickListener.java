/*
 * On a tap, if SmartPowerSavingGuide is not on top, calls its showDelayed, startFadingAnimation
 * and playDismissAnimation(true). This tip window stays shown.
 */
package unnamed;

import android.view.View;

class TipClickListener
implements View.OnClickListener {
    final TipWindow window;

    TipClickListener(TipWindow tipWindow) {
        this.window = tipWindow;
    }

    @Override
    public void onClick(View view) {
        if (!SmartPowerSavingGuide.getInstance(this.window.context).isShowingOnTop()) {
            SmartPowerSavingGuide.getInstance(this.window.context).showDelayed();
            SmartPowerSavingGuide.getInstance(this.window.context).startFadingAnimation();
            SmartPowerSavingGuide.getInstance(this.window.context).playDismissAnimation(true);
        }
    }
}
