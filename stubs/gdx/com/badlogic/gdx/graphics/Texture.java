// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.utils.Disposable;

/** A texture: the size of its image (read from the file), its filters and wraps. Nothing is uploaded. */
public class Texture implements Disposable {
	/** Minification and magnification filters. */
	public enum TextureFilter {
		Nearest, Linear, MipMap, MipMapNearestNearest, MipMapLinearNearest, MipMapNearestLinear, MipMapLinearLinear;

		public boolean isMipMap () {
			return this != Nearest && this != Linear;
		}
	}

	/** Texture coordinate wrapping. */
	public enum TextureWrap {
		MirroredRepeat, ClampToEdge, Repeat
	}

	static AssetManager assetManager;
	private static int nextHandle = 1;

	TextureFilter minFilter = TextureFilter.Nearest;
	TextureFilter magFilter = TextureFilter.Nearest;
	TextureWrap uWrap = TextureWrap.ClampToEdge;
	TextureWrap vWrap = TextureWrap.ClampToEdge;
	int glHandle;
	TextureData data;
	private int width;
	private int height;
	private boolean disposed;

	public Texture (String internalPath) {
		this(Gdx.files.internal(internalPath));
	}

	public Texture (FileHandle file) {
		this(file, null, false);
	}

	public Texture (FileHandle file, boolean useMipMaps) {
		this(file, null, useMipMaps);
	}

	public Texture (FileHandle file, Format format, boolean useMipMaps) {
		this(new FileTextureData(file, null, format, useMipMaps));
	}

	public Texture (Pixmap pixmap) {
		this(new PixmapTextureData(pixmap, null, false, false));
	}

	public Texture (Pixmap pixmap, boolean useMipMaps) {
		this(new PixmapTextureData(pixmap, null, useMipMaps, false));
	}

	public Texture (Pixmap pixmap, Format format, boolean useMipMaps) {
		this(new PixmapTextureData(pixmap, format, useMipMaps, false));
	}

	public Texture (int width, int height, Format format) {
		this(new PixmapTextureData(new Pixmap(width, height, format), null, false, true));
	}

	public Texture (TextureData data) {
		synchronized (Texture.class) {
			glHandle = nextHandle++;
		}
		load(data);
	}

	/** Takes size (and pixels, which are then let go) from the data. */
	public void load (TextureData data) {
		this.data = data;
		if (!data.isPrepared()) data.prepare();
		if (data.getType() == TextureData.TextureDataType.Pixmap) {
			Pixmap pixmap = data.consumePixmap();
			if (pixmap != null) {
				width = pixmap.getWidth();
				height = pixmap.getHeight();
				if (data.disposePixmap()) pixmap.dispose();
			} else {
				width = data.getWidth();
				height = data.getHeight();
			}
		} else {
			data.consumeCompressedData();
			width = data.getWidth();
			height = data.getHeight();
		}
		disposed = false;
	}

	/** Binds nothing (headless). */
	public void bind () {
	}

	/** Draws nothing (headless). */
	public void draw (Pixmap pixmap, int x, int y) {
	}

	public int getWidth () {
		return width;
	}

	public int getHeight () {
		return height;
	}

	public TextureData getTextureData () {
		return data;
	}

	public boolean isManaged () {
		return data != null && data.isManaged();
	}

	public TextureFilter getMinFilter () {
		return minFilter;
	}

	public TextureFilter getMagFilter () {
		return magFilter;
	}

	public TextureWrap getUWrap () {
		return uWrap;
	}

	public TextureWrap getVWrap () {
		return vWrap;
	}

	public int getTextureObjectHandle () {
		return glHandle;
	}

	public void setWrap (TextureWrap u, TextureWrap v) {
		if (u != null) this.uWrap = u;
		if (v != null) this.vWrap = v;
	}

	public void setFilter (TextureFilter minFilter, TextureFilter magFilter) {
		if (minFilter != null) this.minFilter = minFilter;
		if (magFilter != null) this.magFilter = magFilter;
	}

	public boolean isDisposed () {
		return disposed;
	}

	public void dispose () {
		disposed = true;
	}

	/** The manager that reloads managed textures after a context loss (kept only). */
	public static void setAssetManager (AssetManager manager) {
		Texture.assetManager = manager;
	}

	public String toString () {
		if (data instanceof FileTextureData) return data.toString();
		return super.toString();
	}
}
