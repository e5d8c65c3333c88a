/*
 * Click handler that reports statistic code 17 and then starts the owner's battery move animator.
 */
package unnamed;

class StartAnimationClickListener implements ClickListener {
    final ScreenSaverManager2 owner;

    StartAnimationClickListener(ScreenSaverManager2 screenSaverManager2) {
        owner = screenSaverManager2;
    }

    @Override
    public void onClick(ScreenItem screenItem) {
        StatisticsReporter.report(owner.context, (byte) 17);
        owner.batteryMoveAnimator.start();
    }

}
