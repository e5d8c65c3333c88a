/*
 * Calls setShowTips(false) on the ScreenSaverFacade instance for the view's context;
 * ScreenSaverView posts it 100 ms after attaching without a parent.
 */
package unnamed;

class ShowScreenSaverTask implements Runnable {
    ShowScreenSaverTask(ScreenSaverView view) {
        this.view = view;
    }

    final ScreenSaverView view;

    @Override
    public void run() {
        ScreenSaverFacade.getInstance(view.getContext()).setShowTips(false);
    }
}
