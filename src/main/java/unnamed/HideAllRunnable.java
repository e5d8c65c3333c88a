/*
 * Wraps owner.requestHide(true, false) so the call can be queued and run later.
 */
package unnamed;

class HideAllRunnable implements Runnable {
    final ScreenSaverManager2 owner;

    HideAllRunnable(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void run() {
        owner.requestHide(true, false);
    }
}
