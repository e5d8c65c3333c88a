package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.battery.service.BatteryBackService;

/**
 * @noinspection ALL
 */
public class BatteryBackScreenReceiver extends BroadcastReceiver
{
    public BatteryBackScreenReceiver(final BatteryBackService service)
    {
        mService = service;
    }

    /**
     * Forwards screen on and off to the service binder. Other actions are ignored, and nothing is
     * forwarded while binder is null.
     */
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        final String action = intent.getAction();

        if (mService.binder != null)
        {
            if (Intent.ACTION_SCREEN_ON.equals(action))
            {
                mService.binder.notifyScreenChanged(true);
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(action))
            {
                mService.binder.notifyScreenChanged(false);
            }
        }
    }

    final BatteryBackService mService;
}
