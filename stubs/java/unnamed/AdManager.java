package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the ad network SDK's native ad manager (the real network cannot be had). It is an
 * ad network that never fills: loadAd() sends a request that is never answered, so no ad loads,
 * the listener hears nothing and the caller's own timeout shows its bundled promotion page.
 * Without a loaded ad the texts, image and score are null and clicks do nothing.
 */
public class AdManager {
    private AdEventListener listener;
    private View registeredView;

    public AdManager(Context context, String placementId) {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    /** The request goes to a network with no inventory; no answer comes back. */
    public void loadAd() {
    }

    public void registerViewForInteraction(View view) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }

    public void destroy() {
        listener = null;
        registeredView = null;
    }

    public String getInstallText() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    public PromotionImage getImage() {
        return null;
    }

    public PromotionScore getScore() {
        return null;
    }

    /** Without a loaded ad there is nothing to open. */
    public void handleClick(View view) {
    }

    /** Without an ad there is no image to load; the view keeps what it shows. */
    public static void loadImage(PromotionImage image, ImageView view) {
    }
}
