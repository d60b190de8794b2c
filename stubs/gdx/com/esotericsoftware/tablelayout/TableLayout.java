// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
// (The layout engine behind scenes.scene2d.ui.tablelayout.Table; not called by the game directly.)
package com.esotericsoftware.tablelayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Layout;

/** Lays a table's cells out in rows and columns: each column is as wide as its widest cell (preferred size plus
 * padding and spacing), each row as tall as its tallest; spare room goes to expanded columns and rows, or moves the
 * grid by the table's alignment; a short table shrinks cells toward their minimum size. Within its cell a widget
 * takes its preferred size (or fills), bounded by its min and max, and is aligned. Coordinates are y up. */
public class TableLayout {
	public final Group table;
	public final List<Cell> cells = new ArrayList<Cell>();
	private final Map<String, Actor> names = new LinkedHashMap<String, Actor>();
	public boolean dirty = true;
	public float padTop, padLeft, padBottom, padRight;
	/** Fixed table size; 0 = from the cells. */
	public float width, height;
	public int align = Cell.CENTER;

	private int columns, rows;
	private float[] colMin, colPref, rowMin, rowPref, colExpand, rowExpand;
	private float[] rowTop = new float[0], rowHeight = new float[0];

	public TableLayout (Group table) {
		this.table = table;
	}

	public Cell add (Actor actor) {
		Cell cell = new Cell(this);
		cell.widget = actor;
		cells.add(cell);
		dirty = true;
		if (actor != null) table.addActor(actor);
		return cell;
	}

	/** Ends the current row; returns a cell standing for the row's defaults. */
	public Cell row () {
		if (!cells.isEmpty()) cells.get(cells.size() - 1).endRow = true;
		dirty = true;
		return new Cell(this);
	}

	void replace (Cell cell, Object widget) {
		Object old = cell.widget;
		cell.widget = widget;
		if (old == widget) return;
		if (old instanceof Actor) table.removeActor((Actor)old);
		if (widget instanceof Actor) table.addActor((Actor)widget);
	}

	/** Drops the cell holding the actor (its row end passes to the cell before it). */
	public void remove (Actor actor) {
		for (int i = 0; i < cells.size(); i++) {
			Cell cell = cells.get(i);
			if (cell.widget != actor) continue;
			if (cell.endRow && i > 0 && !cells.get(i - 1).endRow) cells.get(i - 1).endRow = true;
			cells.remove(i);
			dirty = true;
			return;
		}
	}

	public void clear () {
		cells.clear();
		names.clear();
		dirty = true;
	}

	public void register (String name, Actor actor) {
		names.put(name, actor);
	}

	String nameOf (Object widget) {
		for (Map.Entry<String, Actor> e : names.entrySet())
			if (e.getValue() == widget) return e.getKey();
		return null;
	}

	public Actor getWidget (String name) {
		Actor actor = names.get(name);
		if (actor != null) return actor;
		for (Cell cell : cells)
			if (cell.widget instanceof Actor && name.equals(((Actor)cell.widget).name)) return (Actor)cell.widget;
		return table.findActor(name);
	}

	public Cell getCell (Actor actor) {
		if (actor == null) return null;
		for (Cell cell : cells)
			if (cell.widget == actor) return cell;
		return null;
	}

	public List<Actor> getWidgets () {
		List<Actor> widgets = new ArrayList<Actor>();
		for (Cell cell : cells)
			if (cell.widget instanceof Actor) widgets.add((Actor)cell.widget);
		return widgets;
	}

	/** The row (0 = top) holding the y coordinate (table coordinates, y up) in the last layout; past the last row
	 * gives the row count. */
	public int getRow (float y) {
		for (int r = 0; r < rowTop.length; r++)
			if (y >= rowTop[r] - rowHeight[r]) return r;
		return rowTop.length;
	}

	private static float minWidth (Cell c) {
		if (c.minWidth != null) return c.minWidth;
		if (c.widget instanceof Layout) return ((Layout)c.widget).getMinWidth();
		return c.widget instanceof Actor ? ((Actor)c.widget).width : 0;
	}

	private static float minHeight (Cell c) {
		if (c.minHeight != null) return c.minHeight;
		if (c.widget instanceof Layout) return ((Layout)c.widget).getMinHeight();
		return c.widget instanceof Actor ? ((Actor)c.widget).height : 0;
	}

