/*
 * Card states, each with an integer code; fromValue maps a code back and returns NONE for any
 * unknown code, e.g. 2 gives NEED_TRY_IT and 0 gives NONE.
 */
package unnamed;

enum SmartSavingState {
    NONE(-1),
    NEED_ENABLE(1),
    NEED_TRY_IT(2),
    DONE(3);

    private final int value;

    SmartSavingState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SmartSavingState fromValue(int value) {
        for (SmartSavingState item : SmartSavingState.values()) {
            if (item.getValue() == value)
                return item;
        }
        return NONE;
    }
}
