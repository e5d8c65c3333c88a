/*
 * Handles a tap on the small guide view: reads the close mode, sends message 8 and sends the close
 * request in that mode.
 */
package unnamed;

import android.view.View;

class MinCloseClickListener implements View.OnClickListener
{
    MinCloseClickListener(final TopAppCloseWindow owner)
    {
        mOwner = owner;
    }

    @Override
    public void onClick(final View v)
    {
        final int mode = mOwner.currentStateCode();
        mOwner.handler.sendEmptyMessage(8);
        mOwner.sendAction(mOwner.topPackage, mode);
    }

    final TopAppCloseWindow mOwner;
}
