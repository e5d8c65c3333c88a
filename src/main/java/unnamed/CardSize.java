/*
 * Three size levels for a card, declared in order from small to big.
 */
package unnamed;

public enum CardSize {
    SMALL_CARD,
    MEDIUM_CARD,
    BIG_CARD,
}
