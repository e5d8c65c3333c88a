/*
 * Callback run by OptimizeManagerHandler on MSG_FINISH, once OptimizeRunThread is done.
 */
package unnamed;

public interface OnFinishListener {
    void onFinish();
}
