/*
 * Draws a horizontal bar made of a left cap, a stretchable middle image and a right cap, laid out
 * in an inner table. The middle cell's width comes from mapping the value over [min, max] onto the
 * pixel width left between the caps. Progress only moves forward: updateProgress ignores values at
 * or below the last accepted one, and initialize resets the range and empties the bar.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;

public class ProgressBar extends Container{
	
	protected int minimumValue = 0;
	protected int maximumValue = 100;
	/**
	 * Pixel width available to the middle image. For example, a 200-wide background with two
	 * 10-wide caps gives 180.
	 */
	protected int totalChunks = 0;
	protected int midLevelAssetWidth = 0;
	
	protected float lastValue = 0;
	protected int lastProgress = 0;
	
	protected Table progressTable = new Container();
	/**
	 * Runs before either constructor body, so progressTable is already a cell when they set its
	 * alignment.
	 */
	private Cell<Table> progressTableCell = add(progressTable);
	
	protected TextureAssetImage leftCurve;
	protected TextureAssetImage rightCurve;
	protected TextureAssetImage midLevel;
	private Cell<TextureAssetImage> midLevelCell;
	
	
	public ProgressBar(int backgroundWidth, UiAsset progressBarValueAsset, UiAsset progressBarLeftCurveAsset, UiAsset progressBarRightCurveAsset) {
		super();
		progressTableCell.expandX().left();
		
		leftCurve = new TextureAssetImage(progressBarLeftCurveAsset);
		rightCurve = new TextureAssetImage(progressBarRightCurveAsset);
		midLevel = new TextureAssetImage(progressBarValueAsset);
		
		midLevelAssetWidth = progressBarValueAsset.getWidth();
		// Same formula as the background-asset constructor, but using the given width.
		totalChunks = (backgroundWidth - progressBarLeftCurveAsset.getWidth() - progressBarRightCurveAsset.getWidth());
		
		progressTable.add(leftCurve);
		midLevelCell = progressTable.add(midLevel);
		progressTable.add(rightCurve);
		// Starts the bar empty on a 0 to 100 range.
		initialize(0,100);
		touchable = false;
	}
	
	public ProgressBar(UiAsset progressBarBackgroundAsset, UiAsset progressBarValueAsset, UiAsset progressBarLeftCurveAsset, UiAsset progressBarRightCurveAsset) {
		super(progressBarBackgroundAsset);
		progressTableCell.expandX().left();
		
		leftCurve = new TextureAssetImage(progressBarLeftCurveAsset);
		rightCurve = new TextureAssetImage(progressBarRightCurveAsset);
		midLevel = new TextureAssetImage(progressBarValueAsset);
		
		midLevelAssetWidth = progressBarValueAsset.getWidth();
		totalChunks = (progressBarBackgroundAsset.getWidth() - progressBarLeftCurveAsset.getWidth() - progressBarRightCurveAsset.getWidth());
		
		progressTable.add(leftCurve);
		midLevelCell = progressTable.add(midLevel);
		progressTable.add(rightCurve);
		initialize(0,100);
		touchable = false;
	}
	
	public void padTopLeftCurve(int pad){
		((Cell)progressTable.getCells().get(0)).padTop(pad);
	}
	
	/**
	 * Narrows the width used by later updates only; the current middle width is not recomputed.
	 */
	public void decreaseTotalChunks(int decreaseNum){
		totalChunks -= decreaseNum;
	}
	
	public ProgressBar(UiAsset progressBarBackgroundAsset, UiAsset progressBarValueAsset, UiAsset progressBarLeftCurveAsset, UiAsset progressBarRightCurveAsset, int defaultMin, int defaultMax, int initialValue) {
		this(progressBarBackgroundAsset, progressBarValueAsset, progressBarLeftCurveAsset, progressBarRightCurveAsset);
		// lastValue is still -1 from initialize(0,100) and is not reset for the new range, so the
		// initial value must be above -1 to take effect.
		minimumValue = defaultMin;
		maximumValue = defaultMax;
		updateProgress(initialValue);
		touchable = false;
	}
	
	public ProgressBar(int backgroundWidth, UiAsset progressBarValueAsset, UiAsset progressBarLeftCurveAsset, UiAsset progressBarRightCurveAsset, int defaultMin, int defaultMax, int initialValue) {
		this(backgroundWidth, progressBarValueAsset, progressBarLeftCurveAsset, progressBarRightCurveAsset);
		minimumValue = defaultMin;
		maximumValue = defaultMax;
		updateProgress(initialValue);
		touchable = false;
	}
	
	public float getCurrentProgressValue(){
		return lastValue;
	}
	
	public void updateProgress(float value) {
		// For example, after 50 has been applied, a call with 40 or 50 changes nothing.
		if(value <= lastValue){
			return;
		}
		// For example, min 0, max 100, 180 chunks and value 25 gives 0.25 × 180 = 45 pixels. The
		// division is in float, so max equal to min gives infinity, which the int cast turns into
		// Integer.MAX_VALUE and the clamp below caps.
		int currentProgress = (int) (((value - minimumValue)/(maximumValue - minimumValue)) * totalChunks);
		if(currentProgress > totalChunks){
			currentProgress = totalChunks;
		}
		midLevelCell.width(currentProgress).fillX();
		// Forces the bar and its parents to lay out again with the new middle width.
		progressTable.invalidateHierarchy();
		lastProgress = currentProgress;
		lastValue = value;
	}
	
public void updateProgressBy(float value) {
	// Relative to the last accepted value, so a zero or negative step is ignored.
	updateProgress(lastValue + value);
}

	/**
	 * Replaces the range and empties the bar even after progress was made.
	 */
	public void initialize(int min, int max){
		minimumValue = min;
		maximumValue = max;
		// Resetting lastValue below min lets lower values apply again, and the call below
		// sets the width for min.
		lastValue = min - 1;
		updateProgress(min);
	}

	public void addTopPad(int pad) {
		// Pads the inner table's cell, moving the whole bar inside the container.
		progressTableCell.padTop(pad);
		
	}

	public void addPad(int top, int left, int bottom, int right) {
		progressTableCell.pad(top,left,bottom,right);
	}
}
