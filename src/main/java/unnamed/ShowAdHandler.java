/*
 * Runs on the handler's Looper thread. On message 3 from ShowAdTask it shows the fallback, unless
 * a native ad has already been bound.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ShowAdHandler extends Handler {
    
    final AdDialog dialog;
    
    ShowAdHandler(AdDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3 && dialog.nativeAd == null) {
            dialog.showFallbackAd();
        }
    }
}
