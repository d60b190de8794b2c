// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Runs its action again and again; never done. */
public class Forever extends TemporalAction {
	public static Forever $ (Action action) {
		Forever forever = new Forever();
		forever.action = action;
		return forever;
	}

	public void act (float delta) {
		if (actRound(delta)) {
			current.callActionCompletedListener();
			current = null;
		}
	}

	public boolean isDone () {
		return false;
	}

	public Action copy () {
		Action inner = action.copy();
		return inner == null ? null : $(inner);
	}
}
