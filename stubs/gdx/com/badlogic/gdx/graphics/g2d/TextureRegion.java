// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/** A rectangle of a texture, in texture coordinates (u, v, u2, v2) and in pixels. */
public class TextureRegion {
	Texture texture;
	float u, v;
	float u2, v2;
	int regionWidth, regionHeight;

	public TextureRegion () {
	}

	public TextureRegion (Texture texture) {
		if (texture == null) throw new IllegalArgumentException("texture cannot be null.");
		this.texture = texture;
		setRegion(0, 0, texture.getWidth(), texture.getHeight());
	}

	/** The region 0, 0, width, height of the texture. */
	public TextureRegion (Texture texture, int width, int height) {
		this.texture = texture;
		setRegion(0, 0, width, height);
	}

	public TextureRegion (Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		setRegion(x, y, width, height);
	}

	public TextureRegion (Texture texture, float u, float v, float u2, float v2) {
		this.texture = texture;
		setRegion(u, v, u2, v2);
	}

	public TextureRegion (TextureRegion region) {
		setRegion(region);
	}

	/** A region relative to another region. */
	public TextureRegion (TextureRegion region, int x, int y, int width, int height) {
		setRegion(region, x, y, width, height);
	}

	/** Sets the region in pixels; a negative width or height flips it. */
	public void setRegion (int x, int y, int width, int height) {
		int texWidth = texture == null ? 0 : texture.getWidth();
		int texHeight = texture == null ? 0 : texture.getHeight();
		float invTexWidth = texWidth == 0 ? 0 : 1f / texWidth;
		float invTexHeight = texHeight == 0 ? 0 : 1f / texHeight;
		setRegion(x * invTexWidth, y * invTexHeight, (x + width) * invTexWidth, (y + height) * invTexHeight);
		regionWidth = Math.abs(width);
		regionHeight = Math.abs(height);
		regionX = x;
		regionY = y;
	}

	public void setRegion (float u, float v, float u2, float v2) {
		this.u = u;
		this.v = v;
		this.u2 = u2;
		this.v2 = v2;
		if (texture != null) {
			regionWidth = Math.round(Math.abs(u2 - u) * texture.getWidth());
			regionHeight = Math.round(Math.abs(v2 - v) * texture.getHeight());
			regionX = Math.round(Math.min(u, u2) * texture.getWidth());
			regionY = Math.round(Math.min(v, v2) * texture.getHeight());
		}
	}

	/** Takes the texture and coordinates of another region. */
	public void setRegion (TextureRegion region) {
		texture = region.texture;
		setRegion(region.u, region.v, region.u2, region.v2);
		regionWidth = region.regionWidth;
		regionHeight = region.regionHeight;
		regionX = region.regionX;
		regionY = region.regionY;
	}

	public void setRegion (TextureRegion region, int x, int y, int width, int height) {
		texture = region.texture;
		setRegion(region.getRegionX() + x, region.getRegionY() + y, width, height);
	}

	/** Pixel position of the region, kept as set so that regions of zero-sized textures stay exact. */
	int regionX, regionY;

	public Texture getTexture () {
		return texture;
	}

	public void setTexture (Texture texture) {
		this.texture = texture;
	}

	public float getU () {
		return u;
	}

	public int getRegionX () {
		return regionX;
	}

	public int getRegionY () {
		return regionY;
	}

	/** The region's width in pixels (positive even when flipped). */
	public int getRegionWidth () {
		return regionWidth;
	}

	public void setRegionWidth (int width) {
		setRegion(getRegionX(), getRegionY(), width, getRegionHeight());
	}

	public int getRegionHeight () {
		return regionHeight;
	}

	public void setRegionHeight (int height) {
		setRegion(getRegionX(), getRegionY(), getRegionWidth(), height);
	}

	/** Flips the region: x swaps u and u2, y swaps v and v2. */
	public void flip (boolean x, boolean y) {
		if (x) {
			float temp = u;
			u = u2;
			u2 = temp;
		}
		if (y) {
			float temp = v;
			v = v2;
			v2 = temp;
		}
	}
}
