// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Runs its actions together; done when all are done. Each is finished (its listener told) when it is done. */
public class Parallel extends CompositeAction {
	protected boolean[] finished;

	public static Parallel $ (Action... actions) {
		Parallel parallel = new Parallel();
		for (Action action : actions)
			parallel.actions.add(action);
		return parallel;
	}

	public void setTarget (Actor actor) {
		target = actor;
		finished = null;
	}

	public void act (float delta) {
		if (finished == null) {
			finished = new boolean[actions.size()];
			for (Action action : actions)
				action.setTarget(target);
		}
		for (int i = 0; i < finished.length; i++) {
			if (finished[i]) continue;
			Action action = actions.get(i);
			action.act(delta);
			if (action.isDone()) {
				finished[i] = true;
				action.finish();
			}
		}
	}

	public boolean isDone () {
		if (finished == null) return actions.isEmpty();
		for (boolean f : finished)
			if (!f) return false;
		return true;
	}

	public Action copy () {
		Action[] copies = copyActions();
		return copies == null ? null : $(copies);
	}
}
