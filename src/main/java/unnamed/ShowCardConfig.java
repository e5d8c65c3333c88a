/*
 * Persists one int state per card type in the "ShowCard_config" preferences, keyed by the card's
 * runtime class.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ShowCardConfig {
    private final SharedPreferences prefs;
    
    public ShowCardConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ShowCard_config", 0);
    }
    
    public int getCardState(ListItem cardItem, int defaultState) {
        // The key is the simple class name plus "State": a card of class FooCard maps to
        // "FooCardState". Every instance of one class shares that key.
        return prefs.getInt(cardItem.getClass().getSimpleName() + "State", defaultState);
    }
    
    public void setCardState(ListItem cardItem, int state) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(cardItem.getClass().getSimpleName() + "State", state);
        edit.apply();
    }
}
