/*
 * Handles the guide's OK tap: sends messages 4 and 7 at once and message 8 after seven seconds to
 * the window's handler, then reports.
 */
package unnamed;

import android.view.View;

class GuideOkClickListener implements View.OnClickListener
{
    GuideOkClickListener(final TopAppCloseWindow owner)
    {
        mOwner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        mOwner.handler.sendEmptyMessage(4);
        mOwner.handler.sendEmptyMessage(7);
        mOwner.handler.sendEmptyMessageDelayed(8, 7000L);

        EventReporter.reportEvent(mOwner.mContext, "top_app_guide_ok");
    }

    final TopAppCloseWindow mOwner;
}
