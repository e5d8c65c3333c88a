/*
 * Builds and drives the drain-rank card view: three fixed app rows, a title area and a timer area.
 * The constructor order matters: it binds the views and fills the rows, draws the state, resets
 * the shared countdown if the unfinished count differs from the saved one, saves the count, starts
 * or resumes the timer, and finally registers AppStateReceiver on the application context. The
 * receiver, the countdown timer and ItemClickListener3 all call back into this holder to redraw.
 * Rows become unfinished or done through the fixed and removed flags and the row visibility.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;

import java.util.ArrayList;

public class DrainRankViewHolder extends CardViewHolder {
    final DrainRankCard card;
    final Context context;
    /**
     * Always holds exactly three DrainAppItem rows, created by createAppItems in layout order 0, 1
     * and 2.
     */
    final ArrayList appItems;
    /**
     * This stays null when startCountdown finds no time left, which is why the receiver checks it
     * before cancelling.
     */
    CountDownTimer timer = null;
    private View.OnClickListener clickListener = new ItemClickListener3(this);
    private BroadcastReceiver appReceiver = new AppStateReceiver(this);
    private RelativeLayout rootView;
    private TextView titleText;
    private TextView subTitleText;
    private TextView subTitle2Text;
    TextView timerText;
    private TextView timerAreaBg;
    private ImageView timerIcon;

    DrainRankViewHolder(DrainRankCard card, Context context, View view) {
        super(view);
        this.card = card;
        this.context = context;
        appItems = new ArrayList();
        bindViews(view);
        updateStateView();
        checkResetCount();
        storeCount();
        startCountdown();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alterel.battery.APP_FORCE_STOP_COMPLETED");
        filter.addAction("com.alterel.battery.APP_UNINSTALL_COMPLETED");
        // The receiver is registered on the application context, not the card context, so it stays
        // active until unregisterReceiver3 is called.
        CMBatteryApp.getApp().registerReceiver(appReceiver, filter);
    }

    private void bindViews(View view) {
        rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        timerAreaBg = (TextView) view.findViewById(R.id.timerAreaBkg);
        timerText = (TextView) view.findViewById(R.id.timerTV);
        timerIcon = (ImageView) view.findViewById(R.id.timerIV);
        // The rows are created here, and refreshAppItems below fills them from the card's app list
        // after the title views are found.
        createAppItems(view);
        titleText = (TextView) view.findViewById(R.id.title);
        subTitleText = (TextView) view.findViewById(R.id.sub_title);
        subTitle2Text = (TextView) view.findViewById(R.id.sub_title2);
        refreshAppItems();
    }

    private void createAppItems(View view) {
        // The loop with index checks only picks among the three fixed sets of view ids.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                DrainAppItem item = new DrainAppItem(view,R.id.drain_app_layout0, R.id.drain_app_name0, R.id.drain_app_icon0, R.id.drain_app_btn0);
                appItems.add(item);
            } else if (i == 1) {
                DrainAppItem item = new DrainAppItem(view,R.id.drain_app_layout1, R.id.drain_app_name1, R.id.drain_app_icon1, R.id.drain_app_btn1);
                appItems.add(item);
            } else if (i == 2) {
                DrainAppItem item = new DrainAppItem(view,R.id.drain_app_layout2, R.id.drain_app_name2, R.id.drain_app_icon2, R.id.drain_app_btn2);
                appItems.add(item);
            }
        }
    }

    private void refreshAppItems() {
        for (DrainAppItem item: (ArrayList<DrainAppItem>)appItems) {
            // All rows start hidden, so rows without a matching app, for example when the list has
            // only one app, stay hidden.
            item.layout.setVisibility(View.GONE);
        }
        int i = 0;
        // Only the first three apps are used; i stops increasing at 3, so any later apps are
        // skipped.
        for (SoftPkgItem item : (ArrayList<SoftPkgItem>)card.drainApps) {
            if (i < 3) {
                ((DrainAppItem)appItems.get(i)).nameText.setText(item.getTitle());
                ((DrainAppItem)appItems.get(i)).iconView.setImageDrawable(item.getIcon());
                ((DrainAppItem)appItems.get(i)).packageName = item.getPackageName();
                ((DrainAppItem)appItems.get(i)).uid = item.getUid();
                // An uninstalled app stays visible and marked removed, a stopped app is hidden and
                // marked fixed, and a running app shows the stop button; only that last case
                // counts as unfinished.
                if (!CommonUtils.isPackageInstalled(context, item.getPackageName())) {
                    ((DrainAppItem)appItems.get(i)).layout.setVisibility(View.VISIBLE);
                    ((DrainAppItem)appItems.get(i)).actionButton.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    ((DrainAppItem)appItems.get(i)).actionButton.setTextColor(Color.BLACK);
                    ((DrainAppItem)appItems.get(i)).actionButton.setText(context.getResources().getText(R.string.drainrank_card_btn_removed));
                    ((DrainAppItem)appItems.get(i)).removed = true;
                    ((DrainAppItem)appItems.get(i)).actionButton.setTextSize(12);
                } else if (!CommonUtils.isUidRunning(context, item.getUid())) {
                    ((DrainAppItem)appItems.get(i)).layout.setVisibility(View.GONE);
                    ((DrainAppItem)appItems.get(i)).actionButton.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    ((DrainAppItem)appItems.get(i)).actionButton.setTextColor(Color.BLACK);
                    ((DrainAppItem)appItems.get(i)).actionButton.setText(context.getResources().getText(R.string.drainrank_card_btn_fixed));
                    ((DrainAppItem)appItems.get(i)).fixed = true;
                } else {
                    ((DrainAppItem)appItems.get(i)).layout.setVisibility(View.VISIBLE);
                    ((DrainAppItem)appItems.get(i)).actionButton.setText(context.getResources().getText(R.string.drainrank_card_btn_stop));
                }
                ((DrainAppItem)appItems.get(i)).actionButton.setTag(appItems.get(i));
                ((DrainAppItem)appItems.get(i)).actionButton.setOnClickListener(clickListener);
                // i counts filled rows, so the next app goes into the next row.
                i++;
            }
        }
    }

    final void updateStateView() {
        // Only visible rows that are neither fixed nor removed are counted, so an uninstalled
        // app's row is shown but not counted.
        int count = countVisibleItems();
        DrainRankState state = stateForCount(count);
        if (state == DrainRankState.CountDownIng) {
            timerText.setVisibility(View.VISIBLE);
            subTitleText.setVisibility(View.VISIBLE);
            // The number is placed before the localized text, for example 2 unfinished rows give
            // "2" followed by the description string.
            subTitleText.setText(count + context.getString(R.string.drainrank_card_desc));
            subTitle2Text.setVisibility(View.GONE);
        } else if (state == DrainRankState.CountDownEnd) {
            timerText.setVisibility(View.GONE);
            timerIcon.setImageResource(R.drawable.battery_result_warning_caution_ico);
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(context.getString(R.string.drainrank_card_countdown_tip));
            subTitle2Text.setVisibility(View.VISIBLE);
            subTitle2Text.setText(count + context.getString(R.string.drainrank_card_countdown_tip2));
        } else if (state == DrainRankState.AllClear) {
            timerText.setVisibility(View.GONE);
            timerIcon.setImageResource(R.drawable.battery_result_warning_done_ico);
            // A fully transparent color removes the timer area background in the all-clear state.
            timerAreaBg.setBackgroundColor(0x00000000);
            rootView.setBackgroundResource(R.drawable.result_bg_radius_blue);
            titleText.setText(context.getString(R.string.drainrank_card_title_congratulation));
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(context.getString(R.string.drainrank_card_desc_successfully));
            subTitle2Text.setVisibility(View.GONE);
        }
    }

    /**
     * Counts rows that are visible and neither fixed nor removed; this count drives the card state
     * and storedCount.
     */
    public int countVisibleItems() {
        int count = 0;
        for (DrainAppItem item : (ArrayList<DrainAppItem>) appItems) {
            if (item.layout.getVisibility() == View.VISIBLE && !item.fixed && !item.removed) {
                count++;
            }
        }
        return count;
    }

    private DrainRankState stateForCount(int count) {
        // A count of zero wins over the timer, so the card shows AllClear even after the countdown
        // has run out; otherwise a zero remaining time gives CountDownEnd.
        return count == 0 ? DrainRankState.AllClear
                : DrainRankCard.countdownMillis == 0 ? DrainRankState.CountDownEnd
                : DrainRankState.CountDownIng;
    }

    private void checkResetCount() {
        // If another holder saved a different count, for example 3 before and 2 now, the timer
        // restarts from five minutes; with an equal count the saved remaining time is kept.
        if (countVisibleItems() != DrainRankCard.storedCount) {
            LogUtil.log(false, "DRAIN_RANK_CARD", "checkIfNeedResetCount: true");
            DrainRankCard.resetCountdown();
        }
    }

    final void storeCount() {
        DrainRankCard.storedCount = countVisibleItems();
    }

    private void startCountdown() {
        // When no time is left, no timer starts and the countdown-ended state drawn earlier stays
        // in place.
        if (DrainRankCard.countdownMillis != 0) {
            if (DrainRankCard.countdownTimer != null) {
                // Any timer from an earlier holder is cancelled, so only one timer writes the
                // shared remaining time.
                DrainRankCard.countdownTimer.cancel();
            }
            // The timer resumes from the shared remaining time with one-second ticks.
            timer = new DrainCountdownTimer(this, DrainRankCard.countdownMillis, 1000);
            timer.start();
            DrainRankCard.countdownTimer = timer;
        }
    }

    final void unregisterReceiver3() {
        CMBatteryApp.getApp().unregisterReceiver(appReceiver);
    }

    /**
     * Returns true under the same condition as countVisibleItems() == 0: every visible row is
     * fixed or removed, and hidden rows are ignored.
     */
    final boolean allItemsDone() {
        for (DrainAppItem item: (ArrayList<DrainAppItem>) appItems) {
            if (item.layout.getVisibility() == View.VISIBLE) {
                if (!item.fixed && !item.removed) {
                    return false;
                }
            }
        }
        return true;
    }
}
