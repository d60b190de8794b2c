// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Waits, then runs its action (if any) to its end. */
public class Delay extends Action {
	protected Action action;
	protected float duration;
	protected float taken;
	protected Actor target;
	private boolean actionStarted;

	public static Delay $ (float duration) {
		return $(null, duration);
	}

	public static Delay $ (Action action, float duration) {
		Delay delay = new Delay();
		delay.action = action;
		delay.duration = duration;
		return delay;
	}

	public void setTarget (Actor actor) {
		target = actor;
		taken = 0;
		actionStarted = false;
	}

	public Actor getTarget () {
		return target;
	}

	public void act (float delta) {
		if (taken < duration) {
			taken += delta;
			if (taken < duration) return;
			delta = taken - duration;
		}
		if (action == null) return;
		if (!actionStarted) {
			actionStarted = true;
			action.setTarget(target);
		}
		if (!action.isDone()) action.act(delta);
	}

	public boolean isDone () {
		return taken >= duration && (action == null || actionStarted && action.isDone());
	}

	public void finish () {
		if (action != null) action.finish();
		super.finish();
	}

	public Action copy () {
		if (action == null) return $(duration);
		Action inner = action.copy();
		return inner == null ? null : $(inner, duration);
	}
}
