package org.robolectric.shadows;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.os.IBinder;

import org.robolectric.shadow.api.Shadow;

/** Gives the binder of a bound service to Robolectric before the Application exists (lazy application). */
public final class BindServiceSetter {
    private BindServiceSetter() {
    }

    public static void set(Instrumentation instrumentation, ComponentName name, IBinder binder) {
        ShadowInstrumentation shadow = Shadow.extract(instrumentation);
        shadow.setComponentNameAndServiceForBindService(name, binder);
    }
}
