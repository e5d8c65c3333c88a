/*
 * Kinds of battery reminder last shown, so the same one is not posted again on every reading.
 */
package unnamed;

enum NotificationLevel
{
    under12,
    under20,
    fullpower,
    none
}
