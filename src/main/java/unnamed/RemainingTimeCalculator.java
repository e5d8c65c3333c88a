package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;

/**
 * Builds the text of a time given in minutes, such as "12h 5m", the unit letters drawn at
 * unitRatio of the number size. The chain methods return this; format, build and toText give
 * the text.
 */
public class RemainingTimeCalculator {
	private final float totalMinutes;
	private final float unitRatio;
	private final SpannableStringBuilder text = new SpannableStringBuilder();
	private String separator = " ";
	private int hours;
	private int minutes;
	private boolean calculated;
	private boolean timeAppended;

	public RemainingTimeCalculator(float totalMinutes, float unitRatio) {
		this.totalMinutes = totalMinutes;
		this.unitRatio = unitRatio;
	}

	/** Splits the total into whole hours and the minutes left over, rounding to the minute. */
	public RemainingTimeCalculator calculate() {
		int total = Math.round(totalMinutes);
		hours = total / 60;
		minutes = total % 60;
		calculated = true;
		return this;
	}

	/** Keeps both parts at 0 or above (a negative estimate shows as 0m). */
	public RemainingTimeCalculator normalize() {
		if (!calculated) {
			calculate();
		}
		if (hours < 0 || minutes < 0) {
			hours = 0;
			minutes = 0;
		}
		return this;
	}

	public RemainingTimeCalculator setSeparator(String separator) {
		this.separator = separator;
		return this;
	}

	public RemainingTimeCalculator useDefaultSeparator() {
		return setSeparator(" ");
	}

	/** Appends plain text before (or after) the time. */
	public RemainingTimeCalculator appendText(String plain) {
		text.append(plain);
		return this;
	}

	/** Appends the hours, even when 0. */
	public RemainingTimeCalculator showHours() {
		if (!calculated) {
			calculate();
		}
		appendPart(hours, R.string.time_h);
		return this;
	}

	/** Appends the minutes, after the separator when the hours are shown. */
	public RemainingTimeCalculator showMinutes() {
		if (!calculated) {
			calculate();
		}
		if (timeAppended) {
			text.append(separator);
		}
		appendPart(minutes, R.string.time_m);
		return this;
	}

	/** Appends the time (hours only when above 0) and returns the whole text. */
	public CharSequence format() {
		normalize();
		if (hours > 0) {
			showHours();
		}
		showMinutes();
		return text;
	}

	public RemainingTimeCalculator formatTime() {
		format();
		return this;
	}

	/** Returns the text, formatting the time first if no part of it was appended yet. */
	public CharSequence build() {
		if (!timeAppended) {
			format();
		}
		return text;
	}

	public CharSequence toText() {
		return build();
	}

	@Override
	public String toString() {
		return build().toString();
	}

	private void appendPart(int value, int unitId) {
		text.append(String.valueOf(value));
		int start = text.length();
		text.append(CMBatteryApp.getApp().getString(unitId));
		text.setSpan(new RelativeSizeSpan(unitRatio), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeAppended = true;
	}
}
