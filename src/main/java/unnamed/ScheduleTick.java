/*
 * Repeating tick that re-posts itself every tickDelay, then cancels and re-posts the owner's
 * refresh task, so each tick pushes the pending refresh back by refreshDelay.
 */
package unnamed;

class ScheduleTick implements Runnable {
	final RefreshScheduler  owner;
    ScheduleTick(RefreshScheduler owner1){
    	owner = owner1;
    }
	@Override
	public void run() {
		owner.tickHandler.postDelayed(this, RefreshScheduler.tickDelay);
		owner.handler.removeCallbacks(owner.refreshTask);
		owner.handler.postDelayed(owner.refreshTask, RefreshScheduler.refreshDelay);
	}

}
