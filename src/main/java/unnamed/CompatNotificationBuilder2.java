/*
 * Turns a NotificationArgs bundle into a Notification. Every field is passed in order into a
 * JellyBeanNotificationBuilder, then NotificationHelper2 attaches the actions and style extras,
 * and the result is built.
 */
package unnamed;

import android.app.Notification;

class CompatNotificationBuilder2 extends NotificationBuilder {
    @Override
    public Notification buildNotification(NotificationArgs param) {
        JellyBeanNotificationBuilder builder = new JellyBeanNotificationBuilder(param.context,
                param.notification,
                param.contentTitle,
                param.contentText,
                param.contentInfo,
                param.tickerView,
                param.number,
                param.contentIntent,
                param.fullScreenIntent,
                param.largeIcon,
                param.progressMax,
                param.progress,
                param.progressIndeterminate,
                param.useChronometer,
                param.priority,
                param.subText,
                param.localOnly,
                param.extras,
                param.groupKey,
                param.groupSummary,
                param.sortKey);
        // Actions and style extras are attached to the builder first so that build() includes
        // them.
        NotificationHelper2.addActions2(builder, param.actions);
        NotificationHelper2.addExtras2(builder, param.style);

        return builder.build();

    }
}
