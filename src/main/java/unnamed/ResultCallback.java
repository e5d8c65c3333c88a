/*
 * Callback receiving one NotificationAction through onResult.
 */
package unnamed;

interface ResultCallback {
    public void onResult(NotificationAction act);
}
