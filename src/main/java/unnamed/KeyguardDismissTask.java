/*
 * Hands the activity to DismissKeyguardActivity.handleMailIntent and then finishes it, so the
 * activity closes once that call returns.
 */
package unnamed;

import com.alterel.common.DismissKeyguardActivity;

public class KeyguardDismissTask implements Runnable {
    final DismissKeyguardActivity activity;

    public KeyguardDismissTask(DismissKeyguardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DismissKeyguardActivity.handleMailIntent(this.activity);
        this.activity.finish();
    }
}
