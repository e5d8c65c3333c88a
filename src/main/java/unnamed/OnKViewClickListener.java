/*
 * Callback that receives the PreferenceItemView that was clicked.
 */
package unnamed;

public interface OnKViewClickListener {
    void onClick2(PreferenceItemView pref);
}
