/*
 * Singleton Observable for the system minute tick. Its receiver is registered with the application
 * context while observers exist. Each new observer gets an immediate update with a null argument,
 * and every tick notifies all observers.
 */
package unnamed;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;

/**
 * 每分钟一次的 tick
 */
public class TimeTickObservable extends Observable {
    private static final String TAG = TimeTickObservable.class.getName();

    private static TimeTickObservable instance;

    private TimeTickReceiver timeTickReceiver;
    private Context context;

    public static TimeTickObservable getInstance(Context context){
        if(instance == null)
            instance = new TimeTickObservable(context);
        return instance;
    }

    /**
     * Keeping the application context stops the singleton from holding a caller's Activity.
     */
    private TimeTickObservable(Context context) {
        timeTickReceiver = new TimeTickReceiver(this);
        this.context = context.getApplicationContext();
    }

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        // Only the first add registers the receiver; later adds find it already registered.
        if (countObservers() > 0 && !timeTickReceiver.isRegistered()) {
            timeTickReceiver.register(context);
        }
        // The immediate update lets a new observer refresh at once instead of waiting up to a
        // minute for the next tick, and other observers are not notified.
        observer.update(this, null);
    }

    /**
     * 如果一个 observer 都没有了，就注销 broadcast receiver
     */
    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (countObservers() == 0 && timeTickReceiver.isRegistered()) {
            timeTickReceiver.unregister(context);
        }
    }

    // Declared here so the receiver in this package can mark a change
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }
}
