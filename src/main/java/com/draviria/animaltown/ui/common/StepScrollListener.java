package com.draviria.animaltown.ui.common;

/**
 * Scrolls a list by one row per call, driven by the arrow buttons of a StepScrollBox.
 */
public interface StepScrollListener {

	public void stepScrollUp();

	public void stepScrollDown();
}
