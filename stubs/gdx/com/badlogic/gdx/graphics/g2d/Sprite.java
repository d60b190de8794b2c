// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import static com.badlogic.gdx.graphics.g2d.SpriteBatch.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;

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

	public Sprite (Texture texture) {
		this(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public Sprite (Texture texture, int srcX, int srcY, int srcWidth, int srcHeight) {
		if (texture == null) throw new IllegalArgumentException("texture cannot be null.");
		this.texture = texture;
		setRegion(srcX, srcY, srcWidth, srcHeight);
		setColor(1, 1, 1, 1);
		setSize(Math.abs(srcWidth), Math.abs(srcHeight));
		setOrigin(width / 2, height / 2);
	}

	public void setSize (float width, float height) {
		this.width = width;
		this.height = height;
		dirty = true;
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

	public void setOrigin (float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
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

	public void draw (SpriteBatch spriteBatch) {
		// The vertices are still computed, but this stub batch only checks that begin was called,
		// while libGDX's SpriteBatch copies them into its vertex buffer.
		spriteBatch.draw(texture, getVertices(), 0, SPRITE_SIZE);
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
