/*
 * Shows a full-screen guide dialog that sends the user to the system accessibility settings. The
 * two-argument constructor wires the turn-on button and swaps the title. Pressing the button opens
 * settings, closes the dialog, queues a 4.5-second SuperToast, reports a click event and sets
 * MainActivity.accessNotified.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.MainActivity;
import com.alterel.battery.R;

public final class AccessGuideDialog extends Dialog implements View.OnClickListener {
    private Context ownerContext;
    private Resources resources;

    public AccessGuideDialog(Context context) {
        super(context, R.style.Theme_NoBackground);
        this.ownerContext = context;
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView
        // or the window throws.
        requestWindowFeature(1);
        setContentView(R.layout.activity_access_guide);
        this.resources = context.getResources();
    }

    /**
     * The byte argument is never read; it only selects this overload, which adds the click wiring
     * and the alternate title.
     */
    public AccessGuideDialog(Context context, byte b) {
        super(context, R.style.Theme_NoBackground);
        this.ownerContext = context;
        requestWindowFeature(1);
        setContentView(R.layout.activity_access_guide);
        this.resources = context.getResources();
        findViewById(R.id.trun_on).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.guide_accessibility_title2);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.trun_on) {
            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the owner context may not be an
            // Activity.
            intent.addFlags(268435456);
            this.ownerContext.startActivity(intent);
            dismiss();
            SuperToast superToast = new SuperToast(this.ownerContext);
            superToast.messageView.setText(this.ownerContext.getString(R.string.auto_kill_service_open_toast_tip));
            superToast.duration = 4500;
            superToast.show();
            EventReporter.reportEvent(CMBatteryApp.getInstance(), "cl_access_dialog");
            MainActivity.accessNotified = true;
        }
    }
}
