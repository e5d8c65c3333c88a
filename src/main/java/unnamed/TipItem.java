/*
 * Holds one tip's type, style and x/y position, with type and style defaulting to 1.
 */
package unnamed;

public class TipItem {
    public int type = 1;
    public int style = 1;
    public int posX;
    public int posY;

    @Override
    public String toString() {
        return "type " + this.type + " style " + this.style + " x " + this.posX + " y " + this.posY;
    }
}
