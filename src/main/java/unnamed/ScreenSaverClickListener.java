/*
 * Handles clicks on the screensaver card. The action button turns the screensaver setting on and
 * reports the event; after any click the holder redraws from that setting.
 */
package unnamed;

import android.view.View;

import com.alterel.battery.R;

class ScreenSaverClickListener implements View.OnClickListener {
    final ScreenSaverViewHolder holder;

    ScreenSaverClickListener(ScreenSaverViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                SettingsConfig config = SettingsConfig.getInstance(this.holder.context);
                config.setScreensaverShown(true);
                // getDetail may return an id cached before the setting was changed just above.
                new ReportEvent(this.holder.card.context, this.holder.card.getDetail(), 2);
                break;
        }
        // This call runs for every click, including clicks on views other than the button.
        holder.refreshState();
    }
}
