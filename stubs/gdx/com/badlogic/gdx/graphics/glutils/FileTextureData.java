// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** Texture data read from an image file (or a .cim file), or from a pixmap already decoded from it. */
public class FileTextureData implements TextureData {
	final FileHandle file;
	int width = 0;
	int height = 0;
	Pixmap pixmap;
	boolean isPrepared = false;

	/**
	 * format and useMipMaps are dropped in this stub, while libGDX keeps them to upload the pixmap
	 * in that format and to build mipmaps.
	 */
	public FileTextureData (FileHandle file, Pixmap preloadedPixmap, Format format, boolean useMipMaps) {
		this.file = file;
		this.pixmap = preloadedPixmap;
		if (pixmap != null) {
			width = pixmap.getWidth();
			height = pixmap.getHeight();
		}
	}

	@Override
	public boolean isPrepared () {
		return isPrepared;
	}

	@Override
	public void prepare () {
		if (isPrepared) throw new GdxRuntimeException("Already prepared");
		if (pixmap == null) {
			if (file.extension().equals("cim"))
				pixmap = PixmapIO.readCIM(file);
			else
				pixmap = new Pixmap(file);
			width = pixmap.getWidth();
			height = pixmap.getHeight();
		}
		isPrepared = true;
	}

	@Override
	public Pixmap consumePixmap () {
		if (!isPrepared) throw new GdxRuntimeException("Call prepare() before calling getPixmap()");
		isPrepared = false;
		Pixmap pixmap = this.pixmap;
		this.pixmap = null;
		return pixmap;
	}

	@Override
	public boolean disposePixmap () {
		return true;
	}

	@Override
	public int getWidth () {
		return width;
	}

	@Override
	public int getHeight () {
		return height;
	}

	public FileHandle getFileHandle () {
		return file;
	}

	@Override
	public TextureDataType getType () {
		return TextureDataType.Pixmap;
	}

	@Override
	public void consumeCompressedData () {
		throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
	}

	public String toString () {
		return file.toString();
	}
}
