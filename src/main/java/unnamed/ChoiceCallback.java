/*
 * Receives a dialog outcome: confirmed flag, position or result code, and checked items.
 */
package unnamed;

public interface ChoiceCallback {
    public void onSelected(boolean confirmed, int position, boolean[] checkedItems);
}
