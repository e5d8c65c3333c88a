/*
 * Connects the kill service to a remote binder: on connect it wraps the binder with
 * BatteryServiceStub.asInterface, stores it as the service's remote killer, then queues message
 * 10000 on the service's handler two seconds later. On disconnect it clears the killer to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alterel.battery.service.AccessibilityKillService;

/**
 * @noinspection ALL
 */
public class AccessibilityKillServiceConnection implements ServiceConnection
{
    public AccessibilityKillServiceConnection(final AccessibilityKillService service)
    {
        mService = service;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service)
    {
        AccessibilityKillService.setRemoteKiller(mService, BatteryServiceStub.asInterface(service));
        AccessibilityKillService.getHandler(mService).sendMessageDelayed(AccessibilityKillService.getHandler(mService).obtainMessage(10000), 2000L);
    }

    @Override
    public void onServiceDisconnected(final ComponentName name)
    {
        AccessibilityKillService.setRemoteKiller(mService, null);
    }

    final AccessibilityKillService mService;
}
