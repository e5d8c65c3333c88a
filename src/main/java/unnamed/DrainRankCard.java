/*
 * A big optimize-result card listing up to three draining apps from a copy of the manager's
 * selected items, with a five-minute countdown to stop them. The countdown timer, its remaining
 * milliseconds and the last unfinished-row count are static, so they outlive a view holder and are
 * shared by every card instance. A holder built by createView reads and updates this static state.
 * The card shows only when the force-stop switch is on, smart power saving is not active with the
 * accessibility service, and at least one listed uid is still running.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.battery.R;

import java.util.ArrayList;
import java.util.Iterator;

public class DrainRankCard implements SystemDetailTipView{
    static CountDownTimer countdownTimer;
    /**
     * 300000 ms is five minutes; resetCountdown restores this value.
     */
    static long countdownMillis = 300000L;
    /**
     * Holds the unfinished-row count saved by the last holder, so a new holder can tell whether
     * the set of apps has changed.
     */
    static int storedCount = 0;
    final Context context;
    ArrayList drainApps;
    private DrainRankViewHolder viewHolder;
    private DrainRankState cardState = DrainRankState.NONE;

    public DrainRankCard(Context context) {
        this.context = context;
        OptimizeManager manager = OptimizeManager.getInstance(context);
        ArrayList selectedItems = manager.getSelectedItems();
        // A clone of the ArrayList, so later changes to the manager's list do not change the rows
        // this card shows.
        drainApps = (ArrayList) selectedItems.clone();
    }

    /**
     * Cancels any running timer before restoring the full time, so that an old timer's ticks
     * cannot overwrite the new value.
     */
    public static void resetCountdown() {
        if (countdownTimer != null)
            countdownTimer.cancel();
        countdownMillis = 300000L;
    }

    @Override
    public CardSize getState() {
        return CardSize.BIG_CARD;
    }

    @Override
    public CardId getDetail() {
        return CardId.DRAIN_RANK_CARD;
    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onLaunched() {

    }

    /**
     * The receiver is registered in the holder's constructor, so it is only unregistered if
     * createView has run.
     */
    @Override
    public void onTimeout() {
        if (viewHolder != null) {
            viewHolder.unregisterReceiver3();
        }
    }

    @Override
    public boolean isShown() {
        LogUtil.log(false, "DRAIN_RANK_CARD", ConfigValues.getForceStopSwitchValue()+"");
        if (ConfigValues.getForceStopSwitchValue() == 0){
            LogUtil.log(false, "DRAIN_RANK_CARD", "ForStopSwitchValue == 1");
            return false;
        }
        SettingsConfig settingsConfig = SettingsConfig.getInstance(context);
        // Both conditions must hold to hide the card; smart power saving without the accessibility
        // service still lets the card show.
        if (settingsConfig.isSmartPowerSaving() && CommonUtils.isAccessibilityServiceEnabled(context)) {
            // smart power saver is on
            return false;
        }
        Iterator<SoftPkgItem> iter = drainApps.iterator();
        SoftPkgItem item;
        while (iter.hasNext()) {
            item = iter.next();
            if (CommonUtils.isUidRunning(context, item.getUid())) {
                // a listed app is still running
                return true;
            }
        }
        return false;
    }

    @Override
    public int getViewType() {
        return R.layout.optimize_drain_rank_item;
    }

    /**
     * The holder is kept so that onTimeout can later unregister its broadcast receiver.
     */
    @Override
    public CardViewHolder createView(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(getViewType(), parent, false);
        viewHolder = new DrainRankViewHolder(this, context, v);
        return viewHolder;
    }

    @Override
    public void onBind() {

    }

    @Override
    public void onItemClick() {

    }
}
