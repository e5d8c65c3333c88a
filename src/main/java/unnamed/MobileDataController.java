/*
 * Single shared controller that reports and switches off mobile data. Above API 8 it reads and
 * sets the state by reflection on ConnectivityManager's getMobileDataEnabled and
 * setMobileDataEnabled; on older levels it reads TelephonyManager's data state and disables
 * through the ITelephony binder. isEnabled stores the result in the inherited enabled and level
 * fields. Construction starts a background thread that queries the settings provider for the
 * mobile_data row into dataCursor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public final class MobileDataController extends ToggleController {
    private static MobileDataController instance;
    private ConnectivityManager connectivity;
    Cursor dataCursor = null;
    ContentResolver resolver = null;
    private int initialState = -1;

    private MobileDataController(Context context) {
        super(context);
        // readMobileDataEnabled looks up its own ConnectivityManager, so this first read does not
        // depend on connectivity being set yet. The read also records initialState.
        isEnabled();
        this.connectivity = (ConnectivityManager) context.getSystemService("connectivity");
        this.resolver = context.getContentResolver();
        // The query runs off the calling thread, and dataCursor stays null until it finishes or if
        // it fails.
        new MobileDataQueryThread(this).start();
    }

    public static synchronized MobileDataController getInstance(Context context) {
        if (instance == null) {
            instance = new MobileDataController(context);
        }
        return instance;
    }

    @Override // unnamed.ToggleController
    public final boolean isEnabled() {
        this.enabled = false;
        if (Build.VERSION.SDK_INT > 8) {
            this.enabled = readMobileDataEnabled(this.context);
        } else {
            int data = ((TelephonyManager) this.context.getSystemService("phone")).getDataState();
            // Telephony data states 1 (connecting) and 2 (connected) both count as enabled.
            this.enabled = data == 2 || data == 1;
        }
        this.level = !this.enabled ? 0 : 1;
        // Captured from the first read only; later reads leave it alone.
        if (this.initialState == -1) {
            this.initialState = this.level;
        }
        return this.enabled;
    }

    @Override // unnamed.ToggleController
    public final boolean disable() {
        // Uses the same API split as isEnabled. Both paths return false on any exception instead
        // of throwing.
        if (Build.VERSION.SDK_INT > 8) {
            return disableMobileDataReflect();
        }
        return disableViaTelephony();
    }

    private boolean disableMobileDataReflect() {
        try {
            // The method is looked up by name, so its absence or any failure in the call makes
            // this return false.
            Method method = ConnectivityManager.class.getMethod("setMobileDataEnabled", Boolean.TYPE);
            Object[] arguments = {false};
            method.invoke(this.connectivity, arguments);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean readMobileDataEnabled(Context context) {
        try {
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getMethod("getMobileDataEnabled");
            Object[] arguments = new Object[0];
            boolean z = ((Boolean) getMobileDataEnabledMethod.invoke((ConnectivityManager) context.getSystemService("connectivity"), arguments)).booleanValue();
            return z;
        } catch (Exception e) {
            // A failed lookup or call reads as disabled.
            return false;
        }
    }

    private static boolean disableViaTelephony() {
        // Turns off both the default APN and data connectivity. true only means neither call
        // threw.
        ITelephony phone = ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
        try {
            phone.disableApnType("default");
            phone.disableDataConnectivity();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
