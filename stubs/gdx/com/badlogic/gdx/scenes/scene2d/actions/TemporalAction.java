// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Runs one action over and over: each round uses a fresh copy of it (or the action itself, restarted, when it
 * cannot be copied). */
public abstract class TemporalAction extends Action {
	protected Action action;
	protected Actor target;
	protected Action current;
	protected int rounds;

	public void setTarget (Actor actor) {
		target = actor;
		current = null;
		rounds = 0;
	}

	public Actor getTarget () {
		return target;
	}

	/** Acts the current round; returns true when a round has just ended. */
	protected boolean actRound (float delta) {
		if (current == null) {
			Action next = rounds == 0 ? action : action.copy();
			current = next != null ? next : action;
			current.setTarget(target);
		}
		current.act(delta);
		if (!current.isDone()) return false;
		rounds++;
		return true;
	}
}
