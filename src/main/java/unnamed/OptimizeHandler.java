/*
 * Drives OptimizeActivity's optimize flow through message codes, reading and writing its state
 * only through the activity's static accessors. Code 2 queues exit animations for the list items,
 * and code 1, which OptimizeListListener.onRefresh sends, starts the run either through
 * accessibility acceleration or directly. Code 5 sets the header, saves the result and sends 6,
 * which finishes the activity when the manager holds no items. Code 3 opens an app's system
 * details page and schedules code 4, which hides the floating overlay 10 seconds later.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alterel.battery.R;
import com.alterel.battery.optimize.OptimizeActivity;

import java.util.ArrayList;

public class OptimizeHandler extends Handler {

    final OptimizeActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object, and messages run there.
     */
    public OptimizeHandler(final OptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3: // kill package
                LogUtil.info("OptimizeActivity", "MSG_KILL_PKG");
                // If enabling auto-kill fails, the exception is dropped and the details page still
                // opens.
                try {
                    activity.batteryService.setAutoKillEnabled(true);
                } catch (Exception e) {
                }
                // msg.obj must be the package name String.
                Intent intent = DeviceInfo.createAppDetailsIntent((String) msg.obj);
                activity.startActivity(intent);

                // Removing the pending 4 before re-sending restarts the timer, so after repeated
                // kills the overlay hides 10 s after the last one.
                OptimizeActivity.getHandler(activity).removeMessages(4);
                OptimizeActivity.getHandler(activity).sendEmptyMessageDelayed(4,
                        10000L);
                break;
            case 1: // list animation end
                int status = OptimizeActivity.getOptimizeManager(activity).getState();
                // Acceleration needs the feature to be enabled and at least one target app.
                boolean accelerate = OptimizeActivity.isAccEnabled(activity) && OptimizeActivity.hasAccTargets(activity);
                // When the activity was opened from the smart card, no run starts here; case 6
                // later clicks the reset button instead.
                if (OptimizeActivity.isFromRstSmartCard(activity)) {
                    LogUtil.log(false, "OptimizeActivity",
                            "MSG_LIST_ANIMATION_END: isFromRstSmartCard");
                } else {
                    if (status == 0) {
                        ArrayList items = OptimizeActivity.getSelectedItems(activity);
                        if (accelerate) {
                            // The accessibility service stops the checked apps one by one, each
                            // marked done once its process is gone: the run gets the other items.
                            items = new ArrayList(items);
                            for (int i = items.size() - 1; i >= 0; i--) {
                                if (items.get(i) instanceof SoftPkgItem) {
                                    items.remove(i);
                                }
                            }
                        } else {
                            // Otherwise the checked apps of the list are stopped here, before the run
                            // marks them done.
                            OptimizeActivity.getOptimizeManager(activity).mProcessScanner.restartActionPackages(items);
                        }
                        OptimizeActivity.getOptimizeManager(activity).setItems(items);
                        OptimizeActivity.getOptimizeManager(activity).startOptimizing();
                    }
                }
                // Decided apart from the branches above, so with acceleration on, the overlay is
                // also shown when the state isn't 0 or the activity came from the smart card.
                if (accelerate) {
                    LogUtil.log(false, "OptimizeActivity", "MSG_LIST_ANIMATION_END: ACC GOGOGO");

                    OptimizeActivity.setAccelerating(activity, true);
                    // The overlay shows first: the run sets its count as it asks for each app.
                    FloatViewManager fvm = FloatViewManager.getInstance(activity.getApplicationContext());
                    fvm.show();
                    OptimizeActivity.startAccelerate(activity);
                    fvm.setCleanTips(OptimizeActivity.getCleanTips(activity));
                } else if (!OptimizeActivity.isAccelerating(activity)) {
                    // The results get the checked count and the time gained too: the later
                    // start from onFinish reaches the results screen (singleTop) only as a new
                    // intent, which it ignores.
                    OptimizeActivity.showResults(activity);
                }
                break;
            case 4: // hide float view
                FloatViewManager.getInstance(activity.getApplicationContext()).hide();
                break;
            case 2: // hide list items
                for (int i = 0; i < OptimizeActivity.getItemList(activity).size(); i++) {
                    OptimizeItem item = (OptimizeItem) OptimizeActivity.getItemList(activity).get(i);
                    // Items of priority 3 stay in place. Status 1 items slide out left and every
                    // other item slides up.
                    if (item.getPriority() != 3) {
                        if (item.getStatus() == 1) {
                            OptimizeActivity.getAnimationList(activity).add(
                                    new ListItemAnimation(i,
                                            ListAnimationType.SLIDE_LEFT_OUT));
                        } else {
                            OptimizeActivity.getAnimationList(activity).add(
                                    new ListItemAnimation(i,
                                            ListAnimationType.SLIDE_UP_OUT));
                        }
                    }
                }
                // If every item has priority 3, no animation is queued and none is started.
                if (OptimizeActivity.getAnimationList(activity).size() > 0) {
                    OptimizeActivity.getListAnimator(activity).startAnimation(OptimizeActivity.getAnimationList(activity));

                }

                break;
            case 5: // optimize animation end
                if (!OptimizeActivity.isAccelerating(activity)) {
                    // Stays true when every SoftPkgItem's package is stopped, including when the
                    // list has none, and then the header is reset to the blue default.
                    boolean canRst = true;
                    for (Object obj : OptimizeActivity.getItemList(activity)) {
                        OptimizeItem item = (OptimizeItem) obj;
                        if (!(item instanceof SoftPkgItem)) {
                            continue;
                        }
                        SoftPkgItem softPkgItem = (SoftPkgItem) item;
                        String pkgName = softPkgItem.getPackageName();
                        if (!OptimizeActivity.isPackageStopped(activity, pkgName)) {
                            canRst = false;
                            break;
                        }
                    }
                    if (canRst) {
                        OptimizeActivity.getHeaderLayout(activity).setBackgroundResource(
                                R.drawable.bg_opt_blue);
                        OptimizeActivity.getTitleView(activity).setText(R.string.sgt_default);
                        OptimizeActivity.getTitleView(activity).setTextColor(
                                activity.getResources().getColor(
                                        R.color.opt_default_font_color));
                        OptimizeActivity.getDescView(activity).setText(
                                R.string.opt_fefault_des);
                    }
                }
                // Applied after the blue header, so any remaining item turns the header yellow
                // whatever canRst was.
                if (OptimizeActivity.getRemainingCount(activity) > 0) {
                    OptimizeActivity.getHeaderLayout(activity).setBackgroundResource(
                            R.drawable.bg_opt_yellow);
                }
                // The item count falls back to 0 when the manager holds no list. The result count
                // is the remaining count.
                OptimizeActivity.setItemCount(activity,
                        OptimizeActivity.getOptimizeManager(activity).getItems() != null ? OptimizeActivity
                                .getOptimizeManager(activity).getItems().size() : 0);
                OptimizeActivity.setResultCount(activity,
                        OptimizeActivity.getRemainingCount(activity));
                OptimizeActivity.saveResult(activity);
                NotificationHelper3.runDelayed(activity.getApplicationContext(),
                        OptimizeActivity.getResultInfo(activity));
                // Case 6 runs right after this, checking the scan result.
                OptimizeActivity.getHandler(activity).sendEmptyMessage(6);
                break;
            case 6: // check scan result
                // Reads the manager singleton rather than the activity's own manager reference. An
                // empty list calls onNoItems and then finishes the activity.
                boolean hasScanResult = OptimizeManager
                        .getInstance(
                                activity.getApplicationContext())
                        .getItems().size() == 0 ? false : true;
                if (!hasScanResult) {
                    OptimizeActivity.onNoItems(activity);
                    activity.finish();
                }
                // Runs even when finish() has just been called above.
                if (OptimizeActivity.isFromRstSmartCard(activity)) {
                    OptimizeActivity.getRstButton(activity).performClick();
                }
                break;
        }
    }

}
