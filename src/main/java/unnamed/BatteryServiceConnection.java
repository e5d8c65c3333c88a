/*
 * Android connection callback that records the bound service handle in the connector and clears
 * the connector's in-progress flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class BatteryServiceConnection implements ServiceConnection {
    final BatteryServiceConnector connector;

    BatteryServiceConnection(BatteryServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.connector.service = null;
        this.connector.binding = false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.connector.service = BatteryServiceStub.asInterface(service);
        this.connector.binding = false;
        // Clients are told about the connection before the service callback is registered, so they
        // can call the service right away.
        this.connector.notifyConnected();

        try {
            // Subscribes the connector as a listener. Every later reading flows back through the
            // connector's handler.
            this.connector.service.registerCallback(new ConnectorCallback(this.connector));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
