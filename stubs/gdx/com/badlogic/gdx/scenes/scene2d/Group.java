// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/** An actor holding child actors, drawn and hit in order (the last added is on top). A group draws nothing itself. */
public class Group extends Actor {
	public static boolean debug = false;

	protected final List<Actor> children = new ArrayList<Actor>();
	private final Vector2 point = new Vector2();

	public Group () {
		super();
	}

	public Group (String name) {
		super(name);
	}

	/** Acts itself, then its children; children marked to remove are removed. */
	public void act (float delta) {
		super.act(delta);
		Actor[] list = children.toArray(new Actor[children.size()]);
		for (Actor child : list) {
			if (child.parent != this) continue;
			child.act(delta);
			if (child.toRemove) {
				child.toRemove = false;
				removeActor(child);
			}
		}
	}

	public void draw (SpriteBatch batch, float parentAlpha) {
		Actor[] list = children.toArray(new Actor[children.size()]);
		for (Actor child : list)
			if (child.visible) child.draw(batch, parentAlpha * color.a);
	}

	/** The topmost visible, touchable child (or descendant) at the point, in this group's coordinates. */
	public Actor hit (float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.visible || !child.touchable) continue;
			toChildCoordinates(child, x, y, point);
			Actor hit = child.hit(point.x, point.y);
			if (hit != null) return hit;
		}
		return null;
	}

	/** Offers the touch to the children under the point, topmost first, until one takes it. The deepest actor that took
	 * it gets the stage's touch focus. */
	public boolean touchDown (float x, float y, int pointer) {
		if (!touchable || !visible) return false;
		if (debug && Gdx.app != null) Gdx.app.debug("Group", name + ": " + x + ", " + y);
		for (int i = children.size() - 1; i >= 0; i--) {
			if (i >= children.size()) continue;
			Actor child = children.get(i);
			if (!child.visible || !child.touchable) continue;
			Vector2 p = new Vector2();
			toChildCoordinates(child, x, y, p);
			if (child.hit(p.x, p.y) == null) continue;
			if (child.touchDown(p.x, p.y, pointer)) {
				if (stage != null && stage.getTouchFocus(pointer) == null) stage.setTouchFocus(child, pointer);
				return true;
			}
		}
		return false;
	}

	public void addActor (Actor actor) {
		if (actor.parent != null) actor.parent.removeActor(actor);
		children.add(actor);
		adopt(actor);
	}

	public void addActorAt (int index, Actor actor) {
		if (actor.parent != null) actor.parent.removeActor(actor);
		children.add(Math.max(0, Math.min(index, children.size())), actor);
		adopt(actor);
	}

	/** Adds actor just below actorBefore. */
	public void addActorBefore (Actor actorBefore, Actor actor) {
		if (actor.parent != null) actor.parent.removeActor(actor);
		int index = children.indexOf(actorBefore);
		children.add(Math.max(0, index), actor);
		adopt(actor);
	}

	/** Adds actor just above actorAfter. */
	public void addActorAfter (Actor actorAfter, Actor actor) {
		if (actor.parent != null) actor.parent.removeActor(actor);
		int index = children.indexOf(actorAfter);
		if (index < 0)
			children.add(actor);
		else
			children.add(index + 1, actor);
		adopt(actor);
	}

	private void adopt (Actor actor) {
		actor.parent = this;
		setStage(actor, stage);
	}

	static void setStage (Actor actor, Stage stage) {
		if (actor.stage != null && actor.stage != stage) actor.stage.unfocus(actor);
		actor.stage = stage;
		if (actor instanceof Group) for (Actor child : ((Group)actor).children)
			setStage(child, stage);
	}

	public void removeActor (Actor actor) {
		if (!children.remove(actor)) return;
		actor.parent = null;
		setStage(actor, null);
	}

	public void clear () {
		Actor[] list = children.toArray(new Actor[children.size()]);
		children.clear();
		for (Actor child : list) {
			child.parent = null;
			setStage(child, null);
		}
	}

	/** A child with the name, else the first match among the child groups (depth first). */
	public Actor findActor (String name) {
		if (name == null) return null;
		for (int i = 0; i < children.size(); i++)
			if (name.equals(children.get(i).name)) return children.get(i);
		for (int i = 0; i < children.size(); i++) {
			Actor child = children.get(i);
			if (child instanceof Group) {
				Actor actor = ((Group)child).findActor(name);
				if (actor != null) return actor;
			}
		}
		return null;
	}

	/** The children, bottom first (the live list). */
	public List<Actor> getActors () {
		return children;
	}

	/** The children that are groups. */
	public List<Group> getGroups () {
		List<Group> groups = new ArrayList<Group>();
		for (Actor child : children)
			if (child instanceof Group) groups.add((Group)child);
		return groups;
	}

	public void sortChildren (Comparator comparator) {
		Collections.sort(children, comparator);
	}

	/** Converts a point from the parent's coordinates to the child's (undoing its position, scale and rotation about
	 * its origin). out may be the source of x and y. */
	public static void toChildCoordinates (Actor child, float x, float y, Vector2 out) {
		float tox = x - child.x - child.originX;
		float toy = y - child.y - child.originY;
		float cx, cy;
		if (child.rotation == 0) {
			cx = tox;
			cy = toy;
		} else {
			double rad = Math.toRadians(child.rotation);
			float cos = (float)Math.cos(rad);
			float sin = (float)Math.sin(rad);
			cx = tox * cos + toy * sin;
			cy = -tox * sin + toy * cos;
		}
		out.x = (child.scaleX == 0 ? 0 : cx / child.scaleX) + child.originX;
		out.y = (child.scaleY == 0 ? 0 : cy / child.scaleY) + child.originY;
	}
}
