/*
 * Singleton Observable for screen on and off. Its receiver is registered with the application
 * context while observers exist. Each new observer immediately gets the current state as a
 * Boolean, and each screen broadcast notifies all observers with true for on and false for off.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.util.Observable;
import java.util.Observer;

public class ScreenStateObservable extends Observable {
    private static final String TAG = ScreenStateObservable.class.getName();

    private static ScreenStateObservable instance;

    private ScreenStateReceiver screenReceiver;
    private Context context;

    public static synchronized ScreenStateObservable getInstance(Context context){
        if(instance == null)
            instance = new ScreenStateObservable(context);
        return instance;
    }

    private ScreenStateObservable(Context context) {
        screenReceiver = new ScreenStateReceiver(this);
        // Keeping the application context means the singleton never holds on to an Activity passed
        // in by a caller.
        this.context = context.getApplicationContext();
    }

    /**
     * 这里需要手动传入 当前屏幕状态值
     */
    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        // Only the first add registers the receiver; later adds find it already registered.
        if (countObservers() > 0 && !screenReceiver.isRegistered()) {
            screenReceiver.register(context);
        }
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = false;
        try {
            // If the power service is missing, the NullPointerException is swallowed and the
            // observer is told false.
            isScreenOn = pm.isScreenOn();
        } catch (NullPointerException ignored) {}
        // This first update goes only to the new observer and bypasses setChanged, so existing
        // observers are not notified.
        observer.update(this, isScreenOn);
    }

    /**
     * 如果一个 observer 都没有了，就注销 broadcast receiver
     */
    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (countObservers() == 0 && screenReceiver.isRegistered()) {
            screenReceiver.unregister(context);
        }
    }

    // Declared here so the receiver in this package can mark a change
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }
}
