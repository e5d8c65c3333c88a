/*
 * Handles the guide's close tap: reads the close mode, sends message 4, sends the close request in
 * that mode and reports the event.
 */
package unnamed;

import android.view.View;

class GuideCloseClickListener implements View.OnClickListener
{
    GuideCloseClickListener(final TopAppCloseWindow owner)
    {
        mOwner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        final int mode = mOwner.currentStateCode();
        mOwner.handler.sendEmptyMessage(4);
        mOwner.sendAction(mOwner.topPackage, mode);
        EventReporter.reportEvent(mOwner.mContext, "top_app_guide_close");
    }

    final TopAppCloseWindow mOwner;
}
