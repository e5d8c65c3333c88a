/*
 * Handles the guide's cancel tap: turns top-app auto-kill off in settings, sends message 4 to the
 * window's handler and reports a cancel event.
 */
package unnamed;

import android.view.View;

class GuideCancelClickListener implements View.OnClickListener
{
    GuideCancelClickListener(final TopAppCloseWindow owner)
    {
        mOwner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        SettingsConfig.getInstance(mOwner.mContext).setTopAppAutoKill(false);
        mOwner.handler.sendEmptyMessage(4);
        EventReporter.reportEvent(mOwner.mContext, "top_app_guide_cancel");
    }

    final TopAppCloseWindow mOwner;
}
