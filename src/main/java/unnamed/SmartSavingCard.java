/*
 * A medium result card promoting smart power saving. It shows only while smart saving is off and
 * at least one sorted optimize item is an app whose package is on the whitelist. The holder keeps
 * a small state machine; getDetail maps its state to a card id. onDismissed re-reads the state and
 * asks the adapter to redraw when the state has changed. The card passes itself to the holder both
 * as owner and as the key under which the state is stored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;

import java.util.ArrayList;

public class SmartSavingCard implements SystemDetailTipView {
    private final Context context;
    private final Activity activity;

    private SmartSavingViewHolder viewHolder;

    public SmartSavingCard(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public boolean isShown() {
        SettingsConfig config = SettingsConfig.getInstance(context);
        if (config.isSmartPowerSaving()) {
            return false;
        }
        return hasMatchingApp();
    }

    @Override
    public CardSize getState() {
        return CardSize.MEDIUM_CARD;
    }

    @Override
    public void onDismissed() {
        // Closes any open system dialogs before the state is checked again.
        CMBatteryApp.sendCloseSystemDialogs(null);
        if (viewHolder != null) {
            SmartSavingState oldState = viewHolder.getState();
            viewHolder.refreshCard();
            SmartSavingState newState = viewHolder.getState();
            // A redraw is requested only when refreshCard actually changed the state, which avoids
            // needless adapter updates.
            if (oldState != newState)
                ItemAdapter.notifyCardChanged(context, this);
        } else {
            // A null holder means createView has not run yet, so there is no state to compare.
            LogUtil.log(false, "SmartSavingCard", "resumeCallBack: First enter.");
        }
    }

    @Override
    public void onLaunched() {

    }

    @Override
    public void onTimeout() {

    }

    @Override
    public CardId getDetail() {
        if (viewHolder != null) {
            SmartSavingState state = viewHolder.getState();
            // NEED_TRY_IT maps to the open id and NEED_ENABLE maps to the plain one; NONE, DONE or
            // no holder fall through to the default open id below.
            if (state == SmartSavingState.NEED_TRY_IT) {
                return CardId.SMATR_SAVING_CARD_OPEN;
            } else if (state == SmartSavingState.NEED_ENABLE) {
                return CardId.SMATR_SAVING_CARD;
            } else {
                LogUtil.log(false, "SmartSavingCard", "getCardId: Incorrect timing, state = " + state);
            }
        }
        LogUtil.log(false, "SmartSavingCard", "getCardId: Warring, return def id.");
        return CardId.SMATR_SAVING_CARD_OPEN;
    }

    @Override
    public int getViewType() {
        return R.layout.optimize_smart_saving_card;
    }

    @Override
    public CardViewHolder createView(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(getViewType(), parent, false);
        // The card itself is passed as the ListItem, so the stored card state is keyed to this
        // card.
        viewHolder = new SmartSavingViewHolder(this, v, this, activity);
        return viewHolder;
    }

    @Override
    public void onBind() {
        LogUtil.log(false, "SmartSavingCard", "onBindViewHolder");
    }

    @Override
    public void onItemClick() {

    }

    private boolean hasMatchingApp() {
        final OptimizeManager manager = OptimizeManager.getInstance(context);
        final ArrayList whitelist = manager.getWhiteList();
        ArrayList<OptimizeItem> items = (ArrayList<OptimizeItem>) OptimizeActivity.sortItems(manager.getItems());
        // Items are checked in the order sortItems returns, stopping at the first whitelisted
        // package; items that are not SoftPkgItem are skipped.
        for (OptimizeItem item : items) {
            if (item instanceof SoftPkgItem) {
                if (whitelist.contains(((SoftPkgItem) item).getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
