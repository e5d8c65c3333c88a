package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Gathers the values of a notification; the setters write into one Notification, and build()
 * hands it to NotificationBuilder.
 */
public class NotificationArgs {
    final Context context;
    final Notification notification = new Notification();
    PendingIntent contentIntent;
    CharSequence contentTitle;
    CharSequence contentText;
    int priority;

    public NotificationArgs(Context context) {
        this.context = context;
    }

    public NotificationArgs setSmallIcon(int icon) {
        notification.icon = icon;
        return this;
    }

    public NotificationArgs setTicker(CharSequence tickerText) {
        notification.tickerText = tickerText;
        return this;
    }

    public NotificationArgs setAutoCancel(boolean autoCancel) {
        if (autoCancel) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
        return this;
    }

    public NotificationArgs setContentIntent(PendingIntent intent) {
        contentIntent = intent;
        return this;
    }

    public NotificationArgs setContent(RemoteViews views) {
        notification.contentView = views;
        return this;
    }

    public Notification build() {
        return new NotificationBuilder().build(this);
    }
}
