/*
 * Completes the list's slide-in. When the slide starts it hides the floating view; when it ends it
 * wires the close button to the activity and resizes the list so its bottom meets the bottom of
 * the window's visible frame.
 */
package unnamed;

import android.animation.Animator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.battery.optimize.result.OptimizeResultsActivity;

class ViewHeightAdjustListener implements Animator.AnimatorListener {
	final ResultsAnimator owner;
	final View target;

	ViewHeightAdjustListener(ResultsAnimator owner, View view) {
		this.owner = owner;
		this.target = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		FloatViewManager.getInstance(owner.activity.getApplicationContext()).hide();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The close button gets the activity as its click handler once the slide has finished.
		OptimizeResultsActivity.getCloseButton(owner.activity).setOnClickListener(owner.activity);
		fitViewToWindow(target);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	private void fitViewToWindow(View view) {
		View windowView = owner.activity.getWindow().getDecorView();
		Rect windowRect = new Rect();
		windowView.getWindowVisibleDisplayFrame(windowRect);

		int[] viewLoc = new int[2];
		view.getLocationInWindow(viewLoc);
		int y = viewLoc[1];

		ViewGroup.LayoutParams params = view.getLayoutParams();

		// diffH is how far the view's bottom reaches past the visible frame; for example, a top at
		// 300, height 1500 and visible bottom 1700 give 100, so the height becomes 1400, and a
		// negative diffH makes the view taller.
		int diffH = y + view.getHeight() - windowRect.bottom;
		LogUtil.log(false, "OptimizeResultsActivity", "reAssignViewHeight: diffH = " + diffH);

		params.height = view.getHeight() - diffH;
		view.setLayoutParams(params);
		view.requestLayout();
	}
}
