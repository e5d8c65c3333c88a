/*
 * Receives a push layout's state changes: collapse, expand, show, hide and progress.
 */
package unnamed;

public interface PushController {
    void collapse();

    void expand();

    void hide();

    void setProgress(float progress);

    void show();
}
