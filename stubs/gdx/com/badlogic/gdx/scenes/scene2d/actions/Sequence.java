// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Runs its actions one after another; each is finished (its listener told) when it is done. */
public class Sequence extends CompositeAction {
	protected int index;
	private boolean currentStarted;

	public static Sequence $ (Action... actions) {
		Sequence sequence = new Sequence();
		for (Action action : actions)
			sequence.actions.add(action);
		return sequence;
	}

	public void setTarget (Actor actor) {
		target = actor;
		index = 0;
		currentStarted = false;
	}

	public void act (float delta) {
		if (index >= actions.size()) return;
		Action current = actions.get(index);
		if (!currentStarted) {
			currentStarted = true;
			current.setTarget(target);
		}
		current.act(delta);
		if (current.isDone()) {
			index++;
			currentStarted = false;
			current.finish();
		}
	}

	public boolean isDone () {
		return index >= actions.size();
	}

	public Action copy () {
		Action[] copies = copyActions();
		return copies == null ? null : $(copies);
	}
}
