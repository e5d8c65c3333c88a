/*
 * Sends users to places where they can rate the app or give feedback. openMarket tries the store
 * app and on any failure falls back to openFacebookPage. That page helper prefers a native app
 * link, then a web link, and opens each only if some activity resolves it. The email helpers build
 * a mailto SENDTO intent whose subject comes from buildFeedbackSubject.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;

import java.util.List;

public class FeedbackHelper {
    public FeedbackHelper() {
        super();
    }

    public static void openMarket(Context context, boolean newTask) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.alterel.battery"));
            intent.setPackage("com.android.vending");
            if(newTask) {
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed when the context is
                // not an Activity.
                intent.setFlags(0x10000000);
            }

            context.startActivity(intent);
        }
        catch(Exception e) {
            FeedbackHelper.openFacebookPage(context);
        }
    }

    public static void openFacebookPage(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("fb://page/0000000000"));
        intent.addFlags(0x10000000);
        // 0x10000 is PackageManager.MATCH_DEFAULT_ONLY. Checking for a handler first means no
        // activity is started for an unresolvable link, and when neither link resolves nothing
        // happens.
        List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, 0x10000);
        if((handlers != null) && (handlers.size() > 0)) {
            context.startActivity(intent);
        }
        else {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/example"));
            intent.addFlags(0x10000000);
            handlers = context.getPackageManager().queryIntentActivities(intent, 0x10000);
            if((handlers != null) && (handlers.size() > 0)) {
                context.startActivity(intent);
            }
        }
    }

    public static void showFeedbackDialog(Activity activity) {
        ShareDialogHelper dialog = new ShareDialogHelper(activity);
        dialog.setTitle(activity.getString(R.string.feed_back_dialog_title));
        dialog.populateShareTargets(activity);
        dialog.show();
    }

    /**
     * Counts the activities able to handle a mailto SENDTO. This lets callers check that a mail
     * app exists, because sendFeedbackEmail starts its activity without checking.
     */
    public static int countMailApps(Context context) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:support@mail.example"));
        return context.getPackageManager().queryIntentActivities(intent, 0x10000).size();
    }

    public static void sendFeedbackEmail(Context context) {
        FeedbackHelper.sendFeedbackEmailWithBody(context, "");
    }

    public static void sendFeedbackEmailWithBody(Context context, String extra) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:support@mail.example?subject=" + FeedbackHelper.buildFeedbackSubject(context, extra) + "&body="));
        intent.addFlags(0x10000000);
        context.startActivity(intent);
    }

    public static String buildFeedbackSubject(Context context, String extra) {
        // Formats the resource with the version name and appends " [MODEL,RELEASE,MCC]" from Build
        // and the SIM prefix. The SIM part reads "null" when that prefix is unavailable, and a
        // non-empty extra is added after one more space.
        String subject = context.getString(R.string.feedback_subject, DeviceInfo.getAppVersionName(context)) + " [" + Build.MODEL + "," + Build.VERSION.RELEASE + "," + DeviceInfo.getSimOperatorPrefix(CMBatteryApp.getApp().getBaseContext()) + "]";
        if(TextUtils.isEmpty(((CharSequence)extra))) {
            return subject;
        }

        return subject + " " + extra;
    }
}
