/*
 * Once the connection is up, copies the service handle into the activity and then calls its
 * bind-success hook.
 */
package unnamed;

class BindCallbackAdapter implements UpdateListener {
    final BaseBatteryActivity activity;

    BindCallbackAdapter(BaseBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {
        this.activity.batteryService = this.activity.connection.getService();
        this.activity.onBindSuccess();
    }
}
