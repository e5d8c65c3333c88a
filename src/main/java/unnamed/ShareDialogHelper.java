/*
 * Builds a popup dialog listing the apps that can handle a mailto SENDTO intent prepared for
 * feedback, one row per app with its label and icon. The constructor loads the share_content
 * layout into a PopupDialog. populateShareTargets queries the package manager with the intent,
 * inflates a row for each match through createShareItemView, and attaches a ShareItemClickListener
 * that launches the chosen app.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.battery.R;

import java.util.List;

public class ShareDialogHelper {
    private PopupDialog dialog;

    public ShareDialogHelper(Activity activity) {
        dialog = new PopupDialog(activity);
        dialog.setContentView(R.layout.share_content);
        dialog.setSegVisibility(View.VISIBLE);
        dialog.setCancelableFlag(true);
    }

    public void show() {
        dialog.show();
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public View createShareItemView(Context context, PackageManager pm,
            ResolveInfo ri, String appName) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout params of the row's root are not applied until
        // addView attaches it to the list.
        View view =  inflater.inflate(R.layout.share_list_item, null);
        TextView manuItem = (TextView) view.findViewById(R.id.label);
        manuItem.setText(ri.loadLabel(pm));
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageDrawable(ri.loadIcon(pm));
        (view.findViewById(R.id.horizontal_seg_line)).setVisibility(View.VISIBLE);
        return view;
    }

    public void populateShareTargets(final Context context) {
        LinearLayout list = (LinearLayout) dialog.findViewById(R.id.share_content_view);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        if (!"feedback@mail.example".isEmpty()) {
            // The subject comes from FeedbackHelper and the body is left empty. A SENDTO intent
            // with a mailto URI matches only apps that handle mailto.
            intent.setData(Uri.parse("mailto:feedback@mail.example?subject="
                            + FeedbackHelper.buildFeedbackSubject(context, "") + "&body="));
        }

        final PackageManager pm = context.getPackageManager();
        // Flag 0 returns every matching activity; an empty result leaves the list with no rows.
        final List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resInfo : resInfos) {
            ActivityInfo info = resInfo.activityInfo;
            // Entries without activity info or a package name are skipped.
            if (info != null && info.packageName != null) {
                final View itemView = createShareItemView(context, pm, resInfo, info.packageName);
                if (itemView != null) {
                    itemView.setOnClickListener
                        (new ShareItemClickListener(this, intent, info, context));
                    list.addView(itemView);
                }
            }
        }
    }
}
