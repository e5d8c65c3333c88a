/*
 * Enumerates card identifiers, each carrying a fixed integer code read through getCode.
 */
package unnamed;

public enum CardId {
    /**
     * NONE and CPU_RECYCLER_CARD share code -1, so codes do not uniquely identify a constant.
     */
    NONE(-1),
    CPU_RECYCLER_CARD(-1),
    DRAIN_RANK_CARD(1001),
    SCREEN_SAVER_CARD(1002),
    SCREEN_SAVER_CARD_OPEN(1003),
    SMATR_SAVING_CARD(1004),
    SMATR_SAVING_CARD_OPEN(1005),
    ;

    private int code;

    private CardId(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
