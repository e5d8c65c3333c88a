/*
 * Wraps a platform Notification.Builder preloaded from an existing Notification plus explicit
 * fields, and keeps extras in a separate Bundle until build. Actions arrive through onResult and
 * are added by NotificationActionHelper. build then attaches the extras and produces the
 * notification, so actions must be added before build to appear.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationCompatBuilder implements NotificationSource, ResultCallback {
    public NotificationCompatBuilder(Context context, Notification notification, CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress, boolean progressIndeterminate, boolean showWhen, boolean useChronometer, int priority, CharSequence subText, boolean localOnly, ArrayList people, Bundle extras, String groupKey, boolean groupSummary, String sortKey) {
        // Flag bits of the source notification map to builder settings: 2 to ongoing, 8 to
        // only-alert-once, 16 to auto-cancel, and 128 to the full-screen intent's high-priority
        // argument.
        this.builder = (new android.app.Notification.Builder(context)).setWhen(notification.when).setShowWhen(showWhen).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, tickerView).setSound(notification.sound, notification.audioStreamType).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags & 2) != 0).setOnlyAlertOnce((notification.flags & 8) != 0).setAutoCancel((notification.flags & 16) != 0).setDefaults(notification.defaults).setContentTitle(contentTitle).setContentText(contentText).setSubText(subText).setContentInfo(contentInfo).setContentIntent(contentIntent).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(fullScreenIntent, (notification.flags & 128) != 0).setLargeIcon(largeIcon).setNumber(number).setUsesChronometer(useChronometer).setPriority(priority).setProgress(progressMax, progress, progressIndeterminate).setLocalOnly(localOnly).setGroup(groupKey).setGroupSummary(groupSummary).setSortKey(sortKey);
        this.extras = new Bundle();
        if(extras != null) {
            this.extras.putAll(extras);
        }

        if(people != null && !people.isEmpty()) {
            // Every entry in people must be a String, because copying into a String array throws
            // ArrayStoreException otherwise. A null or empty list adds nothing.
            this.extras.putStringArray("android.people", (String[])people.toArray(new String[people.size()]));
        }

    }

    @Override
    public android.app.Notification.Builder getBuilder() {
        return this.builder;
    }

    public Notification build() {
        // Each build replaces the builder's extras with this bundle.
        this.builder.setExtras(this.extras);
        return this.builder.build();
    }

    @Override
    public void onResult(NotificationAction action) {
        NotificationActionHelper.addAction(this.builder, action);
    }

    private android.app.Notification.Builder builder;
    /**
     * Holds a copy of the caller's extras, so mappings added to the passed bundle afterwards are
     * not seen.
     */
    private Bundle extras;
}
