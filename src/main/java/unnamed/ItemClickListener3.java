/*
 * Handles taps on a drain-rank row's button, using the DrainAppItem stored as the button's tag by
 * refreshAppItems. A row that is not yet fixed or removed opens the kill screen for its package
 * and reports a click event for the card; completion comes back later through AppStateReceiver.
 */
package unnamed;

import android.view.View;

class ItemClickListener3 implements android.view.View.OnClickListener {
    final DrainRankViewHolder holder;

    ItemClickListener3(DrainRankViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        DrainAppItem item = (DrainAppItem) view.getTag();
        if (item != null) {
            // Rows already marked fixed or removed ignore further taps.
            if (item.fixed || item.removed) {
                return;
            }
            BatteryRankManager.startKillActivityForPackage(holder.context, item.packageName, true);
            new ReportEvent(holder.context, holder.card.getDetail(), 2);
        }
    }
}
