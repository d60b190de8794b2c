package com.draviria.animaltown.ui.common;

/**
 * Countdown callback of a TimeCounter: notifyTimerUpdate() on each tick while time is left, and
 * endTimer() once the countdown reaches zero.
 */
public interface TimerListenter {

	public void notifyTimerUpdate();

	public void endTimer();
}
