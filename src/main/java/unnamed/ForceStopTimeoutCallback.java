/*
 * When the countdown started by SystemDetailTip.show(int) expires, this sets the tip's stopState
 * to 3; a cancel does nothing.
 */
package unnamed;

class ForceStopTimeoutCallback implements TimerCallback {
    final SystemDetailTip tip;

    ForceStopTimeoutCallback(SystemDetailTip tip) {
        this.tip = tip;
    }

    @Override
    public void onTimeout() {
        tip.stopState = 3;
    }

    @Override
    public void onCancel() {

    }
}
