/*
 * Forwards telephony call-state changes to a CallStateObservable and notifies its observers only
 * when the new state differs from the owner's lastArg. startListening and stopListening turn the
 * TelephonyManager subscription on and off and record whether the call succeeded.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final CallStateObservable owner;
    /**
     * Holds true after a successful listen and false after a successful stop; it is null before
     * any call and after a listen call that threw.
     */
    private Boolean listening = null;

    CallStateListener(CallStateObservable callStateObservable) {
        owner = callStateObservable;
    }

    final void startListening(TelephonyManager telephonyManager) {
        try {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
            listening = true;
        } catch (Exception e) {
            listening = null;
        }
    }

    final void stopListening(TelephonyManager telephonyManager) {
        try {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
            listening = false;
        } catch (Exception e) {
            listening = null;
        }
    }

    public boolean isListening() {
        // Only a confirmed true counts, so both null and false give false.
        return Boolean.TRUE.equals(listening);
    }

    @Override
    public void onCallStateChanged(int callState, String incomingNumber) {
        // A state equal to the owner's lastArg is dropped, so repeated identical states do not
        // reach observers.
        if (!owner.lastArg.equals(callState)) {
            // Observable only delivers notifications while its changed flag is set, so setChanged
            // must come first.
            owner.setChanged();
            owner.notifyObservers(callState);
        }
    }
}
