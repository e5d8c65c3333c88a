package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * "Help us translate" from the menus: by mail when a mail app can take it, else the web page.
 */
public class HelpUtil {
    static final String TRANSLATE_MAIL = "mailto:translate@mail.example";
    static final String TRANSLATE_PAGE = "http://www.vendor.example/translate/";

    /**
     * The translation mail intent, or null when no app resolves it.
     */
    public static Intent getFeedbackIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(TRANSLATE_MAIL));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    /**
     * Opens the translation page in a new task; without a browser nothing opens.
     */
    public static void openHelpPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TRANSLATE_PAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser
        }
    }
}
