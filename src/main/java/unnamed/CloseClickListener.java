/*
 * Handles a tap on the close prompt: reads the close mode, hides the prompt with message 2, sends
 * the close request and reports it.
 */
package unnamed;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    CloseClickListener(final TopAppCloseWindow owner)
    {
        mOwner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        final int mode = mOwner.currentStateCode();
        mOwner.handler.sendEmptyMessage(2);
        mOwner.sendAction(mOwner.topPackage, mode);
        mOwner.reportTopAppClose(mOwner.mContext, mOwner.topPackage, mode);
    }

    final TopAppCloseWindow mOwner;
}
