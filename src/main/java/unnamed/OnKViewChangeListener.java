/*
 * Callback for a PreferenceItemView value change, passing the new value and a boolean array.
 */
package unnamed;

public interface OnKViewChangeListener {
    void onChange(final PreferenceItemView pref, final Object value, final boolean[] changed);
}
