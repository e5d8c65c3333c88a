/*
 * Receives the red-dot count for each of the three star types as that type twinkles.
 */
package unnamed;

public interface RedDotListener {
    void onType1Count(int i);

    void onType2Count(int i);

    void onType3Count(int i);
}
