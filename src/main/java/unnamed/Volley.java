package unnamed;

import android.content.Context;

/** Makes the app's request queue. */
public final class Volley {
    private Volley() {
    }

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
