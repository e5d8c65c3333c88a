package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Opens the app's Google+ community page from the about screen.
 */
public class GooglePlusHelper {

    /**
     * The page is started only if some activity resolves it; if none does, nothing happens.
     */
    public static void openGooglePlus(Activity activity) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://plus.google.com/communities/example"));
        List<ResolveInfo> handlers = activity.getPackageManager().queryIntentActivities(intent, 0x10000);
        if ((handlers != null) && (handlers.size() > 0)) {
            activity.startActivity(intent);
        }
    }
}
