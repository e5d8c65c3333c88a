package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The install channel kept in the app's preferences, for when the sdcard copy is gone.
 */
public class ChannelStore {
    private static ChannelStore instance;
    private final SharedPreferences prefs;

    private ChannelStore(final Context context) {
        prefs = context.getSharedPreferences("channel_store", Context.MODE_PRIVATE);
    }

    public static synchronized ChannelStore getInstance(final Context context) {
        if (instance == null) {
            instance = new ChannelStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * The stored channel, "" when none was stored.
     */
    public String getChannel() {
        return prefs.getString("channel", "");
    }

    public void setChannel(final String channel) {
        prefs.edit().putString("channel", channel).apply();
    }
}
