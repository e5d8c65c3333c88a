package unnamed;

/**
 * Choice made in a CloseDialog: 0 for the left button, 1 for the right.
 */
public interface CloseOptionListener {
    void onDialogResult(int result);
}
