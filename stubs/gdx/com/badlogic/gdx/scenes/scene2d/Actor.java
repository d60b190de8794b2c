// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.PooledLinkedList;

/** A node of the scene graph: position, size, origin, scale, rotation, colour, name and actions. Coordinates are y up,
 * relative to the parent. */
public abstract class Actor {
	public Group parent;
	public Stage stage;
	public final String name;
	public boolean touchable = true;
	public boolean visible = true;
	public float x;
	public float y;
	public float width;
	public float height;
	public float originX;
	public float originY;
	public float scaleX = 1;
	public float scaleY = 1;
	public float rotation;
	public final Color color = new Color(1, 1, 1, 1);
	protected PooledLinkedList<Action> actions = new PooledLinkedList<Action>(10);
	boolean toRemove;

	public Actor () {
		this(null);
	}

	public Actor (String name) {
		this.name = name;
	}

	public abstract void draw (SpriteBatch batch, float parentAlpha);

	/** Returns the actor at the point (in this actor's coordinates), or null. */
	public abstract Actor hit (float x, float y);

	public boolean touchDown (float x, float y, int pointer) {
		return false;
	}

	public void touchUp (float x, float y, int pointer) {
	}

	public void touchDragged (float x, float y, int pointer) {
	}

	/** Runs the actions; a finished action is told to finish and removed. */
	public void act (float delta) {
		actions.iter();
		Action action;
		while ((action = actions.next()) != null) {
			action.act(delta);
			if (action.isDone()) {
				actions.remove();
				action.finish();
			}
		}
	}

	public void action (Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	public void clearActions () {
		actions.clear();
	}

	/** Marked actors are removed by their parent after it has acted. */
	public void markToRemove (boolean remove) {
		toRemove = remove;
	}

	public void remove () {
		if (parent != null) parent.removeActor(this);
	}

	public String toString () {
		String s = name != null ? name : getClass().getSimpleName();
		return s.length() > 0 ? s : getClass().getName();
	}
}
