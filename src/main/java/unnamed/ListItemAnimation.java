package unnamed;

/**
 * One list row to animate out: its adapter position and the way it leaves.
 */
public class ListItemAnimation {
    public final int position;
    public final ListAnimationType type;

    public ListItemAnimation(int position, ListAnimationType type) {
        this.position = position;
        this.type = type;
    }
}
