/*
 * Shows the time left until expiryTime as a zero-padded HH:MM:SS label on this container,
 * recomputed from the server epoch clock on every act. Hours are not wrapped into days, so 93784
 * seconds left reads 26:03:04.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.util.Utility;

public class UiTimer extends Container {

	private int hours;
	private int mins;
	private int seconds;

	private Label.LabelStyle timerLabelStyle;
	private Label timeLabel;

	private long expiryTime;

	public UiTimer(UiAsset asset, long expiryTime, Label.LabelStyle timerLabelStyle, int padding) {
		super(asset);
		this.timerLabelStyle = timerLabelStyle;
		this.expiryTime = expiryTime;
		updateTimerValues();
		constructTimerLabel(padding);
	}

	public UiTimer(UiAsset asset, long expiryTime, Label.LabelStyle timerLabelStyle, int paddingLeft, int paddingTop) {
		super(asset);
		this.timerLabelStyle = timerLabelStyle;
		this.expiryTime = expiryTime;
		updateTimerValues();
		constructTimerLabel(paddingLeft, paddingTop);
	}

	private void updateTimerValues() {
		long diffTime = expiryTime - Utility.getCurrentEpochTimeOnServer();
		// A passed expiry shows 00:00:00 rather than negative parts.
		if (diffTime < 0) {
			diffTime = 0;
			hours = mins = seconds = 0;
		}
		hours = (int)diffTime/3600;
		// Minutes are taken modulo 60, so they restart after each full hour.
		mins = (((int)(diffTime/60)) % 60);
		seconds = (int)diffTime%60;
	}

	private void constructTimerLabel(int padding) {
		timeLabel = new Label(String.format("%02d", hours) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", seconds), timerLabelStyle);
		// 1 = centered alignment
		timeLabel.setAlignment(1);
		add(timeLabel).padLeft(padding).center().expand();
	}

	private void constructTimerLabel(int paddingLeft, int paddingTop) {
		timeLabel = new Label(String.format("%02d", hours) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", seconds), timerLabelStyle);
		timeLabel.setAlignment(1);
		// Same label as the single-padding version, but with separate left and top padding.
		add(timeLabel).padLeft(paddingLeft).padTop(paddingTop).center().expand();
	}

	private void updateTimerText() {
		updateTimerValues();
		timeLabel.setText(String.format("%02d", hours) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", seconds));
	}

	@Override
	public void act(float delta) {
		updateTimerText();
		super.act(delta);
	}

	public void setExpiryTime(long expiryTime) {
		// Only stores the value; the label changes on the next act.
		this.expiryTime = expiryTime;
	}
}
