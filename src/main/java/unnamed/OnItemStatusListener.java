/*
 * Told by an OptimizeItem each time its status image is clicked.
 */
package unnamed;

public interface OnItemStatusListener {
    void onItemChanged(OptimizeItem item);
}
