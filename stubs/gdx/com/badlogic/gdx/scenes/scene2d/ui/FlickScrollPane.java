// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Layout;

/** Shows a part of its widget and scrolls it by drags and flings. The widget gets at least the pane's size (its
 * preferred size along a scrolling axis); scrollX/scrollY (0 = left/top) run up to the widget's size minus the pane's.
 * Hits outside the pane miss it and its widget. A touch in the pane goes to the widget first; when it moves away the
 * stage hands the touch to the pane, which scrolls. */
public class FlickScrollPane extends WidgetGroup {
	static final float TAP_SQUARE = 20;
	/** Fling speed lost per second, as a fraction. */
	static final float FLING_DAMPING = 3;

	private Actor widget;
	private float amountX, amountY;
	private float maxX, maxY;
	private boolean disableX, disableY;
	private float lastX, lastY, downX, downY;
	/** Game time (sum of act deltas); drag speeds are measured in it, so injected touches fling only across frames. */
	private float time, lastTime;
	private boolean dragging;
	private float velocityX, velocityY;
	private boolean flinging;

	public FlickScrollPane (Actor widget) {
		this(widget, null);
	}

	public FlickScrollPane (Actor widget, String name) {
		super(name);
		setWidget(widget);
	}

	public void setWidget (Actor widget) {
		if (this.widget != null) super.removeActor(this.widget);
		this.widget = widget;
		if (widget != null) super.addActor(widget);
		invalidate();
	}

	public Actor getWidget () {
		return widget;
	}

	public void setScrollingDisabled (boolean x, boolean y) {
		disableX = x;
		disableY = y;
		invalidate();
	}

	/** The scroll amounts always stay within the ends, so there is no overscroll to turn on or off. */
	public void setOverscroll (boolean overscroll) {
	}

	public float getScrollX () {
		return amountX;
	}

	public float getScrollY () {
		return amountY;
	}

	public void setScrollX (float pixels) {
		amountX = pixels;
		place();
	}

	public void setScrollY (float pixels) {
		amountY = pixels;
		place();
	}

	public float getPrefWidth () {
		return widget instanceof Layout ? ((Layout)widget).getPrefWidth() : widget != null ? widget.width : 0;
	}

	public float getPrefHeight () {
		return widget instanceof Layout ? ((Layout)widget).getPrefHeight() : widget != null ? widget.height : 0;
	}

	public float getMinWidth () {
		return 0;
	}

	public float getMinHeight () {
		return 0;
	}

	/** Sizes the widget and places it for the scroll amounts. */
	public void layout () {
		if (widget == null) return;
		float w, h;
		if (widget instanceof Layout) {
			Layout layout = (Layout)widget;
			w = disableX ? width : Math.max(width, layout.getPrefWidth());
			h = disableY ? height : Math.max(height, layout.getPrefHeight());
			if (widget.width != w || widget.height != h) {
				widget.width = w;
				widget.height = h;
				layout.invalidate();
			}
		} else {
			w = widget.width;
			h = widget.height;
		}
		maxX = Math.max(0, w - width);
		maxY = Math.max(0, h - height);
		place();
		if (widget instanceof Layout) ((Layout)widget).validate();
	}

	private void place () {
		amountX = Math.max(0, Math.min(maxX, amountX));
		amountY = Math.max(0, Math.min(maxY, amountY));
		if (widget == null) return;
		widget.x = -amountX;
		widget.y = -maxY + amountY;
	}

	public void act (float delta) {
		super.act(delta);
		time += delta;
		if (!flinging) return;
		amountX -= velocityX * delta;
		amountY += velocityY * delta;
		place();
		float keep = Math.max(0, 1 - FLING_DAMPING * delta);
		velocityX *= keep;
		velocityY *= keep;
		if (Math.abs(velocityX) < 5 && Math.abs(velocityY) < 5) flinging = false;
	}

	public void draw (SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	/** Inside the pane: the widget's actor there, else the pane; outside: null. */
	public Actor hit (float x, float y) {
		if (x < 0 || x >= width || y < 0 || y >= height) return null;
		Actor child = super.hit(x, y);
		return child != null ? child : this;
	}

	/** Offers the touch to the widget, and keeps it for scrolling. */
	public boolean touchDown (float x, float y, int pointer) {
		if (pointer != 0) return false;
		downX = lastX = x;
		downY = lastY = y;
		lastTime = time;
		dragging = false;
		flinging = false;
		velocityX = velocityY = 0;
		super.touchDown(x, y, pointer);
		return true;
	}

	public void touchDragged (float x, float y, int pointer) {
		if (pointer != 0) return;
		if (!dragging && Math.abs(x - downX) < TAP_SQUARE && Math.abs(y - downY) < TAP_SQUARE) return;
		dragging = true;
		float dx = disableX ? 0 : x - lastX, dy = disableY ? 0 : y - lastY;
		float seconds = time - lastTime;
		velocityX = seconds > 0 ? dx / seconds : 0;
		velocityY = seconds > 0 ? dy / seconds : 0;
		lastTime = time;
		lastX = x;
		lastY = y;
		amountX -= dx;
		amountY += dy;
		place();
	}

	/** Ends a drag; a quick one flings on. */
	public void touchUp (float x, float y, int pointer) {
		if (pointer != 0) return;
		flinging = dragging && time - lastTime < 0.1f && (Math.abs(velocityX) > 50 || Math.abs(velocityY) > 50);
		dragging = false;
	}
}
