/*
 * Lists the card's display states, which the holder picks from the unfinished-row count and the
 * remaining countdown time.
 */
package unnamed;

enum DrainRankState {
    NONE, CountDownIng, CountDownEnd, AllClear
}
