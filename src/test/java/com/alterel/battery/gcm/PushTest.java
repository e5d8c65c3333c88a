package com.alterel.battery.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alterel.battery.Device;

/** A push message, as the push client hands it to the app's push service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void pushWithTitleAndUrlPostsANotificationThatOpensTheUrl() throws Exception {
        Application app = Device.start(42, 302, 0);
        Intent push = new Intent(app, GCMIntentService.class).setAction("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("msg", "{\"pushid\":\"7\",\"title\":\"Save more\",\"url\":\"example.com/tips\",\"content\":\"Read the tips\"}");
        Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
        Device.threads();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Save more", shadowOf(notification).getContentTitle());
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/tips", opened.getDataString());
    }
}
