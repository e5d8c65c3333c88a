/*
 * Builds a Notification by copying every field of NotificationArgs into a
 * JellyBeanNotificationBuilder, attaching the actions and the style through NotificationHelper2,
 * then building it.
 */
package unnamed;

import android.app.Notification;

class NotificationBuilder3 extends CompatNotificationBuilder2 {
    @Override
    public Notification buildNotification(NotificationArgs args) {
        // The arguments are passed by position, so their order must match the builder
        // constructor's parameter list.
        final JellyBeanNotificationBuilder builder = new JellyBeanNotificationBuilder(
                args.context,
                args.notification,
                args.contentTitle,
                args.contentText,
                args.contentInfo,
                args.tickerView,
                args.number,
                args.contentIntent,
                args.fullScreenIntent,
                args.largeIcon,
                args.progressMax,
                args.progress,
                args.progressIndeterminate,
                args.showWhen,
                args.useChronometer,
                args.priority,
                args.subText,
                args.localOnly,
                args.people,
                args.extras,
                args.groupKey,
                args.groupSummary,
                args.sortKey);

        // Actions and style go onto the builder before build is called, so the returned
        // notification can include them.
        NotificationHelper2.access$100( builder, args.actions);
        NotificationHelper2.access$200( builder, args.style);
        return builder.build();
    }
}
