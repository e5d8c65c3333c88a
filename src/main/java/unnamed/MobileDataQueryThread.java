/*
 * Background thread that queries the settings provider for the row named mobile_data and stores
 * the cursor on its controller.
 */
package unnamed;

import android.net.Uri;
import android.provider.Settings;

final class MobileDataQueryThread extends Thread {
    final MobileDataController controller;

    MobileDataQueryThread(MobileDataController impl) {
        this.controller = impl;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        Uri uri;
        // Above SDK 16 the global settings table is queried, and older versions use the secure
        // table. A failed query leaves dataCursor unchanged.
        if (DeviceInfo.getSdkVersion() > 16) {
            uri = Uri.parse("content://settings/global");
        } else {
            uri = Settings.Secure.CONTENT_URI;
        }
        try {
            this.controller.dataCursor = this.controller.resolver.query(uri, null, "(name=?)", new String[]{"mobile_data"}, null);
        } catch (Exception e) {
        }
    }
}
