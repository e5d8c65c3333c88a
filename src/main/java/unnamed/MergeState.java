/*
 * Values that decide which alerts BatteryNotificationManager merges into its status notification.
 */
package unnamed;

enum MergeState
{
    on,
    off,
    heavyDrain,
    backgroundRunning,
    lowpower,
    fullpower
}
