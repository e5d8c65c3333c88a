package unnamed;

import android.content.Context;

public final class SwitchCheckThread extends Thread {

    private Context context;

    protected SwitchCheckThread() {
    }

    public SwitchCheckThread(Context context) {
        this.context = context;
    }

	@Override
    public final void run() {
        try {
            // Runs the network check off the caller's thread. Only NullPointerException is caught
            // and reported; other exceptions end the thread.
            BatteryFpcCollector.getInstance(context).checkSwitch();
        } catch (NullPointerException e) {
        	ErrorReporter.report();
        }
    }
}
