package unnamed;

/**
 * Told of each new value of an AnimatorBuilder.
 */
public interface ValueListener {
    void onValueChanged(AnimatorBuilder animator);
}