	private static float prefWidth (Cell c) {
		float pref;
		if (c.prefWidth != null)
			pref = c.prefWidth;
		else if (c.widget instanceof Layout)
			pref = ((Layout)c.widget).getPrefWidth();
		else
			pref = c.widget instanceof Actor ? ((Actor)c.widget).width : 0;
		float max = maxWidth(c);
		if (max > 0 && pref > max) pref = max;
		return Math.max(pref, minWidth(c));
	}

	private static float prefHeight (Cell c) {
		float pref;
		if (c.prefHeight != null)
			pref = c.prefHeight;
		else if (c.widget instanceof Layout)
			pref = ((Layout)c.widget).getPrefHeight();
		else
			pref = c.widget instanceof Actor ? ((Actor)c.widget).height : 0;
		float max = maxHeight(c);
		if (max > 0 && pref > max) pref = max;
		return Math.max(pref, minHeight(c));
	}

	private static float maxWidth (Cell c) {
		if (c.maxWidth != null) return c.maxWidth;
		return c.widget instanceof Layout ? ((Layout)c.widget).getMaxWidth() : 0;
	}

	private static float maxHeight (Cell c) {
		if (c.maxHeight != null) return c.maxHeight;
		return c.widget instanceof Layout ? ((Layout)c.widget).getMaxHeight() : 0;
	}

	private float leftPad (Cell c) {
		return c.padLeft + (c.column > 0 ? c.spaceLeft : 0);
	}

	private float rightPad (Cell c) {
		return c.padRight + (c.column + c.colspan < columns ? c.spaceRight : 0);
	}

	private float topPad (Cell c) {
		return c.padTop + (c.row > 0 ? c.spaceTop : 0);
	}

	private float bottomPad (Cell c) {
		return c.padBottom + (c.row < rows - 1 ? c.spaceBottom : 0);
	}

	/** Numbers the rows and columns and measures them. */
	private void compute () {
		int col = 0, row = 0;
		columns = 0;
		Cell last = null;
		for (Cell c : cells) {
			if (c.ignore) continue;
			c.column = col;
			c.row = row;
			col += c.colspan;
			columns = Math.max(columns, col);
			last = c;
			if (c.endRow) {
				col = 0;
				row++;
			}
		}
		rows = last == null ? 0 : (last.endRow ? row : row + 1);
		colMin = new float[columns];
		colPref = new float[columns];
		colExpand = new float[columns];
		rowMin = new float[rows];
		rowPref = new float[rows];
		rowExpand = new float[rows];
		for (Cell c : cells) {
			if (c.ignore) continue;
			float vpad = topPad(c) + bottomPad(c);
			rowMin[c.row] = Math.max(rowMin[c.row], minHeight(c) + vpad);
			rowPref[c.row] = Math.max(rowPref[c.row], prefHeight(c) + vpad);
			rowExpand[c.row] = Math.max(rowExpand[c.row], c.expandY);
			if (c.colspan != 1) continue;
			float hpad = leftPad(c) + rightPad(c);
			colMin[c.column] = Math.max(colMin[c.column], minWidth(c) + hpad);
			colPref[c.column] = Math.max(colPref[c.column], prefWidth(c) + hpad);
			colExpand[c.column] = Math.max(colExpand[c.column], c.expandX);
		}
		for (Cell c : cells) {
			if (c.ignore || c.colspan == 1) continue;
			int end = Math.min(columns, c.column + c.colspan);
			float hpad = leftPad(c) + rightPad(c);
			float sumMin = 0, sumPref = 0, sumExpand = 0;
			for (int i = c.column; i < end; i++) {
				sumMin += colMin[i];
				sumPref += colPref[i];
				sumExpand += colExpand[i];
			}
			float extraMin = minWidth(c) + hpad - sumMin, extraPref = prefWidth(c) + hpad - sumPref;
			for (int i = c.column; i < end; i++) {
				if (extraMin > 0) colMin[i] += extraMin / (end - c.column);
				if (extraPref > 0) colPref[i] += extraPref / (end - c.column);
				if (sumExpand == 0 && c.expandX > 0) colExpand[i] = c.expandX;
			}
		}
	}

	private static float sum (float[] values) {
		float sum = 0;
		for (float v : values)
			sum += v;
		return sum;
	}

	public float getMinWidth () {
		compute();
		return width > 0 ? width : sum(colMin) + padLeft + padRight;
	}

	public float getMinHeight () {
		compute();
		return height > 0 ? height : sum(rowMin) + padTop + padBottom;
	}

	public float getPrefWidth () {
		compute();
		return width > 0 ? width : sum(colPref) + padLeft + padRight;
	}

	public float getPrefHeight () {
		compute();
		return height > 0 ? height : sum(rowPref) + padTop + padBottom;
	}

