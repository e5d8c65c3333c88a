/*
 * Combines Detailed and ItemView into the type that adapter items are cast to.
 */
package unnamed;

public interface ListItem extends Detailed, ItemView {
}
