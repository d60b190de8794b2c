// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import static com.badlogic.gdx.graphics.g2d.SpriteBatch.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

/** A region with a position, size, origin, rotation, scale and colour, kept as 4 vertices. */
public class Sprite extends TextureRegion {
	static final int VERTEX_SIZE = 2 + 1 + 2;
	static final int SPRITE_SIZE = 4 * VERTEX_SIZE;

	final float[] vertices = new float[SPRITE_SIZE];
	private final Color color = new Color(1, 1, 1, 1);
	private float x, y;
	float width, height;
	private float originX, originY;
	private float rotation;
	private float scaleX = 1, scaleY = 1;
	private boolean dirty = true;
	private Rectangle bounds;

	public Sprite () {
		setColor(1, 1, 1, 1);
	}

	public Sprite (Texture texture) {
		this(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public Sprite (Texture texture, int srcWidth, int srcHeight) {
		this(texture, 0, 0, srcWidth, srcHeight);
	}

	public Sprite (Texture texture, int srcX, int srcY, int srcWidth, int srcHeight) {
		if (texture == null) throw new IllegalArgumentException("texture cannot be null.");
		this.texture = texture;
		setRegion(srcX, srcY, srcWidth, srcHeight);
		setColor(1, 1, 1, 1);
		setSize(Math.abs(srcWidth), Math.abs(srcHeight));
		setOrigin(width / 2, height / 2);
	}

	public Sprite (TextureRegion region) {
		setRegion(region);
		setColor(1, 1, 1, 1);
		setSize(region.getRegionWidth(), region.getRegionHeight());
		setOrigin(width / 2, height / 2);
	}

	public Sprite (TextureRegion region, int srcX, int srcY, int srcWidth, int srcHeight) {
		setRegion(region, srcX, srcY, srcWidth, srcHeight);
		setColor(1, 1, 1, 1);
		setSize(Math.abs(srcWidth), Math.abs(srcHeight));
		setOrigin(width / 2, height / 2);
	}

	public Sprite (Sprite sprite) {
		set(sprite);
	}

	public void set (Sprite sprite) {
		System.arraycopy(sprite.vertices, 0, vertices, 0, SPRITE_SIZE);
		texture = sprite.texture;
		u = sprite.u;
		v = sprite.v;
		u2 = sprite.u2;
		v2 = sprite.v2;
		regionWidth = sprite.regionWidth;
		regionHeight = sprite.regionHeight;
		regionX = sprite.regionX;
		regionY = sprite.regionY;
		x = sprite.x;
		y = sprite.y;
		width = sprite.width;
		height = sprite.height;
		originX = sprite.originX;
		originY = sprite.originY;
		rotation = sprite.rotation;
		scaleX = sprite.scaleX;
		scaleY = sprite.scaleY;
		color.set(sprite.color);
		dirty = sprite.dirty;
	}

	public void setBounds (float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		dirty = true;
	}

	public void setSize (float width, float height) {
		this.width = width;
		this.height = height;
		dirty = true;
	}

	public void setPosition (float x, float y) {
		this.x = x;
		this.y = y;
		dirty = true;
	}

	public void setX (float x) {
		this.x = x;
		dirty = true;
	}

	public void setY (float y) {
		this.y = y;
		dirty = true;
	}

	public void translate (float xAmount, float yAmount) {
		x += xAmount;
		y += yAmount;
		dirty = true;
	}

	public void setColor (Color tint) {
		color.set(tint);
		updateColor();
	}

	public void setColor (float r, float g, float b, float a) {
		color.set(r, g, b, a);
		updateColor();
	}

	private void updateColor () {
		float c = color.toFloatBits();
		vertices[C1] = c;
		vertices[C2] = c;
		vertices[C3] = c;
		vertices[C4] = c;
	}

	public Color getColor () {
		return color;
	}

	public void setOrigin (float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
		dirty = true;
	}

	public void setRotation (float degrees) {
		this.rotation = degrees;
		dirty = true;
	}

	public void rotate (float degrees) {
		rotation += degrees;
		dirty = true;
	}

	public void setScale (float scaleXY) {
		this.scaleX = scaleXY;
		this.scaleY = scaleXY;
		dirty = true;
	}

	public void setScale (float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		dirty = true;
	}

	public void scale (float amount) {
		this.scaleX += amount;
		this.scaleY += amount;
		dirty = true;
	}

	/** The vertices (x, y, colour, u, v for each corner), recomputed if the sprite changed since the last call. */
	public float[] getVertices () {
		if (dirty) {
			dirty = false;
			float[] vertices = this.vertices;
			float localX = -originX;
			float localY = -originY;
			float localX2 = localX + width;
			float localY2 = localY + height;
			float worldOriginX = this.x - localX;
			float worldOriginY = this.y - localY;
			if (scaleX != 1 || scaleY != 1) {
				localX *= scaleX;
				localY *= scaleY;
				localX2 *= scaleX;
				localY2 *= scaleY;
			}
			if (rotation != 0) {
				final float cos = MathUtils.cosDeg(rotation);
				final float sin = MathUtils.sinDeg(rotation);
				vertices[X1] = cos * localX - sin * localY + worldOriginX;
				vertices[Y1] = sin * localX + cos * localY + worldOriginY;
				vertices[X2] = cos * localX - sin * localY2 + worldOriginX;
				vertices[Y2] = sin * localX + cos * localY2 + worldOriginY;
				vertices[X3] = cos * localX2 - sin * localY2 + worldOriginX;
				vertices[Y3] = sin * localX2 + cos * localY2 + worldOriginY;
				vertices[X4] = vertices[X1] + (vertices[X3] - vertices[X2]);
				vertices[Y4] = vertices[Y3] - (vertices[Y2] - vertices[Y1]);
			} else {
				vertices[X1] = localX + worldOriginX;
				vertices[Y1] = localY + worldOriginY;
				vertices[X2] = localX + worldOriginX;
				vertices[Y2] = localY2 + worldOriginY;
				vertices[X3] = localX2 + worldOriginX;
				vertices[Y3] = localY2 + worldOriginY;
				vertices[X4] = localX2 + worldOriginX;
				vertices[Y4] = localY + worldOriginY;
			}
			vertices[U1] = u;
			vertices[V1] = v2;
			vertices[U2] = u;
			vertices[V2] = v;
			vertices[U3] = u2;
			vertices[V3] = v;
			vertices[U4] = u2;
			vertices[V4] = v2;
		}
		return vertices;
	}

	/** The axis-aligned bounds of the vertices. */
	public Rectangle getBoundingRectangle () {
		final float[] vertices = getVertices();
		float minx = Math.min(Math.min(vertices[X1], vertices[X2]), Math.min(vertices[X3], vertices[X4]));
		float maxx = Math.max(Math.max(vertices[X1], vertices[X2]), Math.max(vertices[X3], vertices[X4]));
		float miny = Math.min(Math.min(vertices[Y1], vertices[Y2]), Math.min(vertices[Y3], vertices[Y4]));
		float maxy = Math.max(Math.max(vertices[Y1], vertices[Y2]), Math.max(vertices[Y3], vertices[Y4]));
		if (bounds == null) bounds = new Rectangle();
		bounds.set(minx, miny, maxx - minx, maxy - miny);
		return bounds;
	}

	public void draw (SpriteBatch spriteBatch) {
		spriteBatch.draw(texture, getVertices(), 0, SPRITE_SIZE);
	}

	public void draw (SpriteBatch spriteBatch, float alphaModulation) {
		Color color = getColor();
		float oldAlpha = color.a;
		color.a *= alphaModulation;
		setColor(color);
		draw(spriteBatch);
		color.a = oldAlpha;
		setColor(color);
	}

	public float getX () {
		return x;
	}

	public float getY () {
		return y;
	}

	public float getWidth () {
		return width;
	}

	public float getHeight () {
		return height;
	}

	public float getOriginX () {
		return originX;
	}

	public float getOriginY () {
		return originY;
	}

	public float getRotation () {
		return rotation;
	}

	public float getScaleX () {
		return scaleX;
	}

	public float getScaleY () {
		return scaleY;
	}

	@Override
	public void setRegion (float u, float v, float u2, float v2) {
		super.setRegion(u, v, u2, v2);
		dirty = true;
	}

	@Override
	public void flip (boolean x, boolean y) {
		super.flip(x, y);
		if (x || y) dirty = true;
	}
}
