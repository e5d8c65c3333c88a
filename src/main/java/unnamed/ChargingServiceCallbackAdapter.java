/*
 * Update listener bound to a charging service; its onUpdate body is empty, so update events lead
 * to no action.
 */
package unnamed;

import com.alterel.battery.service.ChargingService;

public class ChargingServiceCallbackAdapter implements UpdateListener
{
    public ChargingServiceCallbackAdapter(final ChargingService service)
    {
        mService = service;
    }

    @Override
    public void onUpdate()
    {
    }

    final ChargingService mService;
}
