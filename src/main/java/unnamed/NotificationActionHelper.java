/*
 * Converts a NotificationAction into a platform Notification.Action and attaches it to a builder.
 */
package unnamed;

import android.app.Notification;
import android.app.RemoteInput;

class NotificationActionHelper {

    public static void addAction(Notification.Builder builder, NotificationAction action) {
        Notification.Action.Builder actionBuilder = new Notification.Action.Builder(action.getIcon(), action.getTitle(), action.getActionIntent());
        // Remote inputs are converted to platform RemoteInput objects and added one by one; a null
        // input list or null extras is skipped.
        if (action.getRemoteInputs() != null) {
            RemoteInput[] inputs = RemoteInputConverter.toPlatform(action.getRemoteInputs());
            int i = inputs.length;

            for(int i1 = 0; i1 < i; ++i1) {
                RemoteInput ri = inputs[i1];
                actionBuilder.addRemoteInput(ri);
            }
        }

        if (action.getExtras() != null) {
            actionBuilder.addExtras(action.getExtras());
        }

        builder.addAction(actionBuilder.build());
    }
}
