/*
 * When the translate-out animation on the content image ends, this advances the shared step and
 * changes the background tip picture. It then starts the next hand movement and reruns the
 * translate set, so the three tips cycle until the set is cancelled.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class TipCycleListener implements Animation.AnimationListener {
	
	final SmartPowerSavingGuide tip;
	TipCycleListener(SmartPowerSavingGuide guide) {
		this.tip = guide;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		switch (tip.step) {
		case 0:
			// The background index runs one ahead of the new step: new step 1 shows tipIcons[2],
			// step 2 shows tipIcons[0], and step 0 shows tipIcons[1].
			tip.contentBackground.setImageResource(tip.tipIcons[2]);
			tip.step = 1;
			tip.contentImage.setImageResource(tip.highlightIcons[tip.step]);

			tip.playHandStep();
			tip.startTranslateAnimation();
			break;
		case 1:
			tip.contentBackground.setImageResource(tip.tipIcons[0]);
			tip.step = 2;
			tip.contentImage.setImageResource(tip.highlightIcons[tip.step]);

			tip.playHandStep();
			tip.startTranslateAnimation();
			break;
		case 2:
			tip.contentBackground.setImageResource(tip.tipIcons[1]);
			tip.step = 0;
			tip.contentImage.setImageResource(tip.highlightIcons[tip.step]);

			tip.playHandStep();
			tip.startTranslateAnimation();
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

		// Keeps the switch-enabler image hidden at the start of every translate pass.
		tip.contentSwitchEnabler.setVisibility(View.INVISIBLE);
	}
}
