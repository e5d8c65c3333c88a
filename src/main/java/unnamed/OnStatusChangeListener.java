/*
 * Receives the OptimizeManager RESULT_ code each time the handler recomputes it.
 */
package unnamed;

public interface OnStatusChangeListener {
    void onStatusChanged(int status);
}
