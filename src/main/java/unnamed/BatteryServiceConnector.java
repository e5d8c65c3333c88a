/*
 * Singleton that shares one binding to the background battery service among all clients. register
 * adds a client and either replays the current state at once or starts a single bind. The
 * connection callback then stores the service and notifies every listed client. ConnectorCallback
 * posts readings and screen events to the handler, which dispatches them to every listed client.
 * Access to the client list is guarded by locking on the list itself.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alterel.battery.service.BatteryBackService;

import java.util.ArrayList;
import java.util.Iterator;

class BatteryServiceConnector {

    private static BatteryServiceConnector instance;
    /**
     * The handler binds to the looper of the thread that first creates the singleton, normally the
     * UI thread, which is where dispatch runs.
     */
    Handler handler = new ConnectionHandler(this);
    BatteryServiceApi service = null;
    private ArrayList pendingClients = new ArrayList();
    /**
     * Prevents a second bindService call while one is pending, and is cleared in both connection
     * callbacks.
     */
    boolean binding = false;
    private ServiceConnection connection = new BatteryServiceConnection(this);
    BatteryInfo lastBatteryInfo;

    private BatteryServiceConnector() {}

    static synchronized BatteryServiceConnector getInstance() {
        if(instance == null) {
            instance = new BatteryServiceConnector();
        }

        return instance;
    }

    final BatteryServiceApi getService() {
        return this.service;
    }

    final void register(Context context, BatteryServiceClient client) {
        synchronized(this.pendingClients) {
            this.pendingClients.add(client);
        }

        // Once connected, a late client gets the connect callback and the last cached reading
        // without another bind.
        if(this.service != null) {
            client.notifyConnected();
            client.notifyBatteryInfo(this.lastBatteryInfo);
        } else if(!this.binding) {
            this.binding = true;
            // Binding through the application context keeps the binding independent of the calling
            // activity's lifetime.
            Context appContext = context.getApplicationContext();
            Intent intent = new Intent();
            intent.setClass(appContext, BatteryBackService.class);
            appContext.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Runs on the handler thread. The list lock stops concurrent register or unregister calls from
     * breaking the iteration.
     */
    synchronized void dispatchInfo(BatteryInfo info) {
        synchronized(this.pendingClients) {
            Iterator iter = this.pendingClients.iterator();

            while(iter.hasNext()) {
                BatteryServiceClient client = (BatteryServiceClient)iter.next();
                client.notifyBatteryInfo(info);
            }

        }
    }

    synchronized void dispatchScreenState(boolean isScreenOn) {
        synchronized(this.pendingClients) {
            Iterator iter = this.pendingClients.iterator();

            while(iter.hasNext()) {
                BatteryServiceClient client = (BatteryServiceClient)iter.next();
                client.notifyState(isScreenOn);
            }

        }
    }

    final synchronized void notifyConnected() {
        synchronized(this.pendingClients) {
            Iterator iter = this.pendingClients.iterator();

            while(iter.hasNext()) {
                BatteryServiceClient client = (BatteryServiceClient)iter.next();
                client.notifyConnected();
            }

        }
    }

    public void unregister(BatteryServiceClient client) {
        synchronized(this.pendingClients) {
            // Only removes the client from dispatch, while the service binding itself stays open.
            if(this.pendingClients.contains(client)) {
                this.pendingClients.remove(client);
            }

        }
    }
}
