/*
 * Wraps owner.requestHide(true, true) so the call can be queued and run later.
 */
package unnamed;

class ShowAllRunnable implements Runnable {
    final ScreenSaverManager2 owner;

    ShowAllRunnable(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void run() {
        owner.requestHide(true, true);
    }
}
