package unnamed;

import android.animation.Animator;

import com.alterel.battery.R;

/**
 * Runs when a hand movement from playHandStep finishes. On step 1 it lights the content image, and
 * on every step it switches the hand to its shining drawable.
 */
class HandShineListener implements Animator.AnimatorListener {

	final SmartPowerSavingGuide tip;

	HandShineListener(SmartPowerSavingGuide guide)
	{
		super();
		this.tip = guide;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {

		if (tip.step == 1) {
			tip.contentImage.setImageResource(R.drawable.s2_hightlight_on);
		}
		// The ID is not -1, so fadeInImage only swaps the drawable and starts an empty
		// AnimatorSet; no alpha fade plays.
		tip.fadeInImage(tip.handIcon,
				R.drawable.icon_smart_power_saving_hand_shining);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}
}
