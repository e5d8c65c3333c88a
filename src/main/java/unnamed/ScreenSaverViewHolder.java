/*
 * Holds the screensaver card's views and draws them from the screensaver-shown setting. The
 * constructor binds the views, attaches the shared click listener to the button, and then draws
 * the state once; the click listener calls refreshState again after changing the setting.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alterel.battery.R;

public class ScreenSaverViewHolder extends CardViewHolder {
    final ScreenSaverCard card;
    final Context context;
    /**
     * The listener is created when the field is initialized, before the constructor runs
     * bindViews, so it is ready to attach to the button.
     */
    final View.OnClickListener clickListener = new ScreenSaverClickListener(this);
    private TextView actionButton;
    private TextView descText;
    private TextView titleText;

    ScreenSaverViewHolder(ScreenSaverCard card, Context context, View view) {
        super(view);
        this.card = card;
        this.context = context;
        bindViews(view);
        refreshState();
    }

    private void bindViews(View view) {
        this.actionButton = (TextView) view.findViewById(R.id.btn);
        this.actionButton.setOnClickListener(this.clickListener);
        this.descText = (TextView) view.findViewById(R.id.desc);
        this.titleText = (TextView) view.findViewById(R.id.title);
    }

    final void refreshState() {
        SettingsConfig config = SettingsConfig.getInstance(this.context);
        if (config.isScreensaverShown()) {
            // INVISIBLE hides the button but keeps its space, so the card layout does not shift.
            this.actionButton.setVisibility(View.INVISIBLE);
            this.titleText.setText(this.context.getString(R.string.screensaver_card_already_title));
            this.descText.setText(this.context.getString(R.string.screensaver_card_already_desc));
        } else {
            // While the setting is off, only the button's text color is set; the title and
            // description keep their layout text.
            this.actionButton.setTextColor(this.context.getResources().getColor(R.color.result_bg));
        }
    }
}
