/*
 * Handles a click on the smart-saving result card, advancing it according to the holder's state.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.optimize.result.OptimizeResultsActivity;

/**
 * 描 述: 点击 SmartSaving 卡牌
 */

class SmartSavingClickListener implements View.OnClickListener {

    final
    SmartSavingViewHolder holder;
    final
    SmartSavingCard model;
    final ListItem resultModel;

    /**
     * @param holder 所属的 ViewHolder
     * @param model  所属的  Card model
     * @param resultModel  所属的显示卡牌 model
     */
    SmartSavingClickListener(SmartSavingViewHolder holder, SmartSavingCard model, ListItem resultModel) {
        this.holder = holder;
        this.model = model;
        this.resultModel = resultModel;
    }

    @Override
    public void onClick(View v) {
        // A report event is created on every click, before the state is checked.
        new ReportEvent(holder.context, resultModel.getDetail(), 2);
        if (holder.state == SmartSavingState.NEED_ENABLE) {
            // Without the accessibility service enabled, the click sets the activity's remote
            // level to 2 and starts BatteryRankManager's activity in a new task; otherwise smart
            // power saving is switched on directly.
            if (!CommonUtils.isAccessibilityServiceEnabled(holder.context)) {
                holder.tryItState = CommonUtils.isAccessibilityServiceEnabled(holder.context) ? ToggleState.ENABLE : ToggleState.DISABLE;
                ((OptimizeResultsActivity) holder.activity).setRemoteLevel(2);
                BatteryRankManager.startActivityNewTask(holder.context);
            } else {
                // The previous smart-saving setting is kept in enableState before it is forced on
                // and the card is redrawn.
                holder.enableState = SettingsConfig.getInstance(holder.context).isSmartPowerSaving() ? ToggleState.ENABLE : ToggleState.DISABLE;
                SettingsConfig.getInstance(holder.context).setSmartPowerSaving(true);
                holder.refreshCard();
            }
        } else if (holder.state == SmartSavingState.NEED_TRY_IT) {
            // The try-it step runs the scan and marks the card DONE; in the NONE and DONE states
            // the click only logs a warning.
            holder.openScan();
            holder.setState(SmartSavingState.DONE);
        } else {
            LogUtil.logWarning(true, "SmartSavingCardViewHolder", "updateUI: Warring! onClick state = " + holder.state);
        }
    }

}
// end class
