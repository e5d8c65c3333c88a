package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alterel.battery.view.ScanVerticalView.ScanningView;

/**
 * Follows the passes of a ScanningView's scan animation and tells its listener the progress of
 * each pass and its end. The end is posted to the main thread, so the listener may start the next
 * pass from it. stop() silences it until the view starts a new pass.
 */
public class ScanController implements Animation.AnimationListener {
    private final ScanningView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanCallback listener;
    private boolean stopped;
    private float progress;

    public ScanController(ScanningView scanningView) {
        view = scanningView;
        view.setController(this);
    }

    public void setListener(ScanCallback callback) {
        listener = callback;
    }

    /**
     * Stops telling the listener anything, including an end already posted.
     */
    public void stop() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Puts the scan line back at the start.
     */
    public void reset() {
        progress = 0f;
        view.setPercent(0f);
    }

    /**
     * Called by the view each time the scan line moves.
     */
    public void onProgress(float percent) {
        progress = percent;
        if (!stopped && listener != null) {
            listener.onProgressChanged(percent);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        stopped = false;
        progress = 0f;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A pass cut short (clearAnimation on pause) also ends here; only one whose line reached
        // the top, or that ran its whole time, counts as finished.
        long end = animation.getStartTime() + animation.getStartOffset() + animation.getDuration();
        boolean complete = progress >= 100f
                || (animation.hasStarted() && AnimationUtils.currentAnimationTimeMillis() >= end);
        if (stopped || !complete) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped && listener != null) {
                    listener.onScanFinished();
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
