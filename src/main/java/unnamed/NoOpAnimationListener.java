/*
 * AnimationCallbacks implementation whose three callbacks all do nothing, for callers needing no
 * reaction.
 */
package unnamed;

public class NoOpAnimationListener implements AnimationCallbacks {

    @Override
    public void onAttach(ChildContainer element) {
        // do nothing
    }

    @Override
    public void onDetach(ChildContainer element) {
        // do nothing
    }

    @Override
    public void onUpdate(ChildContainer element) {
        // do nothing
    }
}
