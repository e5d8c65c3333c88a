package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * A BaseReport with the device values that the public row reads.
 */
public class DeviceReportBase extends BaseReport {
    public DeviceReportBase(final String tableName) {
        super(tableName);
    }

    /**
     * The ANDROID_ID, or "0" when there is none.
     */
    protected String getXaid(final Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return id == null ? "0" : id;
    }

    /**
     * The SIM's mobile country code, 0 when there is no SIM.
     */
    protected int getMobileCountryCode(final Context context) {
        try {
            String mcc = DeviceInfo.getSimOperatorPrefix(context);
            return mcc == null ? 0 : Integer.parseInt(mcc);
        } catch (Exception e) {
            return 0;
        }
    }

    protected String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    protected String getSerial() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }
}
