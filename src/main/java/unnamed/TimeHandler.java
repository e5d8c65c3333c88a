/*
 * Shows a remaining-time text in a TextView. Each message's what value goes to
 * RemainingTimeCalculator with 0.4, and the normalized, formatted result becomes the text. The
 * view is held through a WeakReference, so pending messages don't keep it alive; once it has been
 * collected, messages are only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TimeHandler extends Handler {

	private final WeakReference viewRef;

    public TimeHandler(final TextView textView) {
        viewRef = new WeakReference(textView);
    }
	
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		super.handleMessage(msg);
		TextView textView = getTextView();
		if (textView != null) {
			textView.setText(new RemainingTimeCalculator(msg.what, 0.4f).calculate().normalize().format());
		} else {
			LogUtil.log(false, "TimeHandler", "mTimeHandler.handleMessage: WeakReference is empty.");
		}

	}
	
	private TextView getTextView() {
		return viewRef != null ? (TextView) viewRef.get() : null;
	}
}
