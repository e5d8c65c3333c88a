/*
 * Click handler for one share row. It points the shared intent at the row's activity by package
 * and class name, then starts it from the stored context. Because every row shares the same intent
 * object, the component set here replaces any earlier target, so each launch goes to the row that
 * was clicked.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    final ShareDialogHelper owner;
    final Intent intent;
    final ActivityInfo activityInfo;
    final Context context;

    ShareItemClickListener(ShareDialogHelper owner, Intent activityIntent,
ActivityInfo activityInfo, Context context) {
        this.owner = owner;
        this.intent = activityIntent;
        this.activityInfo = activityInfo;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        intent.setComponent(new ComponentName(
                activityInfo.applicationInfo.packageName, activityInfo.name));
        context.startActivity(intent);
    }
}
