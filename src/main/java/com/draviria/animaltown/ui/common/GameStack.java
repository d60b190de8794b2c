package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;

import java.util.List;

/**
 * Stack of overlaid actors: every child added with addActor is placed at the stack's origin and
 * given the stack's size, so that a child table or label aligns its content inside the stack (for
 * example a title centred over the stack's width). Children are found by name with findActor.
 */
public class GameStack extends Table {

	public GameStack(WidgetId widgetId, int width, int height) {
		super(widgetId.getName());
		this.width = width;
		this.height = height;
		this.width(width);
		this.height(height);
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		invalidate();
	}

	@Override
	public void layout() {
		super.layout();
		List<Actor> actors = getActors();
		for (Actor actor : actors) {
			actor.x = 0;
			actor.y = 0;
			actor.width = width;
			actor.height = height;
			if (actor instanceof WidgetGroup) {
				((WidgetGroup) actor).invalidate();
			} else if (actor instanceof Widget) {
				((Widget) actor).invalidate();
			}
		}
	}
}
