package com.alterel.battery.rating;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.alterel.battery.R;

import unnamed.ActionReporter;
import unnamed.CommonConfig;
import unnamed.FeedbackHelper;
import unnamed.RatingAnimator;

/**
 * Rating prompt. Touching the rating bar ends the dialog with whatever rating the bar holds when
 * the finger lifts.
 */
public class RatingDialogActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    private RatingBar ratingBar;
    private Button ratingButton;
    private ImageView closeButton;

    private Handler handler = new Handler();
    private Runnable delayedTask;

    private float downX;
    private float upX;

    /**
     * Static accessors let the separate RatingAnimator reach the private bar and handler.
     */
    public static RatingBar getRatingBar(RatingDialogActivity activity) {
        return activity.ratingBar;
    }

    public static Handler getHandler(RatingDialogActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        initViews();

        // The animation starts 200 ms after creation. It is removed on the first touch and in
        // onDestroy, so it cannot move the bar under the user's finger or run after the activity
        // is gone.
        scheduleDelayedTask();

        new ActionReporter(this, 1, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(delayedTask);
        handler = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        new ActionReporter(this, 2, 8, 1);
    }

    private void initViews() {
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ratingButton = (Button) findViewById(R.id.rating_button);
        closeButton = (ImageView) findViewById(R.id.rating_close);

        ratingButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        ratingBar.setOnTouchListener(this);

        // With no mail app the feedback button could not send anything, so it and its spacer are
        // hidden.
        if(FeedbackHelper.countMailApps(this) == 0) {
            ratingButton.setVisibility(View.GONE);
            findViewById(R.id.space).setVisibility(View.GONE);
        }
    }

    private void scheduleDelayedTask() {
        delayedTask = new RatingAnimator(this);
        handler.postDelayed(delayedTask, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rating_button:
                FeedbackHelper.sendFeedbackEmailWithBody(getApplicationContext(), "(Rating)");
                new ActionReporter(this, 2, 6, 1);
                finish();
                break;
            case R.id.rating_close:
                new ActionReporter(this, 2, 7, 1);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                handler.removeCallbacks(delayedTask);
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();

                // Horizontal travel over 40 px counts as a slide, reported as 2 rather than a tap
                // (1). For example, down at 100 and up at 150 gives 50, which is a slide.
                float difference = upX - downX;
                // The cast truncates half stars, so 4.5 becomes 4 and does not open the market.
                int rating = (int) ratingBar.getRating();
                if (Math.abs(difference) > 40) {
                    finishWithRating(rating, true);
                } else {
                    finishWithRating(rating, false);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    private void finishWithRating(int rating, boolean isSlide) {
        // Only a full five leads to the store and marks the prompt as shown. Any lower rating
        // shows the feedback toast and leaves the flag unset.
        if (rating == 5) {
            CommonConfig config = CommonConfig.getInstance(this);
            config.setBatteryRatingShown(true);

            FeedbackHelper.openMarket(getApplicationContext(), true);
            Toast.makeText(getApplicationContext(), getText(R.string.rating_page_to_gp_toast), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), getText(R.string.rating_page_feedback), Toast.LENGTH_SHORT).show();
        }

        new ActionReporter(this, 2, rating, isSlide? 2 : 1);
        finish();
    }

}