	/** Sizes of columns or rows for the room: preferred sizes, shrunk toward the minimum or grown where expanded. */
	private static float[] share (float room, float[] min, float[] pref, float[] expand) {
		float[] sizes = pref.clone();
		float extra = room - sum(pref);
		if (extra < 0) {
			float shrinkable = sum(pref) - sum(min);
			if (shrinkable > 0) {
				float ratio = Math.min(1, -extra / shrinkable);
				for (int i = 0; i < sizes.length; i++)
					sizes[i] -= (pref[i] - min[i]) * ratio;
			}
		} else if (extra > 0) {
			float totalExpand = sum(expand);
			if (totalExpand > 0) for (int i = 0; i < sizes.length; i++)
				sizes[i] += extra * expand[i] / totalExpand;
		}
		return sizes;
	}

	/** Places every widget of the table (whose size is given). */
	public void layout (float tableWidth, float tableHeight) {
		dirty = false;
		compute();
		float contentWidth = tableWidth - padLeft - padRight;
		float contentHeight = tableHeight - padTop - padBottom;
		float[] colWidth = share(contentWidth, colMin, colPref, colExpand);
		rowHeight = share(contentHeight, rowMin, rowPref, rowExpand);
		float extraWidth = contentWidth - sum(colWidth);
		float extraHeight = contentHeight - sum(rowHeight);
		// A table given a fixed size is at least that size: its cells start at its top left and the room they leave
		// stays inside it; the alignment moves the cells only by what the table's actor is larger still.
		if (width > 0) extraWidth = Math.min(extraWidth, tableWidth - width);
		if (height > 0) extraHeight = Math.min(extraHeight, tableHeight - height);

		float x = padLeft;
		if ((align & Cell.RIGHT) != 0)
			x += extraWidth;
		else if ((align & Cell.LEFT) == 0) x += extraWidth / 2;
		float[] colX = new float[columns];
		for (int i = 0; i < columns; i++) {
			colX[i] = x;
			x += colWidth[i];
		}
		float top = tableHeight - padTop;
		if ((align & Cell.BOTTOM) != 0)
			top -= extraHeight;
		else if ((align & Cell.TOP) == 0) top -= extraHeight / 2;
		rowTop = new float[rows];
		for (int r = 0; r < rows; r++) {
			rowTop[r] = top;
			top -= rowHeight[r];
		}

		for (Cell c : cells) {
			if (c.ignore) continue;
			int end = Math.min(columns, c.column + c.colspan);
			float spannedWidth = 0;
			for (int i = c.column; i < end; i++)
				spannedWidth += colWidth[i];
			float left = leftPad(c), right = rightPad(c), above = topPad(c), below = bottomPad(c);
			float availableWidth = spannedWidth - left - right;
			float availableHeight = rowHeight[c.row] - above - below;

			float minW = minWidth(c), maxW = maxWidth(c), minH = minHeight(c), maxH = maxHeight(c);
			float w = c.fillX > 0 ? Math.max(availableWidth * c.fillX, minW) : Math.min(prefWidth(c), Math.max(availableWidth, minW));
			if (maxW > 0 && w > maxW) w = maxW;
			float h = c.fillY > 0 ? Math.max(availableHeight * c.fillY, minH) : Math.min(prefHeight(c), Math.max(availableHeight, minH));
			if (maxH > 0 && h > maxH) h = maxH;

			float cellX = colX[c.column];
			float wx;
			if ((c.align & Cell.LEFT) != 0)
				wx = cellX + left;
			else if ((c.align & Cell.RIGHT) != 0)
				wx = cellX + spannedWidth - right - w;
			else
				wx = cellX + left + (availableWidth - w) / 2;
			float cellTop = rowTop[c.row];
			float wy;
			if ((c.align & Cell.TOP) != 0)
				wy = cellTop - above - h;
			else if ((c.align & Cell.BOTTOM) != 0)
				wy = cellTop - rowHeight[c.row] + below;
			else
				wy = cellTop - above - (availableHeight - h) / 2 - h;

			c.widgetX = wx;
			c.widgetY = wy;
			c.widgetHeight = h;
			if (c.widget instanceof Actor) {
				Actor actor = (Actor)c.widget;
				boolean resized = actor.width != w || actor.height != h;
				actor.x = wx;
				actor.y = wy;
				actor.width = w;
				actor.height = h;
				if (actor instanceof Layout) {
					if (resized) ((Layout)actor).invalidate();
					((Layout)actor).validate();
				}
			}
		}
	}
}
