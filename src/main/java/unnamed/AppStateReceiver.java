/*
 * Reacts to the app's own force-stop and uninstall completion broadcasts. It finds the drain-rank
 * row whose uid matches the intent's EXTRA_UID, restyles that row's button, and flags the row
 * fixed or removed. After each matching row it checks whether any visible row is still unfinished;
 * if none is, it cancels both the holder's timer and the shared static countdown and zeroes the
 * stored remaining time. It then redraws the card state and saves the new unfinished count.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.alterel.battery.R;

import java.util.ArrayList;

class AppStateReceiver extends BroadcastReceiver {
    final DrainRankViewHolder holder;

    AppStateReceiver(DrainRankViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.alterel.battery.APP_FORCE_STOP_COMPLETED")
                || action.equals("com.alterel.battery.APP_UNINSTALL_COMPLETED")) {
            // The -1 default makes an intent without a uid fail the check below, while uid 0 is
            // still accepted.
            int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
            if (uid >= 0) {
                for (DrainAppItem item: (ArrayList<DrainAppItem>)holder.appItems) {
                    if (item.uid == uid) {
                        // The action is tested again here because the outer test let both actions
                        // through, and each one gets a different label and flag.
                        if (action.equals("com.alterel.battery.APP_FORCE_STOP_COMPLETED")) {
                            item.actionButton.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                            item.actionButton.setTextColor(Color.BLACK);
                            item.actionButton.setText(context.getResources().getText(R.string.drainrank_card_btn_fixed));
                            item.fixed = true;
                        } else if (action.equals("com.alterel.battery.APP_UNINSTALL_COMPLETED")) {
                            item.actionButton.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                            item.actionButton.setTextColor(Color.BLACK);
                            item.actionButton.setText(context.getResources().getText(R.string.drainrank_card_btn_removed));
                            item.removed = true;
                            item.actionButton.setTextSize(12);
                        }
                        // This check runs once per matching row, so the timers stop as soon as the
                        // last unfinished visible row is handled.
                        if (holder.allItemsDone()) {
                            if (holder.timer != null) {
                                holder.timer.cancel();
                            }
                            // The static timer is cancelled as well because it may belong to
                            // another holder instance than this one.
                            if (DrainRankCard.countdownTimer != null) {
                                DrainRankCard.countdownTimer.cancel();
                            }
                            // With no unfinished rows, stateForCount already picks AllClear before
                            // it reads this value; a zero here also makes startCountdown in a
                            // later holder skip starting a timer, unless checkResetCount restores
                            // the full time first.
                            DrainRankCard.countdownMillis = 0;
                        }
                        holder.updateStateView();
                        // Keeps DrainRankCard.storedCount in step, so a new holder's
                        // checkResetCount sees the same count and does not reset the countdown.
                        holder.storeCount();
                    }
                }
            }
        }
    }
}
