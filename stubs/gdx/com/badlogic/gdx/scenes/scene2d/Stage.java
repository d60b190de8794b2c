// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.utils.Disposable;

/** The root group of a scene, its camera and its input. Stage coordinates are x right, y up, (0,0) at the bottom left
 * when the camera is at its start; touches arrive in screen coordinates (y down) and go to the actor under them: the
 * deepest actor whose touchDown returns true keeps the touch focus and gets the drag and the release. */
public class Stage extends InputAdapter implements Disposable {
	/** How far (stage units) a touch may move before a scroll pane above the touched actor takes it over as a drag. */
	static final float TAP_SQUARE = 20;

	public float width;
	public float height;
	protected final Group root;
	private final OrthographicCamera camera;
	private final SpriteBatch batch;
	private final Actor[] touchFocus = new Actor[20];
	private final Vector2[] touchDownAt = new Vector2[20];
	private Actor keyboardFocus;
	private final Vector2 coords = new Vector2();
	private final Vector2 point = new Vector2();

	public Stage (float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
		root = new Group("root");
		root.stage = this;
		camera = new OrthographicCamera();
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.position.set(width / 2, height / 2, 0);
		batch = new SpriteBatch();
		for (int i = 0; i < touchDownAt.length; i++)
			touchDownAt[i] = new Vector2();
	}

	public void act (float delta) {
		root.act(delta);
	}

	/** Draws the actors (the stand-in batch draws nothing; widgets lay themselves out here). */
	public void draw () {
		camera.update();
		batch.begin();
		if (root.visible) root.draw(batch, 1);
		batch.end();
	}

	public void addActor (Actor actor) {
		root.addActor(actor);
	}

	public void removeActor (Actor actor) {
		root.removeActor(actor);
	}

	public Actor findActor (String name) {
		return root.findActor(name);
	}

	public List<Group> getGroups () {
		return root.getGroups();
	}

	public Group getRoot () {
		return root;
	}

	public void clear () {
		root.clear();
	}

	public Camera getCamera () {
		return camera;
	}

	public SpriteBatch getSpriteBatch () {
		return batch;
	}

	/** The actor at the point in stage coordinates, or null. */
	public Actor hit (float x, float y) {
		Group.toChildCoordinates(root, x, y, point);
		return root.hit(point.x, point.y);
	}

	/** Screen coordinates (y down, Gdx.graphics size) to stage coordinates, through the camera. */
	public void toStageCoordinates (int x, int y, Vector2 out) {
		float sw = Gdx.graphics != null && Gdx.graphics.getWidth() > 0 ? Gdx.graphics.getWidth() : width;
		float sh = Gdx.graphics != null && Gdx.graphics.getHeight() > 0 ? Gdx.graphics.getHeight() : height;
		float sx = x / sw - 0.5f;
		float sy = (sh - y - 1) / sh - 0.5f;
		out.x = camera.position.x + sx * width * camera.zoom;
		out.y = camera.position.y + sy * height * camera.zoom;
	}

	public boolean touchDown (int x, int y, int pointer, int button) {
		if (pointer < 0 || pointer >= touchFocus.length) return false;
		toStageCoordinates(x, y, coords);
		touchDownAt[pointer].set(coords.x, coords.y);
		touchFocus[pointer] = null;
		Group.toChildCoordinates(root, coords.x, coords.y, point);
		boolean handled = root.touchDown(point.x, point.y, pointer);
		if (handled && touchFocus[pointer] == null) touchFocus[pointer] = root;
		return handled;
	}

	/** Gives the drag to the focused actor; once the touch has moved away from where it went down, a scroll pane holding
	 * the focused actor takes the touch over (the actor is no longer pressed). */
	public boolean touchDragged (int x, int y, int pointer) {
		if (pointer < 0 || pointer >= touchFocus.length) return false;
		Actor actor = touchFocus[pointer];
		if (actor == null) return false;
		toStageCoordinates(x, y, coords);
		if (!(actor instanceof FlickScrollPane) && touchDownAt[pointer].dst(coords) > TAP_SQUARE) {
			for (Group p = actor.parent; p != null; p = p.parent) {
				if (p instanceof FlickScrollPane) {
					if (actor instanceof Table) ((Table)actor).isPressed = false;
					touchFocus[pointer] = actor = p;
					break;
				}
			}
		}
		Vector2 local = toLocal(actor, coords.x, coords.y);
		actor.touchDragged(local.x, local.y, pointer);
		return true;
	}

	public boolean touchUp (int x, int y, int pointer, int button) {
		if (pointer < 0 || pointer >= touchFocus.length) return false;
		Actor actor = touchFocus[pointer];
		if (actor == null) return false;
		toStageCoordinates(x, y, coords);
		Vector2 local = toLocal(actor, coords.x, coords.y);
		actor.touchUp(local.x, local.y, pointer);
		if (touchFocus[pointer] == actor) touchFocus[pointer] = null;
		return true;
	}

	/** Stage coordinates to the actor's own coordinates, going down from the root. */
	private Vector2 toLocal (Actor actor, float x, float y) {
		List<Actor> path = new ArrayList<Actor>();
		for (Actor a = actor; a != null; a = a.parent)
			path.add(0, a);
		Vector2 v = new Vector2(x, y);
		for (Actor a : path)
			Group.toChildCoordinates(a, v.x, v.y, v);
		return v;
	}

	public Actor getTouchFocus (int pointer) {
		return pointer >= 0 && pointer < touchFocus.length ? touchFocus[pointer] : null;
	}

	void setTouchFocus (Actor actor, int pointer) {
		touchFocus[pointer] = actor;
	}

	public void setKeyboardFocus (Actor actor) {
		keyboardFocus = actor;
	}

	/** Drops every focus the actor holds. */
	public void unfocus (Actor actor) {
		for (int i = 0; i < touchFocus.length; i++)
			if (touchFocus[i] == actor) touchFocus[i] = null;
		if (keyboardFocus == actor) keyboardFocus = null;
	}

	public void dispose () {
		batch.dispose();
	}
}
