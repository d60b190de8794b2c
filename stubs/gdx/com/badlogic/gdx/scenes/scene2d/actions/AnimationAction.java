// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Interpolator;

/** An action that changes its target over a duration, optionally eased by an interpolator. Start values are taken
 * from the target when the action first acts. */
public abstract class AnimationAction extends Action {
	protected float duration;
	protected float taken;
	protected Actor target;
	protected boolean done;
	protected boolean started;
	protected Interpolator interpolator;

	public void setTarget (Actor actor) {
		target = actor;
		taken = 0;
		done = false;
		started = false;
	}

	public Actor getTarget () {
		return target;
	}

	public boolean isDone () {
		return done;
	}

	public AnimationAction setInterpolator (Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	/** Reads the start values from the target. */
	protected abstract void begin ();

	/** Applies the progress (0..1, interpolated) to the target. */
	protected abstract void update (float percent);

	public void act (float delta) {
		if (done || target == null) return;
		if (!started) {
			started = true;
			begin();
		}
		taken += delta;
		float percent;
		if (taken >= duration) {
			taken = duration;
			done = true;
			percent = 1;
		} else
			percent = duration <= 0 ? 1 : taken / duration;
		if (interpolator != null) percent = done ? 1 : interpolator.getInterpolation(percent);
		update(percent);
	}

	public void finish () {
		super.finish();
		if (interpolator != null) interpolator.finished();
	}

	protected <T extends AnimationAction> T copyInterpolator (T action) {
		if (interpolator != null) action.setInterpolator(interpolator.copy());
		return action;
	}
}
