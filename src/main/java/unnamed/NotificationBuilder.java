package unnamed;

import android.app.Notification;

class NotificationBuilder implements NotificationBuilderBase {
    @Override
    @SuppressWarnings("deprecation")
    public Notification build(final NotificationArgs args) {
        final Notification notification = args.notification;
        notification.setLatestEventInfo(args.context,
                args.contentTitle, args.contentText, args.contentIntent);

        // Only the sign matters: any positive priority adds FLAG_HIGH_PRIORITY, and its bits
        // are not copied.
        if (args.priority > 0) {
            notification.flags |= Notification.FLAG_HIGH_PRIORITY;
        }
        return notification;
    }
}
