package com.draviria.animaltown.ui.common;

/**
 * Receives the fling gestures that a Container's gesture detector reports. The velocities are in
 * pixels per second. The return value says whether the fling was used.
 */
public interface IFlingListener {

	public boolean fling(float velocityX, float velocityY);
}
