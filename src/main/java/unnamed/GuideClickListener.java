/*
 * Handles the footer button. It brings up the right-side tip window if that window is not on top,
 * clears the dim background, hides the hand, and cancels both animation sets. It then resets the
 * step and plays the exit animation.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.R;

class GuideClickListener implements View.OnClickListener {

	final SmartPowerSavingGuide tip;

	GuideClickListener(SmartPowerSavingGuide guide)
	{
		super();
		this.tip = guide;
	}

	@Override
	public void onClick(View view) {

		if (!RightTipWindow.getInstance(tip.context).isShowingOnTop()) {
			RightTipWindow.getInstance(tip.context).showDelayed();
		}

		tip.contentView
				.setBackgroundColor(tip.getResources().getColor(R.color.transparent));

		tip.handIcon.setVisibility(View.INVISIBLE);

		tip.fadingAnimations.cancel();
		tip.translateAnimations.cancel();

		tip.step = 0;

		tip.playDismissAnimation(false);
	}
}
