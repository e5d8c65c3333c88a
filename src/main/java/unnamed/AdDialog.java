/*
 * Shows a full-screen ad that AdManager loads as a native ad, or a locally built PromotionPage
 * when loading fails or takes too long. The constructor logs a request, starts loading and
 * schedules ShowAdTask after three seconds. The first of onAdLoaded, onAdError or that timeout
 * decides the content, and the timedOut flag makes load callbacks that arrive after the timeout do
 * nothing. Binding ends in onAdShown, which stamps the show time, registers the home-key receiver
 * and bumps the static daily counter. Back press, native-ad clicks, background taps and the home
 * key all end in closeAd.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.battery.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

@SuppressWarnings("deprecation")
public class AdDialog extends Dialog implements AdEventListener, View.OnClickListener {
	
    private LinearLayout adContainer;
    private TextView titleView;// 标题  
    private TextView bodyView; // 内容  
    private ImageView iconView; // 内容图片  
    private Button ctaButton;  
    private LinearLayout ratingContainer;
    private TextView ratingView;
    private LinearLayout exitRegion;
    private Button exitButton;
    private LinearLayout backgroundView;

    /**
     * Stays null until a native ad loads; ShowAdHandler reads it to decide whether the timeout
     * should still switch to the fallback.
     */
    PromotionPresenter nativeAd;
    private AdManager adManager;
    private PromotionPage fallbackAd;
    /**
     * Selects the ad type and show type that every stats record carries, and whether closeAd
     * releases the AdManager view.
     */
    private boolean usingFallback;
    
    /**
     * Wall-clock milliseconds set by onAdShown; it stays 0 until something is shown, which
     * reportDismiss treats as a zero duration.
     */
    private long shownAt;
    private View rootView;

    /**
     * Shared by all dialogs in the process; getDailyShowCount zeroes it on a new calendar day and
     * onAdShown then increments it.
     */
    public static int dailyShowCount = 0;
    public static Date lastShownDate;

	/**
	 * Guards unregisterHomeReceiver, so closing twice or closing before anything was shown does
	 * not unregister a receiver that is not registered.
	 */
	private boolean receiverRegistered;
	
	
	
    /**
     * Set by ShowAdTask on the timer thread; once true, onAdLoaded and onAdError skip binding.
     */
    boolean timedOut;
    Timer timer;
    Context context;
    
	public AdDialog(Context context, String placementId) {
        super(context, R.style.Theme_NoBackground);
        this.context = context;
        
        // Must come before setContentView, because the platform rejects window feature requests
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_alpha_ad, null);
        
        this.setContentView(rootView);
        
        adContainer = (LinearLayout) rootView.findViewById(R.id.nativeAdContainer);
        titleView = (TextView) rootView.findViewById(R.id.nativeAdTitle);
        bodyView = (TextView) rootView.findViewById(R.id.nativeAdBody);
        iconView = (ImageView) rootView.findViewById(R.id.nativeAdImage);
        ctaButton = (Button) rootView.findViewById(R.id.nativeAdCallToAction);
        
        ratingContainer = (LinearLayout) rootView.findViewById(R.id.ratingInfo);
        ratingView = (TextView) rootView.findViewById(R.id.nativeAdRatingNumber);
        exitRegion = (LinearLayout) rootView.findViewById(R.id.exitButtonRegion);
        exitButton = (Button) rootView.findViewById(R.id.exitButton);
        backgroundView = (LinearLayout) rootView.findViewById(R.id.nativeAdBackground);
        backgroundView.setOnClickListener(new DismissClickListener(this));

        adManager = new AdManager(context, "YOUR_PLACEMENT_ID");
        adManager.setAdListener(this);
        
        // A native-ad request record with zero seconds is logged before loading starts.
        reportImpression();
        adManager.loadAd();
        
        ShowAdTask showAdTask = new ShowAdTask(this);
        timer = new Timer(true);
        // First run after 3000 ms. The 5000 ms period has no effect because ShowAdTask cancels the
        // timer on its first run, and the daemon flag keeps the timer thread from holding the
        // process open.
        timer.schedule(showAdTask, 3 * 1000, 5 * 1000);
        
    }

	/**
	 * Compares year, month and day in the default time zone, so 23:59 and 00:01 of the next day
	 * count as different days.
	 */
	public static boolean isSameDay(Date date1, Date date2) {  
	    Calendar cal1 = Calendar.getInstance();  
	    Calendar cal2 = Calendar.getInstance();  
	    cal1.setTime(date1);  
	    cal2.setTime(date2);  
	    return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&  
	      cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&  
	      cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);  
	}
	
	/**
	 * Returns today's count, first zeroing it if lastShownDate falls on another day, and stamps
	 * lastShownDate with now as a side effect. Example: last date yesterday with count 4 returns 0
	 * and dates the counter today. On the first call lastShownDate is null, so no reset happens.
	 */
	public static int getDailyShowCount() {
		Date currentDate = new Date(System.currentTimeMillis());
		if (lastShownDate != null && !(isSameDay(currentDate, lastShownDate))) {
			dailyShowCount = 0;
		}
		lastShownDate = currentDate;
		
		return dailyShowCount;
	}
	
	/**
	 * Logs a show record whose duration is whole seconds since shownAt, e.g. 7400 ms gives 7. If
	 * nothing was shown, the duration is 0 instead of the whole epoch time.
	 */
	private void reportDismiss() {
        int pageId = usingFallback ? StatsReporter.AD_TYPE_FALLBACK : StatsReporter.AD_TYPE_NATIVE;

        long timeElapsed = shownAt == 0 ? 0 : Calendar.getInstance().getTime().getTime() - shownAt;
        int showType = pageId == StatsReporter.AD_TYPE_FALLBACK ? StatsReporter.SHOW_TYPE_FALLBACK : StatsReporter.SHOW_TYPE_NATIVE;
        new StatsReporter(context, (byte) pageId, (byte) StatsReporter.ACTION_SHOW, (byte) StatsReporter.SCENE_AD_DIALOG, (int) (timeElapsed / 1000), (byte) showType, (byte) 0);
    }

    private void reportImpression() {
        byte byte1 = (byte) StatsReporter.AD_TYPE_NATIVE;
        byte byte2 = (byte) StatsReporter.ACTION_REQUEST;
        byte byte3 = (byte) StatsReporter.SCENE_AD_DIALOG;
        byte byte4 = (byte) StatsReporter.SHOW_TYPE_NATIVE;
        new StatsReporter(context, byte1, byte2, byte3, 0, byte4, (byte) 0);
    }

    /**
     * Logs a click tagged native or fallback according to usingFallback, with the seconds since
     * the ad appeared.
     */
    final void reportClick() {
        int pageId = usingFallback ? StatsReporter.AD_TYPE_FALLBACK : StatsReporter.AD_TYPE_NATIVE;

        long timeElapsed = Calendar.getInstance().getTime().getTime() - shownAt;
        int showType = pageId == StatsReporter.AD_TYPE_FALLBACK ? StatsReporter.SHOW_TYPE_FALLBACK : StatsReporter.SHOW_TYPE_NATIVE;
        new StatsReporter(context, (byte) pageId, (byte) StatsReporter.ACTION_CLICK, (byte) StatsReporter.SCENE_AD_DIALOG, (int) (timeElapsed / 1000), (byte) showType, (byte) 0);
    }

    /**
     * Logs a zero-duration show record whose last byte carries a reason code. It is used when
     * switching to the fallback after a timeout or a load error.
     */
    private void reportAction(byte clickId) {
        int pageId = usingFallback ? StatsReporter.AD_TYPE_FALLBACK : StatsReporter.AD_TYPE_NATIVE;
        int showType = pageId == StatsReporter.AD_TYPE_FALLBACK ? StatsReporter.SHOW_TYPE_FALLBACK : StatsReporter.SHOW_TYPE_NATIVE;
        new StatsReporter(context, (byte) pageId, (byte) StatsReporter.ACTION_SHOW, (byte) StatsReporter.SCENE_AD_DIALOG, 0, (byte) showType, clickId);
    }
    
    /**
     * Stars up to floor(rating) are full, and a fraction of 0.5 or more turns the next star into a
     * half star. Example: 3.6 gives floor 3 and mod 0.6, so stars 1 to 3 are full, star 4 is half
     * and star 5 is empty.
     */
    private void showRating(float rating) {
    	ratingView.setText("" + rating);
    	int floor = (int) Math.floor(rating);
    	float mod = rating - floor;
    	
		boolean halfStar = (mod >= 0.5);
		
    	ImageView star1 = (ImageView) rootView.findViewById(R.id.star1);
    	ImageView star2 = (ImageView) rootView.findViewById(R.id.star2);
    	ImageView star3 = (ImageView) rootView.findViewById(R.id.star3);
    	ImageView star4 = (ImageView) rootView.findViewById(R.id.star4);
    	ImageView star5 = (ImageView) rootView.findViewById(R.id.star5);
    	star1.setImageResource(floor < 1 ? R.drawable.emptystar : R.drawable.fullstar);
    	star2.setImageResource(floor < 2 ? R.drawable.emptystar : R.drawable.fullstar);
    	star3.setImageResource(floor < 3 ? R.drawable.emptystar : R.drawable.fullstar);
    	star4.setImageResource(floor < 4 ? R.drawable.emptystar : R.drawable.fullstar);
    	star5.setImageResource(floor < 5 ? R.drawable.emptystar : R.drawable.fullstar);

    	if (halfStar) {
	    	// star1 stays the target when floor is 0, so 0.7 shows a single half star.
	    	ImageView halfStarView = star1;
	    	switch(floor) {
	    		case 1: halfStarView = star2; break;
	    		case 2: halfStarView = star3; break;
	    		case 3: halfStarView = star4; break;
	    		case 4: halfStarView = star5; break;
	    	}
	    	halfStarView.setImageResource(R.drawable.halfstar);
    	}
    }
    

    /**
     * Copies the native ad's texts and image into the views. The rating row appears only when
     * getAspectRatio is nonzero, and that value is drawn as the star rating.
     */
    private void bindNativeAd() {
        ctaButton.setText(nativeAd.getInstallText());
        titleView.setText(nativeAd.getTitleText());  
        bodyView.setText(nativeAd.getSubtitleText());
        iconView.setLayoutParams(nativeAd.createLayoutParams(context));
        nativeAd.setPromotionImage(iconView);
        
        if (nativeAd.getAspectRatio() != 0) {
	        showRating(nativeAd.getAspectRatio());
	        ratingContainer.setVisibility(View.VISIBLE);
        }
        else {
        	ratingContainer.setVisibility(View.GONE);
        }
        adContainer.setVisibility(View.VISIBLE);  
        nativeAd.onPageClicked(adContainer);
 
        // Hands the container to AdManager so taps on it are reported through onAdClicked.
        adManager.registerViewForInteraction(adContainer);
        
        exitRegion.setOnClickListener(new PanelClickListener(this));
        exitButton.setOnClickListener(new PanelClickListenerTwo(this));
    }
    
    /**
     * Does nothing while fallbackAd is null. Otherwise it binds like bindNativeAd, but it always
     * draws stars, installs its own click listeners on the container and the button, and calls
     * onAdShown itself, whereas the native path calls it from onAdLoaded.
     */
    private void bindFallbackAd() {
    	if (fallbackAd != null) {
	        ctaButton.setText(fallbackAd.getInstallText());
	        titleView.setText(fallbackAd.getTitleText());  
	        bodyView.setText(fallbackAd.getSubtitleText());
	        iconView.setLayoutParams(fallbackAd.createLayoutParams(context));
	        fallbackAd.setPromotionImage(iconView);
	        
	        showRating(fallbackAd.getAspectRatio());
	        adContainer.setVisibility(View.VISIBLE);  
	        fallbackAd.onPageClicked(adContainer);
	        adContainer.setOnClickListener(new PanelClickListenerFive(this));
	        ctaButton.setOnClickListener(new PanelClickListenerSix(this));
	        
	        exitRegion.setOnClickListener(new PanelClickListenerThree(this));
	        exitButton.setOnClickListener(new PanelClickListenerFour(this));
	        
	        onAdShown();
    	}
    }

	/**
	 * One receiver instance is reused for every register and unregister, so unregistering matches
	 * the registered object.
	 */
	private BroadcastReceiver homeKeyReceiver = new HomeKeyReceiver2(this);
    
    /**
     * Registered only once an ad is shown; it listens for the broadcast sent when system dialogs
     * are closed.
     */
    private void registerHomeReceiver() {
    	IntentFilter theFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		context.registerReceiver(homeKeyReceiver, theFilter);
		receiverRegistered = true;
    }
    
    private void unregisterHomeReceiver() {
    	if (receiverRegistered) {
    		context.unregisterReceiver(homeKeyReceiver);
	    	receiverRegistered = false;
    	}
    }
    
    /**
     * getDailyShowCount runs before the increment, so after a day change the counter resets to 0
     * first and this show counts as 1.
     */
    private void onAdShown() {
    	rootView.invalidate();
    	shownAt = Calendar.getInstance().getTime().getTime();
    	
    	registerHomeReceiver();
    	
        getDailyShowCount();
        dailyShowCount++;
    }
    
    /**
     * Initialized on the thread that builds the dialog, so messages sent by ShowAdTask from the
     * timer thread are handled on that thread's Looper.
     */
    Handler handler = new ShowAdHandler(this);
 	
	@Override
	public void onClick(View view) {
	}
 
	
    /**
     * Reached from ShowAdHandler when the timeout fired and no native ad was bound; it logs the
     * timeout reason and binds a fresh PromotionPage.
     */
    final void showFallbackAd() {
    	reportAction((byte) StatsReporter.REASON_TIMEOUT);
        usingFallback = true;
        fallbackAd = new PromotionPage();
        bindFallbackAd();
    }
    
    /**
     * Steps run in order. The timer is stopped so the timeout task cannot run after close. The
     * duration is logged while shownAt and usingFallback still describe what was shown. The native
     * ad is released only when it is the one in use. Then the dialog is dismissed and the receiver
     * is dropped.
     */
    final void closeAd() {
        if (timer != null) {
            timer.cancel();
        }
        
        reportDismiss();
        if (!usingFallback && adManager != null) {
        	adManager.unregisterView();
            adManager.destroy();
        }
        dismiss();
        unregisterHomeReceiver();
    }

	/**
	 * Maps the error to a network, no-fill or other reason code and shows the fallback, unless the
	 * timeout has already handled it.
	 */
	@Override
	public void onAdError(NativeAd nativeAds, AdError adError) {
		if (timer != null) {
            timer.cancel();
        }
        
		if (!timedOut) {
			byte b = (byte) (adError == AdError.NETWORK_ERROR ? StatsReporter.REASON_NETWORK_ERROR : adError == AdError.NO_FILL ? StatsReporter.REASON_NO_FILL : StatsReporter.REASON_OTHER_ERROR);
			reportAction(b);
			
	        usingFallback = true;
	        fallbackAd = new PromotionPage();
	        bindFallbackAd();
		}
	}

	@Override
	public void onAdLoaded(NativeAd nativeAds) {
		if (timer != null) {
			timer.cancel();
        }
        
        if (!timedOut) {
			usingFallback = false;
			nativeAd = new PromotionPresenter(adManager);
			bindNativeAd();
			onAdShown();
		}
	}

	@Override
	public void onAdClicked(NativeAd nativeAds) {
		reportClick();
        closeAd();
	}
	
	@Override
	public void onBackPressed() {
	    closeAd();
	}
}
