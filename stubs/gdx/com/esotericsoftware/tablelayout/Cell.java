// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
// (com.esotericsoftware.tablelayout as bundled with libGDX 0.9: the cell of a table layout.)
package com.esotericsoftware.tablelayout;

/** One cell of a table: its widget and how the widget is sized, padded, spaced, expanded, filled and aligned. Sizes
 * left unset come from the widget. Fluent setters return the raw cell. */
public class Cell<C> {
	static final int CENTER = 1, TOP = 2, BOTTOM = 4, LEFT = 8, RIGHT = 16;

	final TableLayout layout;
	C widget;
	String name;
	Float minWidth, minHeight, prefWidth, prefHeight, maxWidth, maxHeight;
	float padTop, padLeft, padBottom, padRight;
	String padTopText, padLeftText, padBottomText;
	float spaceTop, spaceLeft, spaceBottom, spaceRight;
	int expandX, expandY;
	float fillX, fillY;
	int align = CENTER;
	int colspan = 1;
	boolean ignore;
	boolean endRow;
	// Results of the last layout.
	int column, row;
	float widgetX, widgetY, widgetHeight;

	Cell (TableLayout layout) {
		this.layout = layout;
	}

	private Cell changed () {
		if (layout != null) layout.dirty = true;
		return this;
	}

	public C getWidget () {
		return widget;
	}

	/** Puts another widget in this cell (the old one leaves the table). */
	public Cell setWidget (C widget) {
		if (layout != null) layout.replace(this, widget);
		else
			this.widget = widget;
		return changed();
	}

	/** The name the widget was registered under, or null. */
	public String getName () {
		if (name == null && layout != null && widget != null) return layout.nameOf(widget);
		return name;
	}

	public int getWidgetX () {
		return (int)widgetX;
	}

	public int getWidgetY () {
		return (int)widgetY;
	}

	public int getWidgetHeight () {
		return (int)widgetHeight;
	}

	public String getPadTop () {
		return padTopText;
	}

	public String getPadLeft () {
		return padLeftText;
	}

	public String getPadBottom () {
		return padBottomText;
	}

	public Cell size (float width, float height) {
		minWidth = prefWidth = maxWidth = width;
		minHeight = prefHeight = maxHeight = height;
		return changed();
	}

	public Cell width (float width) {
		minWidth = prefWidth = maxWidth = width;
		return changed();
	}

	public Cell height (float height) {
		minHeight = prefHeight = maxHeight = height;
		return changed();
	}

	public Cell minWidth (float width) {
		minWidth = width;
		return changed();
	}

	public Cell prefWidth (float width) {
		prefWidth = width;
		return changed();
	}

	public Cell prefHeight (float height) {
		prefHeight = height;
		return changed();
	}

	public Cell maxWidth (float width) {
		maxWidth = width;
		return changed();
	}

	public Cell maxSize (float width, float height) {
		maxWidth = width;
		maxHeight = height;
		return changed();
	}

	public Cell pad (float pad) {
		return pad(pad, pad, pad, pad);
	}

	public Cell pad (float top, float left, float bottom, float right) {
		padTop(top);
		padLeft(left);
		padBottom(bottom);
		return padRight(right);
	}

	public Cell padTop (float pad) {
		padTop = pad;
		padTopText = text(pad);
		return changed();
	}

	public Cell padLeft (float pad) {
		padLeft = pad;
		padLeftText = text(pad);
		return changed();
	}

	public Cell padLeft (String pad) {
		padLeft = value(pad);
		padLeftText = pad;
		return changed();
	}

	public Cell padBottom (float pad) {
		padBottom = pad;
		padBottomText = text(pad);
		return changed();
	}

	public Cell padRight (float pad) {
		padRight = pad;
		return changed();
	}

	public Cell padRight (String pad) {
		padRight = value(pad);
		return changed();
	}

	public Cell space (float space) {
		return space(space, space, space, space);
	}

	public Cell space (float top, float left, float bottom, float right) {
		spaceTop = top;
		spaceLeft = left;
		spaceBottom = bottom;
		spaceRight = right;
		return changed();
	}

	public Cell expand () {
		expandX = expandY = 1;
		return changed();
	}

	public Cell expand (boolean x, boolean y) {
		expandX = x ? 1 : 0;
		expandY = y ? 1 : 0;
		return changed();
	}

	public Cell expandX () {
		expandX = 1;
		return changed();
	}

	public Cell expandY () {
		expandY = 1;
		return changed();
	}

	public Cell fill () {
		fillX = fillY = 1;
		return changed();
	}

	public Cell fillX () {
		fillX = 1;
		return changed();
	}

	public Cell align (Integer align) {
		this.align = align;
		return changed();
	}

	public Cell center () {
		align = CENTER;
		return changed();
	}

	public Cell top () {
		align = (align & ~BOTTOM) | TOP;
		return changed();
	}

	public Cell bottom () {
		align = (align & ~TOP) | BOTTOM;
		return changed();
	}

	public Cell left () {
		align = (align & ~RIGHT) | LEFT;
		return changed();
	}

	public Cell right () {
		align = (align & ~LEFT) | RIGHT;
		return changed();
	}

	public Cell colspan (Integer colspan) {
		this.colspan = Math.max(1, colspan);
		return changed();
	}

	public Cell ignore () {
		return ignore(true);
	}

	public Cell ignore (Boolean ignore) {
		this.ignore = ignore;
		return changed();
	}

	private static String text (float value) {
		return value == (int)value ? Integer.toString((int)value) : Float.toString(value);
	}

	private static float value (String text) {
		if (text == null || text.length() == 0) return 0;
		try {
			return Float.parseFloat(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
