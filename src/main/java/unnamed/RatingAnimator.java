/*
 * Animates a rating bar by raising it one step every 200 ms and wrapping to 0 once it passes 5,
 * giving 4, 5, 0, 1 and so on. It reposts itself, so it keeps running until it is removed from the
 * activity's handler.
 */
package unnamed;

import com.alterel.battery.rating.RatingDialogActivity;

public class RatingAnimator
        implements Runnable {
    final RatingDialogActivity activity;

    public RatingAnimator(RatingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        float f = RatingDialogActivity.getRatingBar(this.activity).getRating() + 1.0F;
        if (f > 5.0F) {
            f = 0.0F;
        }
        RatingDialogActivity.getRatingBar(this.activity).setRating(f);
        RatingDialogActivity.getHandler(this.activity).postDelayed(this, 200L);
    }
}
