package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks the manifest before registering: the package's C2D_MESSAGE permission, at least one
 * receiver, and one receiver guarded by the SEND permission must exist. Otherwise
 * IllegalStateException is thrown.
 */
public final class PushRegistrar {

    public static String senderId = "YOUR_GCM_SENDER_ID";
    Context context;
    String registrationId;
    AtomicInteger retryCount = new AtomicInteger();

    public PushRegistrar(Activity activity) {
        // Keeps the application context, so the registrar holds no reference to the activity.
        context = activity.getApplicationContext();
    }

    public final void register() {
        // Does nothing when GcmUtils.isSupported is false.
        if (GcmUtils.isSupported(context)) {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();

            String permission = packageName + ".permission.C2D_MESSAGE";
            try {
                packageManager.getPermissionInfo(permission, PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("Application does not define permission " + permission);
            }

            PackageInfo receiversInfo;
            try {
                receiversInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("Could not get receivers for package " + packageName);
            }

            ActivityInfo[] receivers = receiversInfo.receivers;
            if (receivers == null || receivers.length == 0) {
                throw new IllegalStateException("No receiver for package " + packageName);
            }

            // Level 2 is Log.VERBOSE.
            if (Log.isLoggable("GCMRegistrar", 2)) {
                Log.v("GCMRegistrar", "number of receivers for " + packageName + ": " + receivers.length);
            }

            Set<String> receiverClasses = new HashSet<String>();
            for (ActivityInfo receiver : receivers) {
                // Only receivers declaring exactly this permission count.
                if ("com.google.android.c2dm.permission.SEND".equals(receiver.permission)) {
                    receiverClasses.add(receiver.name);
                }
            }

            if (receiverClasses.isEmpty()) {
                throw new IllegalStateException("No receiver allowed to receive com.google.android.c2dm.permission.SEND");
            } else {

            GcmUtils.broadcastIntent(context, receiverClasses, "com.google.android.c2dm.intent.REGISTRATION");
            GcmUtils.broadcastIntent(context, receiverClasses, "com.google.android.c2dm.intent.RECEIVE");

            // Must not be null, since isEmpty is called on it.
            registrationId = GcmUtils.getRegistrationId(context);
            // Empty: the stored registration is cleared and a request goes out with senderId as
            // the only sender. Otherwise, an id not yet marked registered is saved through
            // RegistrationStore.
            if (registrationId.isEmpty()) {

                String[] senders = { senderId };
                Context ctx = context;
                String[] senderIds = senders;

                GcmUtils.clearRegistration(ctx);
                GcmUtils.sendRegistrationRequest(ctx, senderIds);

            } else if (!GcmUtils.isRegistered(context)) {
                RegistrationStore.save(context, registrationId);
            }
            }

        }
    }

    public final void unregister() {
        GcmUtils.sendUnregister(context);
    }
}
