package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * "Join beta" from the menus and the feedback fallback: opens the beta testers' page.
 */
public class JoinBetaHelper {
    static final String BETA_PAGE = "http://www.vendor.example/beta/";

    /**
     * Without a browser nothing opens.
     */
    public static void joinBeta(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BETA_PAGE)));
        } catch (ActivityNotFoundException e) {
            // no browser
        }
    }
}
