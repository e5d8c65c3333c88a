/*
 * Fills the notification carried in the args with title, text and intent, runs it through
 * NotificationHelper.apply, then adds the high-priority flag when priority is positive.
 */
package unnamed;

import android.app.Notification;

class DefaultNotificationBuilder extends NotificationBuilder {
    @Override
    public Notification build(NotificationArgs args) {
        Notification notification = args.notification;
        notification.setLatestEventInfo(args.context, args.contentTitle, args.contentText, args.contentIntent);
        // Keeps whatever object apply returns, so the flag below lands on that result.
        notification = NotificationHelper.apply(notification, args.context, args.contentTitle, args.contentText, args.contentIntent, args.extra);
        if (args.priority > 0) {
            notification.flags = notification.flags | Notification.FLAG_HIGH_PRIORITY;
        }
        return notification;
    }
}
