package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * Container whose children overlap: each child added with add(actor, x, y) keeps the given
 * position inside the container instead of taking a place in the table's rows and columns. Later
 * children are drawn over earlier ones. Used for widgets drawn over a game object and for
 * full-screen intro layers.
 */
public class OverlayContainer extends Container {
	private List<Actor> overlayActors = new ArrayList<Actor>();
	private List<float[]> overlayPositions = new ArrayList<float[]>();

	public OverlayContainer() {
	}

	public OverlayContainer(UiAsset backgroundAsset, WidgetId widgetId) {
		super(backgroundAsset, widgetId);
	}

	/**
	 * The returned cell is ignored by the table layout, so its size and alignment settings do not
	 * move the child; the child stays at (x, y).
	 */
	public Cell add(Actor actor, float x, float y) {
		Cell cell = add(actor);
		cell.ignore(true);
		overlayActors.add(actor);
		overlayPositions.add(new float[] { x, y });
		actor.x = x;
		actor.y = y;
		invalidate();
		return cell;
	}

	/**
	 * In an overlay container the two numbers are a position, for images as for other actors
	 * (Container's own add(image, scaleX, scaleY) sizes the cell instead).
	 */
	@Override
	public Cell add(TextureAssetImage image, float x, float y) {
		return add((Actor) image, x, y);
	}

	@Override
	public void layout() {
		super.layout();
		for (int i = 0; i < overlayActors.size(); i++) {
			Actor actor = overlayActors.get(i);
			actor.x = overlayPositions.get(i)[0];
			actor.y = overlayPositions.get(i)[1];
			// The layout gives ignored cells no size, so a child without its own size takes its
			// preferred size.
			if (actor.width == 0 && actor.height == 0) {
				if (actor instanceof Widget) {
					actor.width = ((Widget) actor).getPrefWidth();
					actor.height = ((Widget) actor).getPrefHeight();
				} else if (actor instanceof WidgetGroup) {
					actor.width = ((WidgetGroup) actor).getPrefWidth();
					actor.height = ((WidgetGroup) actor).getPrefHeight();
				}
			}
		}
	}

	@Override
	public void clear() {
		overlayActors.clear();
		overlayPositions.clear();
		super.clear();
	}
}
