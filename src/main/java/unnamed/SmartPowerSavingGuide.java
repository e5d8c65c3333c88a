/*
 * A singleton full-screen overlay that walks the user through a three-step tip with an animated
 * hand. show() inflates the layout, dims the screen and wires the touch and button listeners. It
 * builds two view-animation sets once, adds the view to the window manager and starts the
 * translate cycle. The helper listener classes work through this object's package-private fields:
 * step (0, 1 or 2) picks the images and the hand path, and each listener advances it as its
 * animation ends. The animation methods dereference the view fields directly, so show() must have
 * run before they are called.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.alterel.battery.R;

public class SmartPowerSavingGuide extends OverlayWindow {
	private final static String TAG = SmartPowerSavingGuide.class.getSimpleName();
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static SmartPowerSavingGuide instance;
	private Button footerButton;

	/**
	 * Background tip picture; TipCycleListener changes it from tipIcons each time the step
	 * advances.
	 */
	ImageView contentBackground;
	/**
	 * Both animation sets run on this view, and its drawable is taken from highlightIcons[step].
	 */
	ImageView contentImage;
	ImageView handIcon;
	/**
	 * Hidden each time a translate pass starts.
	 */
	ImageView contentSwitchEnabler;
	/**
	 * Both sets are built on the first show and kept afterwards. Their listeners read the view
	 * fields through this object when they fire, so they still act on the views inflated by a
	 * later show.
	 */
	AnimationSet fadingAnimations;
	AnimationSet translateAnimations;
	/**
	 * Current tip step, 0 to 2. It indexes highlightIcons and picks the hand path in playHandStep;
	 * the listeners wrap it from 2 back to 0.
	 */
	int step = 0;
	private boolean autoPlay = true;

	/**
	 * Keeps the application context, which lives as long as the process, instead of the caller's
	 * context.
	 */
	public SmartPowerSavingGuide(Context context) {
		super(context);
		this.context = context.getApplicationContext() ;
	}

	/**
	 * Synchronized so concurrent first calls create only one guide. Later calls ignore their
	 * context argument and return the existing instance.
	 */
	public static synchronized SmartPowerSavingGuide getInstance(Context context) {
		if (instance == null) {
			instance = new SmartPowerSavingGuide(context);
		}

		return instance;
	}
	@Override
	public void showDelayed() {
		Message msg = Message.obtain();
		msg.what = 0 ;

		if (isShowingOnTop() ) {
			contentView.setVisibility(View.VISIBLE);

		} else {
			handler.sendMessageDelayed(msg , 500);
		}
	}
	@Override
	public void hide() {
		// Any exception from removal, such as when the view is not attached, is swallowed. The
		// showing flag is cleared either way.
		try {
			windowManager.removeView(contentView);
		} catch (Exception e) {
			
		}
		setShowingOnTop(false);
	}
	/**
	 * Background pictures for the three tips; TipCycleListener picks the index one ahead of the
	 * new step.
	 */
	int[] tipIcons = new int[] {
			R.drawable.s1, R.drawable.s2, R.drawable.s3};
	/**
	 * Highlight overlay for each step, indexed directly by step.
	 */
	int[] highlightIcons = new int[] {R.drawable.s1_hightlight, R.drawable.s2_hightlight, R.drawable.s3_hightlight};

	@Override
	protected void show() {
		WindowManager.LayoutParams layoutParams;
		// Removes any earlier overlay first, so repeated calls replace the view instead of
		// stacking copies.
		hide();
		
		// A fresh view tree is inflated on every show, so each view field is rebound here.
		contentView = inflateLayout(R.layout.accessibility_guide_tip);
		footerButton = (Button) contentView.findViewById(R.id.footer_button);
		contentBackground = (ImageView) contentView
				.findViewById(R.id.content_background);
		contentImage = (ImageView) contentView
				.findViewById(R.id.content_imageview);
		handIcon = (ImageView) contentView.findViewById(R.id.hand_icon);
		contentSwitchEnabler = (ImageView) contentView
				.findViewById(R.id.content_switch_enabler);
		
		layoutParams = createLayoutParams();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		if (DeviceInfo.getSdkVersion() >= 15) {
			layoutParams.x = 0;
			layoutParams.y = 0;
			layoutParams.gravity = Gravity.CENTER;
		} else {
			layoutParams.x = 0;
			layoutParams.y = 0;
			layoutParams.gravity = Gravity.CENTER;
		}

		// This listener swallows every touch, so the screen below stays inactive while the guide
		// is up.
		contentView.setOnTouchListener(new GuideTouchListener(this) );
		footerButton.setOnClickListener(new GuideClickListener(this) );

		// ARGB black at alpha 0x4C (76 of 255, about 30%), which dims the screen behind the tip.
		contentView.setBackgroundColor(0x4C000000);
		contentImage.setImageResource(highlightIcons[0]);
		contentImage.setVisibility(View.INVISIBLE);
		
		// Built only when missing; each builder also hides handIcon as a side effect.
		if (fadingAnimations == null ) {
			fadingAnimations = getFadingAnimationSet();
		}
		if (translateAnimations == null) {
			translateAnimations = getTranslateAnimationSet() ;
		}

		try {
			// If adding the window fails, this returns before the showing flag is set, so no
			// animation starts.
			windowManager.addView(contentView, layoutParams);

		} catch (Exception e) {
			return;
		}
		setShowingOnTop(true) ;

		startTranslateAnimation();
		// With true, this resets step to 0, hides the hand and starts a set that has no child
		// animations, only its listener.
		playDismissAnimation(true);

	}

	/**
	 * Builds the set that drives the tip cycle. The translate-out waits 700 ms and runs 500 ms,
	 * and the set adds its own 500 ms offset. When the inner animation ends, TipCycleListener
	 * advances the step and restarts this set.
	 */
	private AnimationSet getTranslateAnimationSet() {
		Animation translateOutAnimation = AnimationUtils.loadAnimation(
				context, R.anim.accessibility_guide_translate_out);
		translateOutAnimation.setStartOffset(700);
		translateOutAnimation.setDuration(500);
		handIcon.setVisibility(View.INVISIBLE);
		translateOutAnimation
				.setAnimationListener(new TipCycleListener(this) );

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(translateOutAnimation);
		animationSet.setStartOffset(500);
		animationSet.setRepeatCount(1);
		return animationSet;
	}

	/**
	 * setAnimation binds the set to the content image and start() rewinds it. A call from
	 * TipCycleListener therefore replays the same set from its beginning.
	 */
	public void startTranslateAnimation() {
		contentSwitchEnabler.setVisibility(View.INVISIBLE);
		handIcon.setImageResource(R.drawable.icon_smart_power_saving_hand);
		contentImage.setAnimation(translateAnimations);
		translateAnimations.start();
	}

	/**
	 * Fade-in followed by fade-out. The fade-out's offset is the fade-in duration plus 1000 ms, so
	 * the image holds for a second; a 500 ms fade-in, for example, gives a fade-out starting at
	 * 1500 ms. FadeOutListener advances the step when the fade-out ends.
	 */
	private AnimationSet getFadingAnimationSet() {
		Animation fadingInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.accessibility_guide_fade_in);
		Animation fadingOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.accessibility_guide_fade_out);
		fadingOutAnimation.setStartOffset(fadingInAnimation.getDuration()
				+ 1000);
		handIcon.setVisibility(View.INVISIBLE);
		fadingOutAnimation.setAnimationListener(new FadeOutListener(this));

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(fadingInAnimation);
		animationSet.addAnimation(fadingOutAnimation);
		animationSet.setRepeatCount(1);
		return animationSet;
	}

	/**
	 * Replaces whatever view animation the content image had, since a view holds only one at a
	 * time.
	 */
	public void startFadingAnimation() {
		autoPlay = true;
		contentImage.setAnimation(fadingAnimations);
		fadingAnimations.start();
	}

	/**
	 * Scales both axes from start to end over 300 ms with the quadratic ease-in, applying each
	 * frame to the view through ScaleUpdateListener. The holder names "scaleX" and "scaleY" are
	 * the keys that listener reads back.
	 */
	private ValueAnimator createScaleAnimator(View view, float startx,
			float starty, float endx, float endy) {
		PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder
				.ofFloat("scaleX", startx, endx);
		PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder
				.ofFloat("scaleY", starty, endy);
		final ValueAnimator valueAnimator = ValueAnimator
				.ofPropertyValuesHolder(scaleXPropertyValuesHolder,
						scaleYPropertyValuesHolder);
		valueAnimator.addUpdateListener(new ScaleUpdateListener(this, view) );
		valueAnimator.setInterpolator(new SquareInterpolator(this));
		valueAnimator.setDuration(300L);
		valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
		return valueAnimator;
	}

	/**
	 * With drawableID -1, the view is made visible and its alpha runs 0 to 1 at the default
	 * duration. With any other ID, the drawable is swapped at once and the started set has no
	 * child animations.
	 */
	final void fadeInImage(ImageView iv_target, int drawableID) {
		final AnimatorSet animatorSet = new AnimatorSet();
		final ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(
				iv_target, View.ALPHA, new float[] { 0.0F, 1.0F });

		if (drawableID == -1) {
			iv_target.setVisibility(View.VISIBLE);
			animatorSet.play(objectAnimatorAlpha);
		} else {
			iv_target.setImageResource(drawableID);
		}

		animatorSet.setTarget(iv_target);
		animatorSet.start();
	}

	/**
	 * Moves the hand over 700 ms on both axes at once, from the current step's start offsets (sx,
	 * sy) to its target offsets (tx, ty). A step outside 0 to 2 leaves both animators null, and
	 * the setDuration calls then throw.
	 */
	public void playHandStep() {

		AnimatorSet animatorSet = new AnimatorSet();

		ObjectAnimator objectAnimatorY = null;
		ObjectAnimator objectAnimatorX = null;
		switch (step) {
		case 0:
			objectAnimatorX = ObjectAnimator.ofFloat(handIcon, "translationX",
					new float[] {
							getResources().getDimension(
									R.dimen.smart_power_saving_step_start_sx),
							getResources().getDimension(
									R.dimen.smart_power_saving_step_start_tx) });
			objectAnimatorY = ObjectAnimator.ofFloat(handIcon, "translationY",
					new float[] {
							getResources().getDimension(
									R.dimen.smart_power_saving_step_start_sy),
							getResources().getDimension(
									R.dimen.smart_power_saving_step_start_ty) });
			break;
		case 1:
			objectAnimatorX = ObjectAnimator.ofFloat(handIcon, "translationX",
					new float[] {
							getResources().getDimension(
									R.dimen.smart_power_saving_step_1_sx),
							getResources().getDimension(
									R.dimen.smart_power_saving_step_1_tx) });
			objectAnimatorY = ObjectAnimator.ofFloat(handIcon, "translationY",
					new float[] {
							getResources().getDimension(
									R.dimen.smart_power_saving_step_1_sy),
							getResources().getDimension(
									R.dimen.smart_power_saving_step_1_ty) });
			break;
		case 2:
			objectAnimatorX = ObjectAnimator.ofFloat(handIcon, "translationX",
					new float[] {
							getResources().getDimension(
									R.dimen.smart_power_saving_step_2_sx),
							getResources().getDimension(
									R.dimen.smart_power_saving_step_2_tx) });
			objectAnimatorY = ObjectAnimator.ofFloat(handIcon, "translationY",
					new float[] {
							getResources().getDimension(
									R.dimen.smart_power_saving_step_2_sy),
							getResources().getDimension(
									R.dimen.smart_power_saving_step_2_ty) });
			break;
		}
		objectAnimatorX.setDuration(700);
		objectAnimatorY.setDuration(700);

		// The listener sits on the set, so it fires once, after both axes finish.
		animatorSet.addListener(new HandShineListener(this));
		animatorSet.play(objectAnimatorX).with(objectAnimatorY);
		// Shows the plain hand while it moves; HandShineListener applies the shining one at the
		// end.
		handIcon.setImageResource(R.drawable.icon_smart_power_saving_hand);
		animatorSet.setTarget(handIcon);
		animatorSet.start();
	}

	/**
	 * With resetIcon true, this only resets step and hides the hand, starting an empty set so the
	 * panel listener still gets its callbacks. With false, it spins the content view a full turn,
	 * slides it by the dlg_translate_x dimension and shrinks it to zero. The spin and slide last
	 * 1000 ms, but the scale lasts only 300 ms, so the view vanishes while it is still turning.
	 */
	public void playDismissAnimation(boolean resetIcon) {

		AnimatorSet animatorSet = new AnimatorSet();

		if (resetIcon) {
			step = 0;
			handIcon.setVisibility(View.INVISIBLE);
		}
		animatorSet.addListener(new PanelAnimationListener( this, resetIcon));
		if (!resetIcon) {

			ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(
					contentView, "translationX", new float[] {
							0.0F,
							((getResources()
									.getDimension(R.dimen.smart_power_saving_dlg_translate_x))) });
			objectAnimatorX.setDuration(1000);
			ObjectAnimator objectAnimatorRotation = ObjectAnimator.ofFloat(
					contentView, "rotation", new float[] { 0, 360 });
			objectAnimatorRotation.setDuration(1000);

			ValueAnimator scaleValueAnimator = createScaleAnimator(contentView,
					1F, 1F, 0F, 0F);
			animatorSet.playTogether(objectAnimatorX, objectAnimatorRotation,
					scaleValueAnimator);
		}

		animatorSet.setTarget(contentView);
		animatorSet.start();
	}

}
