/*
 * Runnable queued by postNotification: with refresh set it only reposts the status notification
 * for the saved reading, otherwise it runs doNotification.
 */
package unnamed;

class DelayedNotificationTask implements Runnable
{
    DelayedNotificationTask(final BatteryNotificationManager owner, final boolean refresh, final BatteryInfo info)
    {
        mOwner = owner;
        mRefresh = refresh;
        mInfo = info;
    }

    @Override
    public void run()
    {
        if (mRefresh)
            mOwner.notificationBuilder.postStatusNotification(mInfo);
        else
            mOwner.doNotification(mInfo);
    }

    final BatteryNotificationManager mOwner;
    final boolean mRefresh;
    final BatteryInfo mInfo;
}
