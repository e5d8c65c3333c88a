/*
 * Holds a star's position and its type, which selects the red-dot bitmap it is drawn with.
 */
package unnamed;

class TwinkleStar {
    private int type;
    float x;
    float y;

    public int getType() {
        return this.type;
    }
}
