// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.actions;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** An action made of other actions. */
public abstract class CompositeAction extends Action {
	protected final List<Action> actions = new ArrayList<Action>();
	protected Actor target;

	public Actor getTarget () {
		return target;
	}

	/** Copies of the parts, or null when one cannot be copied. */
	protected Action[] copyActions () {
		Action[] copies = new Action[actions.size()];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = actions.get(i).copy();
			if (copies[i] == null) return null;
		}
		return copies;
	}
}
