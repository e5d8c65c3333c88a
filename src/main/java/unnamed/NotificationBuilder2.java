/*
 * Builds a Notification by unpacking the NotificationArgs fields into a single
 * NotificationFactory.create call.
 */
package unnamed;

import android.app.Notification;

class NotificationBuilder2 extends NotificationBuilder {
    @Override
    public Notification build(NotificationArgs arg) {
        return NotificationFactory.create(arg.context, arg.notification, arg.contentTitle, arg.contentText, arg.contentInfo, arg.tickerView, arg.number, arg.contentIntent, arg.fullScreenIntent, arg.largeIcon);
    }
}
