// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Runs its action a number of times, one after another. */
public class Repeat extends TemporalAction {
	protected int times;

	public static Repeat $ (Action action, int times) {
		Repeat repeat = new Repeat();
		repeat.action = action;
		repeat.times = times;
		return repeat;
	}

	public void act (float delta) {
		if (isDone()) return;
		if (actRound(delta)) {
			if (rounds < times) {
				current.finish();
				current = null;
			}
		}
	}

	public boolean isDone () {
		return rounds >= times;
	}

	public void finish () {
		if (current != null) current.finish();
		super.finish();
	}

	public Action copy () {
		Action inner = action.copy();
		return inner == null ? null : $(inner, times);
	}
}
