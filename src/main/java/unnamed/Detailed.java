/*
 * Exposes the CardId that an item reports through getDetail().
 */
package unnamed;

interface Detailed {
    CardId getDetail();
}
