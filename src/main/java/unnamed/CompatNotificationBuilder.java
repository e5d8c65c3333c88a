/*
 * Builds a Notification by passing every field of NotificationArgs to a NotificationCompatBuilder.
 * It then hands the builder the actions and then the style through NotificationHelper2, and
 * finally calls build.
 */
package unnamed;

import android.app.Notification;

class CompatNotificationBuilder
    extends RevisedNotificationBuilder {

    CompatNotificationBuilder() {
    }

    @Override
    public Notification buildNotification(NotificationArgs args) {
        NotificationCompatBuilder revisedBuilder2 = new NotificationCompatBuilder(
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
                    
        // The constructor takes neither actions nor style, so both are applied here. This must
        // happen before build() for anything they add to reach the result.
        NotificationHelper2.access$100(revisedBuilder2, args.actions);
        NotificationHelper2.access$200(revisedBuilder2, args.style);
        
        return revisedBuilder2.build();
    }
}
