/*
 * Kills background processes through the owner unless a dismissal has been recorded and its
 * cooldown still has between zero and one hour remaining.
 */
package unnamed;

import android.util.Log;

class KilledTimeChecker implements Runnable {
    final ScreenSaverManager2 owner;

    KilledTimeChecker(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void run() {
        long killedLeftTime = owner.getCooldownRemaining();
        Log.v(ScreenSaverManager2.TAG, "killedLeftTime = " + killedLeftTime
                + "; mKilledProcessTime = " + owner.lastDismissTime);
        // A lastDismissTime of -1 means no dismissal is recorded. 3600000 ms is one hour, so
        // 600000 ms remaining skips the kill, while 0 or any negative value runs it.
        if (owner.lastDismissTime != -1 && killedLeftTime > 0
                && killedLeftTime < 3600000L) {

        } else {
            owner.killBackgroundProcesses();
        }
    }
}
