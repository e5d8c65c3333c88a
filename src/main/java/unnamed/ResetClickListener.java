/*
 * Click handler that marks the screensaver guide as not shown, requests a hide with both flags
 * true and reports statistic code 18.
 */
package unnamed;

class ResetClickListener implements ClickListener {
    final ScreenSaverManager2 owner;

    ResetClickListener(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void onClick(ScreenItem screenItem) {
        owner.settings.setScreensaverGuideShown(false);
        owner.requestHide(true, true);
        StatisticsReporter.report(owner.context, (byte) 18);
    }

}
