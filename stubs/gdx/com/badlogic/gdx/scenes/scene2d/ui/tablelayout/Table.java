// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui.tablelayout;

import java.util.List;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.esotericsoftware.tablelayout.Cell;
import com.esotericsoftware.tablelayout.TableLayout;

/** A group that lays its widgets out in rows and columns of cells (see {@link TableLayout}). With a click listener it
 * takes touches no child takes, and a release inside it is a click. */
public class Table extends WidgetGroup {
	public boolean isPressed;
	protected ClickListener listener;
	private NinePatch backgroundPatch;
	private final TableLayout tableLayout = new TableLayout(this);

	public Table () {
		super();
	}

	public Table (String name) {
		super(name);
	}

	public Cell add (Actor actor) {
		invalidate();
		return tableLayout.add(actor);
	}

	/** An empty cell. */
	public Cell add () {
		invalidate();
		return tableLayout.add(null);
	}

	public Cell row () {
		invalidate();
		return tableLayout.row();
	}

	/** Names a widget, for {@link #getWidget(String)}, {@link #getCell(String)} and the cell's name. */
	public Actor register (String name, Actor actor) {
		tableLayout.register(name, actor);
		return actor;
	}

	public Actor getWidget (String name) {
		return tableLayout.getWidget(name);
	}

	public List<Actor> getWidgets () {
		return tableLayout.getWidgets();
	}

	public Cell getCell (String name) {
		return tableLayout.getCell(tableLayout.getWidget(name));
	}

	public Cell getCell (Actor actor) {
		return tableLayout.getCell(actor);
	}

	public List<Cell> getCells () {
		return tableLayout.cells;
	}

	public List<Cell> getAllCells () {
		return tableLayout.cells;
	}

	/** The row index (0 = top) at the y coordinate (y up) of the last layout. */
	public int getRow (float y) {
		validate();
		return tableLayout.getRow(y);
	}

	public void removeActor (Actor actor) {
		super.removeActor(actor);
		tableLayout.remove(actor);
	}

	/** Removes every child and cell. */
	public void clear () {
		super.clear();
		tableLayout.clear();
		invalidate();
	}

	public Table align (int align) {
		tableLayout.align = align;
		invalidate();
		return this;
	}

	public Table top () {
		return align((tableLayout.align & ~4) | 2);
	}

	public Table bottom () {
		return align((tableLayout.align & ~2) | 4);
	}

	public Table left () {
		return align((tableLayout.align & ~16) | 8);
	}

	public Table pad (float pad) {
		tableLayout.padTop = tableLayout.padLeft = tableLayout.padBottom = tableLayout.padRight = pad;
		invalidate();
		return this;
	}

	public Table padTop (float pad) {
		tableLayout.padTop = pad;
		invalidate();
		return this;
	}

	public Table padLeft (float pad) {
		tableLayout.padLeft = pad;
		invalidate();
		return this;
	}

	public Table padBottom (float pad) {
		tableLayout.padBottom = pad;
		invalidate();
		return this;
	}

	public Table padRight (float pad) {
		tableLayout.padRight = pad;
		invalidate();
		return this;
	}

	/** Fixes the table's preferred width. */
	public Table width (float width) {
		tableLayout.width = width;
		invalidateHierarchy();
		return this;
	}

	/** Fixes the table's preferred height. */
	public Table height (float height) {
		tableLayout.height = height;
		invalidateHierarchy();
		return this;
	}

	public Table size (float width, float height) {
		width(width);
		return height(height);
	}

	public void setBackground (NinePatch background) {
		backgroundPatch = background;
		invalidateHierarchy();
	}

	public NinePatch getBackgroundPatch () {
		return backgroundPatch;
	}

	public void setClickListener (ClickListener listener) {
		this.listener = listener;
	}

	public float getMinWidth () {
		return tableLayout.getMinWidth();
	}

	public float getMinHeight () {
		return tableLayout.getMinHeight();
	}

	public float getPrefWidth () {
		float width = tableLayout.getPrefWidth();
		return backgroundPatch != null ? Math.max(width, backgroundPatch.getTotalWidth()) : width;
	}

	public float getPrefHeight () {
		float height = tableLayout.getPrefHeight();
		return backgroundPatch != null ? Math.max(height, backgroundPatch.getTotalHeight()) : height;
	}

	public void validate () {
		if (tableLayout.dirty) invalidate();
		super.validate();
	}

	/** Places the cells' widgets for the table's current size. */
	public void layout () {
		tableLayout.layout(width, height);
	}

	public void draw (SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	/** A child at the point, else the table itself when the point is inside it. */
	public Actor hit (float x, float y) {
		Actor child = super.hit(x, y);
		if (child != null) return child;
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	/** A child takes the touch first; otherwise a table with a click listener takes it (and is pressed). */
	public boolean touchDown (float x, float y, int pointer) {
		if (super.touchDown(x, y, pointer)) return true;
		if (pointer != 0 || listener == null) return false;
		isPressed = true;
		return true;
	}

	/** A release inside the pressed table is a click. */
	public void touchUp (float x, float y, int pointer) {
		boolean pressed = isPressed;
		isPressed = false;
		if (pressed && listener != null && x >= 0 && x < width && y >= 0 && y < height) listener.click(this, x, y);
	}
}
