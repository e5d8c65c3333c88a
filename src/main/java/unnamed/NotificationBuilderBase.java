package unnamed;

import android.app.Notification;

/**
 * Turns the values gathered in a NotificationArgs into a Notification.
 */
interface NotificationBuilderBase {
    Notification build(NotificationArgs args);
}
