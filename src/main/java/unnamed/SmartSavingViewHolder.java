/*
 * Drives the smart-saving card through the states NONE, NEED_ENABLE, NEED_TRY_IT and DONE. The
 * state is persisted in ShowCardConfig, keyed by the listener. refreshCard loads the stored state,
 * moves it using the activity's remote-charging flag and the smart-power-saving setting, and
 * redraws. setState saves and redraws on every change, so the stored value always matches the
 * screen. The activity must be an OptimizeResultsActivity, since updateState casts to it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;

class SmartSavingViewHolder extends CardViewHolder {
    final Context context;
    final Activity activity;
    final SmartSavingCard owner;

    private final ImageView iconView;
    private final TextView titleText;
    private final TextView descText;
    private final RelativeLayout buttonLayout;
    private final TextView actionText;

    private final ShowCardConfig stateStore;
    private final ListItem listener;

    /**
     * These three fields start at NONE; while both toggles stay NONE, a stored NEED_ENABLE is
     * never moved on.
     */
    SmartSavingState state = SmartSavingState.NONE;
    ToggleState tryItState = ToggleState.NONE;
    ToggleState enableState = ToggleState.NONE;

    public SmartSavingViewHolder(SmartSavingCard owner, View view, ListItem listener, Activity activity) {
        super(view);
        this.owner = owner;
        context = view.getContext();
        // The store is created from the view's context, the same one used for the settings and
        // resources below.
        stateStore = new ShowCardConfig(context);
        this.activity = activity;

        iconView = (ImageView) view.findViewById(R.id.ad_icon);
        titleText = (TextView) view.findViewById(R.id.title);
        descText = (TextView) view.findViewById(R.id.desc);
        buttonLayout = (RelativeLayout) view.findViewById(R.id.btnLayout);
        actionText = (TextView) view.findViewById(R.id.btn);

        this.listener = listener;
        buttonLayout.setOnClickListener(new SmartSavingClickListener(this, owner, listener));

        refreshCard();
    }

    void setState(SmartSavingState state) {
        this.state = state;
        // The state is saved before the UI is drawn, so a new holder reading the store gets the
        // latest state.
        stateStore.setCardState(listener, this.state.getValue());
        updateUI();
    }

    final void openScan() {
        Intent startScan = new Intent(context, OptimizeActivity.class);
        startScan.putExtra("from", PageTarget.RST_SMART_CARD_TO_SCAN.getCode());
        // NEW_TASK is added because the context may not be an activity; finishing the result
        // activity afterwards leaves the scan screen in front.
        startScan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startScan);
        activity.finish();
    }

    public void refreshCard() {
        updateState();
        updateUI();
    }


    private void updateState() {
        // A missing stored value reads as NONE, which the switch below turns into NEED_ENABLE.
        state = SmartSavingState.fromValue(stateStore.getCardState(listener, SmartSavingState.NONE.getValue()));
        LogUtil.log(true, "SmartSavingCardViewHolder", "updateState: mState = " + state);
        // The cast requires the holder's activity to be an OptimizeResultsActivity; any other
        // activity throws here.
        final boolean isCharging = ((OptimizeResultsActivity)activity).isRemoteCharging();
        SettingsConfig config = SettingsConfig.getInstance(context);
        final boolean isSmartPowerSaving = config.isSmartPowerSaving();
        switch (state) {
            case NONE: {
                setState(SmartSavingState.NEED_ENABLE);
                LogUtil.log(true, "SmartSavingCardViewHolder", "updateState: Never open.");
                break;
            }
            case NEED_ENABLE: {
                boolean isTryItAfterCharing = false;
                boolean isEnableAfterCharing = false;
                // Turning on the try-it path needs the try-it toggle set and the device charging;
                // that path also turns smart power saving on below.
                if (tryItState != ToggleState.NONE && isCharging) {
                    isTryItAfterCharing = true;
                }
                // The other path needs only the enable toggle set and smart power saving already
                // on.
                if (enableState != ToggleState.NONE && isSmartPowerSaving) {
                    isEnableAfterCharing = true;
                }
                if (isTryItAfterCharing)
                    SettingsConfig.getInstance(context).setSmartPowerSaving(true);
                if (isTryItAfterCharing || isEnableAfterCharing) {
                    setState(SmartSavingState.NEED_TRY_IT);
                    LogUtil.logDebug(true, "SmartSavingCardViewHolder", "updateState: Convert NEED_ENABLE to State.NEED_TRY_IT");
                }
                break;
            }
            case NEED_TRY_IT: {
                // NEED_TRY_IT is kept only while charging and smart saving are both on; if either
                // one is off, the state falls back to NEED_ENABLE.
                if (!isCharging || !isSmartPowerSaving) {
                    setState(SmartSavingState.NEED_ENABLE);
                    LogUtil.logDebug(true, "SmartSavingCardViewHolder", "updateState: Convert NEED_TRY_IT to State.NEED_ENABLE");
                }
                break;
            }
            case DONE: {
                // DONE follows the same rule as NEED_TRY_IT, so DONE also falls back to
                // NEED_ENABLE when charging or smart saving is off.
                if (!isCharging || !isSmartPowerSaving) {
                    setState(SmartSavingState.NEED_ENABLE);
                    LogUtil.logDebug(true, "SmartSavingCardViewHolder", "updateState: Convert state to State.NEED_ENABLE");
                }
                break;
            }
            default:
                LogUtil.logDebug(true, "SmartSavingCardViewHolder", "updateState: Exception state.");
                break;
        }

    }

    private void updateUI() {
        LogUtil.logDebug(true, "SmartSavingCardViewHolder", "updateUI: mState = " + state);
        // When updateState calls setState, refreshCard draws twice with the same state, which
        // gives the same result.
        switch (state) {
            case NONE: {
                // NONE leaves whatever the layout already shows.
                break;
            }
            case NEED_ENABLE: {
                iconView.setImageResource(R.drawable.smart_saving_card);
                titleText.setText(context.getResources().getString(R.string.smartsaving_card_title));
                descText.setText(context.getResources().getString(R.string.smartsaving_card_desc));
                actionText.setText(context.getResources().getString(R.string.smartsaving_card_btn));
                break;
            }
            case NEED_TRY_IT: {
                iconView.setImageResource(R.drawable.smart_saving_card_open);
                titleText.setText(context.getResources().getString(R.string.smartsaving_card_title_open));
                descText.setText(context.getResources().getString(R.string.smartsaving_card_desc_open));
                actionText.setText(context.getResources().getString(R.string.smartsaving_card_btn_open));
                break;
            }
            case DONE: {
                // DONE clears the three texts but leaves the icon as it was.
                titleText.setText("");
                descText.setText("");
                actionText.setText("");
                break;
            }
            default:
                LogUtil.logDebug(true, "SmartSavingCardViewHolder", "updateUI: Exception state.");
                break;
        }
    }

    public SmartSavingState getState() {
        return state;
    }
}
