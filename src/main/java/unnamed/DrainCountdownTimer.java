/*
 * Ticks once per interval and writes the remaining time both into the shared
 * DrainRankCard.countdownMillis and into the card's timer text as two zero-padded fields. When the
 * timer finishes, it zeroes the shared time and redraws the card state, which then shows the
 * countdown-ended state if any rows are still unfinished.
 */
package unnamed;

import android.os.CountDownTimer;

import com.alterel.battery.R;

class DrainCountdownTimer extends CountDownTimer {
    final DrainRankViewHolder holder;

    DrainCountdownTimer(DrainRankViewHolder holder, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // sec holds whole minutes and ms holds the leftover seconds: 125000 ms gives 125 s, so sec
        // is "2" and ms is "5", which are padded to "02" and "05" below.
        String sec = String.valueOf((millisUntilFinished / 1000 / 60));
        String ms = String.valueOf(millisUntilFinished / 1000 % 60);
        if (sec.length() == 1) {
            sec = "0" + sec;
        }
        if (ms.length() == 1) {
            ms = "0" + ms;
        }
        // Saving the time on every tick lets a holder created later resume from this point instead
        // of from the full five minutes.
        DrainRankCard.countdownMillis = millisUntilFinished;
        holder.timerText.setText(holder.card.context.getString(R.string.timer_count, sec, ms));
    }

    @Override
    public void onFinish() {
        DrainRankCard.countdownMillis = 0;
        holder.timerText.setText(holder.card.context.getString(R.string.timer_count, 0, 0));
        holder.updateStateView();
    }
}
