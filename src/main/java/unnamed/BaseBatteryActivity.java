/*
 * Base screen that keeps a battery-service connection open only while it is in the foreground.
 * Each onResume binds a fresh client whose data callback caches the latest info here and pushes it
 * to updateBatteryInfo. onPause drops the client so the next resume binds again. The bind callback
 * stores the service handle in batteryService before calling onBindSuccess.
 */
package unnamed;

import android.app.Activity;

public abstract class BaseBatteryActivity extends Activity {

    public BatteryServiceApi batteryService;
    BatteryServiceClient connection = null;
    protected BatteryInfo batteryInfo;

    public abstract void updateBatteryInfo(BatteryInfo info);

    /**
     * Subclasses must override this and must not call super, because the connect callback reaches
     * it on every successful bind.
     */
    public void onBindSuccess() {
        throw new RuntimeException("Must override and not call super BindSuccess method!");
    }

    public void bindService() {
        if(this.connection == null) {
            this.connection = new BatteryServiceClient(new BindCallbackAdapter(this));
            this.connection.setDataListener(new BatteryDataCallback(this));
            this.connection.bind(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.bindService();
        if(this.batteryInfo != null) {
            this.updateBatteryInfo(this.batteryInfo);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting the field to null is what lets the next bindService call create and bind a new
        // client.
        if(this.connection != null) {
            this.connection.unbind();
            this.connection = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
