/*
 * A small result card suggesting the screensaver; it is hidden on MIUI and shown everywhere else.
 * Its card id depends on whether the screensaver setting is already on, and the id is cached on
 * the first call. createView builds a ScreenSaverViewHolder that reads the same setting to pick
 * its text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.battery.R;

public class ScreenSaverCard implements SystemDetailTipView{
    /**
     * NONE marks that no id has been worked out yet; getDetail replaces it on its first call.
     */
    private CardId cardId = CardId.NONE;
    final Context context;
    private ScreenSaverViewHolder viewHolder;

    public ScreenSaverCard(Context context) {
        this.context = context;
    }

    @Override
    public CardSize getState() {
        return CardSize.SMALL_CARD;
    }

    @Override
    public CardId getDetail() {
        // Once worked out, the id is kept for this instance, so later changes to the setting do
        // not change what getDetail returns.
        if (this.cardId != CardId.NONE)
            return this.cardId;
        SettingsConfig config = SettingsConfig.getInstance(this.context);
        // The open id needs both the setting and a non-MIUI device; anything else gives the plain
        // id.
        if (config.isScreensaverShown() && this.isShown()) {
            this.cardId = CardId.SCREEN_SAVER_CARD_OPEN;
        } else {
            this.cardId = CardId.SCREEN_SAVER_CARD;
        }
        return this.cardId;
    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onLaunched() {

    }

    @Override
    public void onTimeout() {

    }

    @Override
    public int getViewType() {
        return R.layout.optimize_screen_saver_card;
    }

    @Override
    public CardViewHolder createView(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(getViewType(), parent, false);
        viewHolder = new ScreenSaverViewHolder(this, context, v);
        return viewHolder;
    }

    @Override
    public void onBind() {

    }

    @Override
    public void onItemClick() {

    }

    @Override
    public boolean isShown() {
        if (RomUtils.isMiui()) {
            return false;
        }
        return true;
    }
}
