/*
 * Relays scan callbacks to one ScanningActivity, reaching its state only through that class's
 * static accessors. Progress goes straight to the scan view. When the view's animation ends, it is
 * replayed, or, once the scan is done or three replays have run, the tips view is hidden and the
 * optimize step or the results screen opens.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.alterel.battery.R;
import com.alterel.battery.ScanningActivity;
import com.alterel.battery.optimize.result.OptimizeResultsActivity;

public class ScanProgressListener2 implements ScanCallback {
    final ScanningActivity activity;

    public ScanProgressListener2(final ScanningActivity scanningActivity2) {
        this.activity = scanningActivity2;
    }

    @Override
    public void onProgressChanged(final float percent) {
        ScanningActivity.getScanView(this.activity).setPercent(percent);
    }

    @Override
    public void onScanFinished() {
        Log.d("ScanningActivity", "mScanningView Finish!");
        // Replay the scanning animation while the scan is still running, up to three times
        if (!ScanningActivity.isScanFinished(this.activity) && ScanningActivity.getResumeCount(this.activity) < 3) {
            ScanningActivity.getScanView(this.activity).restart();
            ScanningActivity.incrementResumeCount(this.activity);
        }
        else {
            // 8 is View.GONE, so the tips view also stops taking layout space.
            ScanningActivity.getSysTipsView(this.activity).setVisibility(8);
            // Status 3 or 4, or the direct-jump flag, skips the optimize step and opens the
            // results screen instead, passing on the from value.
            if (ScanningActivity.getScanStatus(this.activity) != 3 && ScanningActivity.getScanStatus(this.activity) != 4 && !ScanningActivity.jumpToResultDirectly(this.activity)) {
                ScanningActivity.launchOptimize(this.activity);
            }
            else {
                final Intent intent = new Intent(this.activity, OptimizeResultsActivity.class);
                intent.putExtra("from", ScanningActivity.getFromSource(this.activity));
                this.activity.startActivity(intent);
                if (DeviceInfo.getSdkVersion() != 19) {
                    this.activity.overridePendingTransition(R.anim.activity_scale_down_enter, R.anim.activity_scale_down_exit);
                }
            }
            // These resets run on both branches, so the next scan starts unfinished with zero
            // replays.
            ScanningActivity.setScanFinished(this.activity, false);
            ScanningActivity.setResumeCount(this.activity, 0);
        }
    }
}
