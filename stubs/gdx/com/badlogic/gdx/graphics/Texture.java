// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.utils.Disposable;

/** A texture: the size of its image (read from the file). Nothing is uploaded, so filters and wraps change nothing. */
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

	TextureData data;
	private int width;
	private int height;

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

	public void setWrap (TextureWrap u, TextureWrap v) {
	}

	public void setFilter (TextureFilter minFilter, TextureFilter magFilter) {
	}

	public void dispose () {
	}

	/** No context is ever lost, so no texture needs the manager to reload it. */
	public static void setAssetManager (AssetManager manager) {
	}

	public String toString () {
		if (data instanceof FileTextureData) return data.toString();
		return super.toString();
	}
}
