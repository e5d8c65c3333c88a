/*
 * Once the fade-out half of the guide's fading set ends, this moves the shared step 0→1→2→0 and
 * shows that step's highlight image. It then restarts the fading set and moves the hand along the
 * new step's path.
 */
package unnamed;

import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {

	final SmartPowerSavingGuide tip;

	FadeOutListener(SmartPowerSavingGuide guide) {
		this.tip = guide;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		switch (tip.step) {
		case 0:
			tip.step = 1;
			tip.contentImage.setImageResource(tip.highlightIcons[tip.step]);
			break;
		case 1:
			tip.step = 2;
			tip.contentImage.setImageResource(tip.highlightIcons[tip.step]);
			break;
		case 2:
			tip.step = 0;
			tip.contentImage.setImageResource(tip.highlightIcons[tip.step]);
			break;
		}

		tip.startFadingAnimation();
		tip.playHandStep();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
