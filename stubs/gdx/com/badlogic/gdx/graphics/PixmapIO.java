// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** Writes and reads pixmaps in the CIM format: deflated width, height, format, then RGBA pixels. */
public class PixmapIO {
	private static final int RGBA8888 = 4;

	public static void writeCIM (FileHandle file, Pixmap pixmap) {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new DeflaterOutputStream(file.write(false)));
			out.writeInt(pixmap.getWidth());
			out.writeInt(pixmap.getHeight());
			// Always writes RGBA8888, whatever format the pixmap was made with; libGDX writes the
			// pixmap's own format.
			out.writeInt(RGBA8888);
			ByteBuffer pixels = pixmap.getPixels();
			byte[] bytes = new byte[pixels.remaining()];
			pixels.get(bytes);
			out.write(bytes);
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't write Pixmap to file '" + file + "'", e);
		} finally {
			if (out != null) try {
				out.close();
			} catch (IOException ignored) {
			}
		}
	}

	public static Pixmap readCIM (FileHandle file) {
		DataInputStream in = null;
		try {
			in = new DataInputStream(new InflaterInputStream(file.read()));
			int width = in.readInt();
			int height = in.readInt();
			int format = in.readInt();
			// Only RGBA8888 files are read here; libGDX reads any stored format.
			if (format != RGBA8888) throw new IOException("unsupported CIM format " + format);
			Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
			byte[] bytes = new byte[width * height * 4];
			in.readFully(bytes);
			pixmap.setPixels(ByteBuffer.wrap(bytes));
			return pixmap;
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't read Pixmap from file '" + file + "'", e);
		} finally {
			if (in != null) try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}
}
