/*
 * Shows the time left until an expiry epoch time as days, hours and minutes, using unit strings
 * from UiText and the server epoch clock. findTimerValues breaks expiryTime minus currentEpochTime
 * into units and builds currentTime. In seconds-counter mode, act recomputes it every frame and
 * calls endTimer once. Otherwise act refreshes at most once per minute and calls endTimer or
 * notifyTimerUpdate.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.util.Utility;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

public class TimeCounter extends Label {

	private long diffTime;
	private String currentTime;
	private long expiryTime;
	private boolean isSecondsCounter = false;
	private boolean truncateSpace = false;
	private boolean showMinutes = true;
	private String dayStr = "d";
	private String minuteStr = "m";
	private boolean showExpandedLabel = false;

	private int days, hours, mins, seconds;

	private TimerListenter listener;
	private boolean isDayAndHourPresent = false;
	private long lastSetTime = 0;
	private boolean endTimerSent = false;
	private long currentEpochTime = 0;

	public TimeCounter(LabelStyle timerStyle, long time, TimerListenter listener) {
		super("", timerStyle);
		// The 60-second offset shifts both display and expiry: with time 90 seconds ahead, diff is
		// 150 and the label shows 2 minutes. In act, endTimer fires once diffTime drops below 60,
		// that is once the given time has passed.
		this.expiryTime = 60 + time;
		currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		this.listener = listener;
		findTimerValues();
		this.setText(currentTime);
	}

	public TimeCounter(LabelStyle timerStyle, long time, TimerListenter listener, long currentEpochTime) {
		super("", timerStyle);
		// With a Japanese locale the given style is replaced by BOLD_10_WHITE; the six- and
		// seven-argument constructors also get this through delegation.
		if(IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.JAPANESE.getLocaleCode()))
			setStyle(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_10_WHITE, false));

		this.expiryTime = 60 + time;
		this.currentEpochTime = currentEpochTime;
		this.listener = listener;
		findTimerValues();
		this.setText(currentTime);
	}
	//used for seconds counter
	public TimeCounter(LabelStyle timerStyle, long time, TimerListenter listener, long currentEpochTime, boolean notAdding60) {
		super("", timerStyle);
		if(IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.JAPANESE.getLocaleCode()))
			setStyle(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_10_WHITE, false));

		// Here expiryTime is kept as given, and act recomputes on every frame.
		isSecondsCounter = notAdding60;
		this.expiryTime = time;
		this.currentEpochTime = currentEpochTime;
		this.listener = listener;
		findTimerValues();
		this.setText(currentTime);
	}
	public void setTimer(long time){
		this.expiryTime = 60 + time;
		currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		// Clearing endTimerSent lets a seconds counter fire endTimer again; lastSetTime is kept,
		// so minute mode still refreshes on its own schedule.
		endTimerSent = false;
		findTimerValues();
		this.setText(currentTime);
	}

	public TimeCounter(LabelStyle timerStyle, long time, TimerListenter listener, boolean truncateSpace, boolean forceMinute, long currentTime) {
		this(timerStyle, time, listener, currentTime);
		// These fields are set after the delegated constructor has already rendered the text, so
		// they only take effect from the next findTimerValues.
		this.truncateSpace = truncateSpace;
		this.showMinutes = forceMinute;
	}

	public TimeCounter(LabelStyle timerStyle, long time, TimerListenter listener, boolean truncateSpace, boolean forceMinute, long currentTime, boolean showExpandedLabel) {
		this(timerStyle, time, listener, currentTime);
		this.truncateSpace = truncateSpace;
		this.showMinutes = forceMinute;
		this.showExpandedLabel = showExpandedLabel;
	}
	
	protected void findTimerValues() {
		diffTime = expiryTime - currentEpochTime;
		currentTime = "";
		String dayStr = "";
		String minStr = "";
		String hrStr = "";
		if(showExpandedLabel) {
			dayStr = UiText.TIMER_DAY_LONG.getText();
			minStr = UiText.TIMER_MINUTE_LONG.getText();
			hrStr = UiText.TIMER_HOUR_LONG.getText();
		} else {
			dayStr = UiText.TIMER_DAY.getText();
			minStr = UiText.TIMER_MINUTE.getText();
			hrStr = UiText.TIMER_HOUR.getText();
		}
		// Example: a diff of 93784 seconds adds one day, leaving 7384, then two hours, leaving
		// 184; the three minutes are added only if showMinutes is true, and the four seconds never
		// reach the text.
		if (diffTime/(3600*24) >= 1) {
			currentTime += diffTime/(3600*24) + ((truncateSpace)?dayStr:(dayStr+" "));
			days = (int)diffTime/(3600*24);
			diffTime = diffTime%(3600*24);
			isDayAndHourPresent = true;
		} else {
			isDayAndHourPresent = false;
		}
		if (diffTime/3600 >= 1) {
			currentTime += diffTime/3600 + ((truncateSpace)?hrStr:(hrStr+" "));
			hours = (int)diffTime/3600;
			diffTime = diffTime%3600;
			isDayAndHourPresent = isDayAndHourPresent;
		} else {
			isDayAndHourPresent = false;
		}
	    // showMinutes becomes true whenever day and hour are not both present, and once true it
	    // stays true for later calls.
	    showMinutes = showMinutes || ((isDayAndHourPresent)?false:true);
		if (diffTime/60 >= 1 && showMinutes) {
			currentTime +=  diffTime/60 + ((truncateSpace)?minStr:(minStr+" "));
			mins = (int)diffTime/60;
			diffTime = diffTime%60;
		}
		if (diffTime > 0) {
			seconds = (int)diffTime;
		}
		// Restores the full remaining seconds, since the steps above cut diffTime down to a
		// remainder; act compares this value. A passed expiry fails every check and leaves the
		// text empty.
		diffTime = expiryTime - currentEpochTime;
	}

	@Override
	public void act(float delta) {
		currentEpochTime = Utility.getCurrentEpochTimeOnServer();
		if(isSecondsCounter){
			findTimerValues();
			this.setText(currentTime);
			lastSetTime = currentEpochTime;
			if (diffTime <= 0 && !endTimerSent) {
				endTimerSent = true;
				if (listener != null)
					listener.endTimer();
			}
		}
		else {
			// lastSetTime starts at 0, so the first act refreshes for any epoch time above 60;
			// after that, text and listener update only once more than 60 seconds have passed.
			if (currentEpochTime - lastSetTime > 60) {
				findTimerValues();
				this.setText(currentTime);
				lastSetTime = currentEpochTime;
				if (listener != null) {
					// No flag guards this branch, so endTimer is called again on every later
					// refresh after expiry.
					if (diffTime < 60)
						listener.endTimer();
					else
						listener.notifyTimerUpdate();
				}
			}
		}
	}
}
