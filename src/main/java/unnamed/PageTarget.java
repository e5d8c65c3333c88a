/*
 * Pages to open, each with an int code; NONE is -1, and no constant uses code 1.
 */
package unnamed;

public enum PageTarget {
    NONE(-1),
    MAIN(-0),
    MORE(2),
    NF_TO_SYSTEM_OVERLAY_TO_SCAN(3),
    NF_TO_MAIN(4),
    NF_TO_SCAN(5),
    RST_SMART_CARD_TO_SCAN(6),
    ;

    private int code;

    private PageTarget(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
