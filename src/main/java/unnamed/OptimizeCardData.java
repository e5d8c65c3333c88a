/*
 * Abstract base holding a title, a summary and a checked flag that starts false.
 */
package unnamed;

public abstract class OptimizeCardData {
    CharSequence title;
    CharSequence summary;
    boolean checked = false;
}
