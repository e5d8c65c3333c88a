package unnamed;

/**
 * Posted when the view is attached to a window before it has a parent.
 */
final class DelayedStart implements Runnable
{
  final AnimatedSurfaceView owner;

  DelayedStart(AnimatedSurfaceView paramAnimatedSurfaceView)
  {
    this.owner = paramAnimatedSurfaceView;
  }

  /**
   * Only refreshes BatteryPlatformHelper for the owner's context; rendering is not started here.
   */
  public final void run()
  {
    BatteryPlatformHelper.getInstance(this.owner.getContext());
    BatteryPlatformHelper.refresh();
  }
}
