/*
 * Declares the accessors a notification action supplies: its pending intent, remote inputs,
 * extras, title and icon resource.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

public abstract class NotificationAction {
    protected abstract PendingIntent getActionIntent();
    
    protected abstract ActionInput[] getRemoteInputs();
    
    protected abstract Bundle getExtras();
    
    protected abstract CharSequence getTitle();
    
    protected abstract int getIcon();
}
