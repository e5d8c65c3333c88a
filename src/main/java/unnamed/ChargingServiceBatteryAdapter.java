/*
 * Forwards each battery reading to the charging service by passing it to
 * ChargingService.registerListener.
 */
package unnamed;

import com.alterel.battery.service.ChargingService;

public class ChargingServiceBatteryAdapter implements BatteryDataListener
{
    public ChargingServiceBatteryAdapter(final ChargingService service)
    {
        mService = service;
    }

    @Override
    public void onBatteryInfo(final BatteryInfo reading)
    {
        mService.registerListener(reading);
    }

    final ChargingService mService;
}
