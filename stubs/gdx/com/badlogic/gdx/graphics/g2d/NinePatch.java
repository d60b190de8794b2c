// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

/** A region split into 9 patches (corners keep their size, edges and centre stretch). Drawing does nothing. */
public class NinePatch {
	public static final int TOP_LEFT = 0;
	public static final int TOP_CENTER = 1;
	public static final int TOP_RIGHT = 2;
	public static final int MIDDLE_LEFT = 3;
	public static final int MIDDLE_CENTER = 4;
	public static final int MIDDLE_RIGHT = 5;
	public static final int BOTTOM_LEFT = 6;
	public static final int BOTTOM_CENTER = 7;
	public static final int BOTTOM_RIGHT = 8;

	final TextureRegion[] patches;
	private Color color;

	/** The whole texture as the centre patch. */
	public NinePatch (Texture texture) {
		this(new TextureRegion(texture));
	}

	public NinePatch (Texture texture, Color color) {
		this(texture);
		setColor(color);
	}

	public NinePatch (Texture texture, int left, int right, int top, int bottom) {
		this(new TextureRegion(texture), left, right, top, bottom);
	}

	/** The whole region as the centre patch. */
	public NinePatch (TextureRegion region) {
		this(new TextureRegion[] {null, null, null, null, region, null, null, null, null});
	}

	public NinePatch (TextureRegion region, Color color) {
		this(region);
		setColor(color);
	}

	/** Splits the region: left, right, top and bottom give the sizes of the fixed edges in pixels. */
	public NinePatch (TextureRegion region, int left, int right, int top, int bottom) {
		if (region == null) throw new IllegalArgumentException("region cannot be null.");
		int middleWidth = region.getRegionWidth() - left - right;
		int middleHeight = region.getRegionHeight() - top - bottom;
		patches = new TextureRegion[9];
		if (top > 0) {
			if (left > 0) patches[TOP_LEFT] = new TextureRegion(region, 0, 0, left, top);
			if (middleWidth > 0) patches[TOP_CENTER] = new TextureRegion(region, left, 0, middleWidth, top);
			if (right > 0) patches[TOP_RIGHT] = new TextureRegion(region, left + middleWidth, 0, right, top);
		}
		if (middleHeight > 0) {
			if (left > 0) patches[MIDDLE_LEFT] = new TextureRegion(region, 0, top, left, middleHeight);
			if (middleWidth > 0) patches[MIDDLE_CENTER] = new TextureRegion(region, left, top, middleWidth, middleHeight);
			if (right > 0) patches[MIDDLE_RIGHT] = new TextureRegion(region, left + middleWidth, top, right, middleHeight);
		}
		if (bottom > 0) {
			if (left > 0) patches[BOTTOM_LEFT] = new TextureRegion(region, 0, top + middleHeight, left, bottom);
			if (middleWidth > 0) patches[BOTTOM_CENTER] = new TextureRegion(region, left, top + middleHeight, middleWidth, bottom);
			if (right > 0) patches[BOTTOM_RIGHT] = new TextureRegion(region, left + middleWidth, top + middleHeight, right, bottom);
		}
	}

	/** Nine patches, in the order of the constants (entries may be null). */
	public NinePatch (TextureRegion... patches) {
		if (patches == null || patches.length != 9) throw new IllegalArgumentException("NinePatch needs nine TextureRegions");
		this.patches = patches;
	}

	/** Shares the other patch's regions (and colour). */
	public NinePatch (NinePatch ninePatch) {
		this(ninePatch, ninePatch.color);
	}

	public NinePatch (NinePatch ninePatch, Color color) {
		this.patches = ninePatch.patches;
		if (color != null) this.color = new Color(color);
	}

	public void setColor (Color color) {
		this.color = color == null ? null : new Color(color);
	}

	public float getLeftWidth () {
		return width(TOP_LEFT, MIDDLE_LEFT, BOTTOM_LEFT);
	}

	public float getRightWidth () {
		return width(TOP_RIGHT, MIDDLE_RIGHT, BOTTOM_RIGHT);
	}

	public float getTopHeight () {
		return height(TOP_LEFT, TOP_CENTER, TOP_RIGHT);
	}

	public float getBottomHeight () {
		return height(BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT);
	}

	public float getMiddleWidth () {
		return width(TOP_CENTER, MIDDLE_CENTER, BOTTOM_CENTER);
	}

	public float getMiddleHeight () {
		return height(MIDDLE_LEFT, MIDDLE_CENTER, MIDDLE_RIGHT);
	}

	public float getTotalWidth () {
		return getLeftWidth() + getMiddleWidth() + getRightWidth();
	}

	public float getTotalHeight () {
		return getTopHeight() + getMiddleHeight() + getBottomHeight();
	}

	private float width (int a, int b, int c) {
		for (int i : new int[] {a, b, c})
			if (patches[i] != null) return patches[i].getRegionWidth();
		return 0;
	}

	private float height (int a, int b, int c) {
		for (int i : new int[] {a, b, c})
			if (patches[i] != null) return patches[i].getRegionHeight();
		return 0;
	}

	public TextureRegion[] getPatches () {
		return patches;
	}
}
