/*
 * Finishes SmartPowerSavingGuide's panel animation. After a hide animation it makes the guide's
 * content view invisible and calls hide(). After a show animation it reveals the hand icon and
 * calls playHandStep.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

class PanelAnimationListener
implements Animator.AnimatorListener {
    final SmartPowerSavingGuide owner;
    final boolean show;

    PanelAnimationListener(SmartPowerSavingGuide guide, boolean show) {
        this.owner = guide;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Animator calls onAnimationEnd after a cancel too, so a cancelled animation takes the
        // same branch.
        if (!this.show) {
            this.owner.contentView.setVisibility(View.INVISIBLE);
            this.owner.hide();
        } else {
            this.owner.handIcon.setVisibility(View.VISIBLE);
            this.owner.playHandStep();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
