/*
 * Singleton that reports the phone's call state to observers, keeping its own observer list in
 * place of Observable's. The first registration starts CallStateListener and removing the last
 * observer stops it, so telephony callbacks run only while someone is registered. notifyObservers
 * delivers only after setChanged has been called, and records the delivered value in lastArg.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CallStateObservable extends Observable {
    /**
     * Replaces Observable's own observer storage; every overridden method works on this list.
     */
    protected List observers = new ArrayList();
    protected Object lastArg = 0;
    private TelephonyManager telephonyManager;
    private CallStateListener listener;
    private static CallStateObservable sInstance;

    private CallStateObservable(Context context) {
        this.telephonyManager = ((TelephonyManager) context
                .getSystemService("phone"));
        this.listener = new CallStateListener(this);
    }

    public static synchronized CallStateObservable getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CallStateObservable(context);
        }
        return sInstance;
    }

    @Override
    public void addObserver(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!(this.observers.contains(observer)))
                this.observers.add(observer);
        }
        if ((countObservers() > 0) && (!(this.listener.isListening()))) {
            this.listener.startListening(this.telephonyManager);
        }
        observer.update(this, this.telephonyManager.getCallState());
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        this.observers.remove(observer);
        if ((countObservers() == 0) && (this.listener.isListening()))
            this.listener.stopListening(this.telephonyManager);
    }

    @Override
    public synchronized void deleteObservers() {
        this.observers.clear();
        if (this.listener.isListening())
            this.listener.stopListening(this.telephonyManager);
    }

    @Override
    public int countObservers() {
        return this.observers.size();
    }

    @Override
    public void notifyObservers(Object data) {
        synchronized (this) {
            if (hasChanged()) {
                for (Iterator iterator = new ArrayList(this.observers).iterator(); iterator.hasNext();) {
                    Observer observer = (Observer) iterator.next();
                    observer.update(this, data);
                }
            }
        }
        this.lastArg = data;
        clearChanged();
    }

    // Declared here so the listener in this package can mark a change
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }
}
