// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.glutils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** Texture data of an ETC1 file (gzipped libGDX .etc1, or a bare PKM file); only the header (size) is read. */
public class ETC1TextureData implements TextureData {
	FileHandle file;
	int width = 0;
	int height = 0;
	boolean isPrepared = false;

	public ETC1TextureData (FileHandle file) {
		this(file, false);
	}

	/**
	 * useMipMaps is ignored in this stub, while libGDX builds mipmaps for the texture when it is
	 * true.
	 */
	public ETC1TextureData (FileHandle file, boolean useMipMaps) {
		this.file = file;
	}

	@Override
	public TextureDataType getType () {
		return TextureDataType.Compressed;
	}

	@Override
	public boolean isPrepared () {
		return isPrepared;
	}

	@Override
	public void prepare () {
		if (isPrepared) throw new GdxRuntimeException("Already prepared");
		byte[] header = new byte[16];
		try {
			if (!readHeader(true, header) && !readHeader(false, header))
				throw new GdxRuntimeException("Not an ETC1 file: " + file);
		} catch (IOException e) {
			throw new GdxRuntimeException("Couldn't load ETC1 file: " + file, e);
		}
		width = ((header[12] & 0xff) << 8) | (header[13] & 0xff);
		height = ((header[14] & 0xff) << 8) | (header[15] & 0xff);
		isPrepared = true;
	}

	private boolean readHeader (boolean zipped, byte[] header) throws IOException {
		InputStream in = null;
		try {
			in = file.read();
			DataInputStream data;
			if (zipped) {
				data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
				data.readInt();
			} else
				data = new DataInputStream(new BufferedInputStream(in));
			data.readFully(header);
			return header[0] == 'P' && header[1] == 'K' && header[2] == 'M' && header[3] == ' ';
		} catch (IOException e) {
			if (zipped) return false;
			throw e;
		} finally {
			if (in != null) in.close();
		}
	}

	@Override
	public void consumeCompressedData () {
		// Only the prepared flag is cleared here. libGDX uploads the ETC1 data to the bound
		// texture at this point, or decodes it when the device lacks ETC1 support.
		if (!isPrepared) throw new GdxRuntimeException("Call prepare() before calling consumeCompressedData()");
		isPrepared = false;
	}

	@Override
	public Pixmap consumePixmap () {
		throw new GdxRuntimeException("This TextureData implementation does not return a Pixmap");
	}

	@Override
	public boolean disposePixmap () {
		throw new GdxRuntimeException("This TextureData implementation does not return a Pixmap");
	}

	@Override
	public int getWidth () {
		return width;
	}

	@Override
	public int getHeight () {
		return height;
	}
}
