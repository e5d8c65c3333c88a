/*
 * Rebuilds a notification as a Notification.Builder from an existing Notification plus explicitly
 * passed values, so actions can be added before building. Values read straight from src cover
 * when, icon, content view, ticker text, sound, vibration, lights, defaults and delete intent,
 * while its flag bits become the ongoing, alert-once, auto-cancel and full-screen priority
 * settings. NotificationActionHelper adds each action delivered to onResult to the same builder
 * that getBuilder returns, and buildNotification builds from whatever state it holds then.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationBuilderWrapper implements ResultCallback,
        NotificationSource {

    private Notification.Builder builder;

    public NotificationBuilderWrapper(Context context, Notification src,
                                      CharSequence contentTitle, CharSequence contentText,
                                      CharSequence contentInfo, RemoteViews tickerView, int number,
                                      PendingIntent contentIntent, PendingIntent fullScreenIntent,
                                      Bitmap largeIcon, int progressMax, int progress,
                                      boolean progressIndeterminate, boolean showWhen,
                                      boolean useChronometer, int priority, CharSequence subText,
                                      boolean localOnly, String category, ArrayList<String> people,
                                      Bundle extras, int color, int visibility,
                                      Notification publicVersion, String groupKey, boolean groupSummary,
                                      String sortKey) {
        // Each flag is tested by its own bit: flags holding FLAG_AUTO_CANCEL give
        // setAutoCancel(true), and FLAG_HIGH_PRIORITY becomes the highPriority argument for the
        // full-screen intent.
        builder = new Notification.Builder(context)
                .setWhen(src.when)
                .setShowWhen(showWhen)
                .setSmallIcon(src.icon, src.iconLevel)
                .setContent(src.contentView)
                .setTicker(src.tickerText, tickerView)
                .setSound(src.sound, src.audioStreamType)
                .setVibrate(src.vibrate)
                .setLights(src.ledARGB, src.ledOnMS, src.ledOffMS)
                .setOngoing((src.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce(
                        (src.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel(
                        (src.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(src.defaults).setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(src.deleteIntent)
                .setFullScreenIntent(fullScreenIntent,
                        (src.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon).setNumber(number)
                .setUsesChronometer(useChronometer).setPriority(priority)
                .setProgress(progressMax, progress, progressIndeterminate)
                .setLocalOnly(localOnly)
                .setExtras(extras)
                .setGroup(groupKey)
                .setGroupSummary(groupSummary)
                .setSortKey(sortKey)
                .setCategory(category)
                .setColor(color)
                .setVisibility(visibility)
                .setPublicVersion(publicVersion);

        // people must not be null; an empty list adds no one.
        for (String person : people) {
            builder.addPerson(person);
        }
    }

    @Override
    public void onResult(NotificationAction action) {
        NotificationActionHelper.addAction(this.builder, action);
    }

    /**
     * Returns the live builder, not a copy, so changes made through it show in later builds.
     */
    @Override
    public Notification.Builder getBuilder() {
        return this.builder;
    }


    /**
     * Each call builds a new Notification from the builder's current state, so actions added after
     * one call appear only in later ones.
     */
    public Notification buildNotification() {
        return builder.build();

    }

}
