// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** An image in memory, decoded with the JDK's ImageIO; pixels are kept as RGBA8888 ints. */
public class Pixmap implements Disposable {
	/** Pixel formats. */
	public enum Format {
		Alpha, Intensity, LuminanceAlpha, RGB565, RGBA4444, RGB888, RGBA8888;
	}

	private final int width;
	private final int height;
	private int[] pixels;

	/** Decodes a PNG, JPEG, BMP or GIF file. */
	public Pixmap (FileHandle file) {
		this(readImage(file), file);
	}

	/** A blank (all zero) pixmap. */
	public Pixmap (int width, int height, Format format) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	private Pixmap (BufferedImage image, FileHandle file) {
		this.width = image.getWidth();
		this.height = image.getHeight();
		this.pixels = new int[width * height];
		int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
		for (int i = 0; i < argb.length; i++) {
			int p = argb[i];
			pixels[i] = (p << 8) | (p >>> 24);
		}
	}

	private static BufferedImage readImage (FileHandle file) {
		byte[] bytes;
		try {
			bytes = file.readBytes();
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't load file: " + file, e);
		}
		return decode(bytes, 0, bytes.length, String.valueOf(file));
	}

	private static BufferedImage decode (byte[] data, int offset, int len, String what) {
		BufferedImage image;
		try {
			image = ImageIO.read(new ByteArrayInputStream(data, offset, len));
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't load file: " + what, e);
		}
		if (image == null) throw new GdxRuntimeException("Couldn't load file: " + what + " (not an image)");
		return image;
	}

	public int getWidth () {
		return width;
	}

	public int getHeight () {
		return height;
	}

	/** The pixel at x, y (origin top left) as RGBA8888; 0 outside the pixmap. */
	public int getPixel (int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) return 0;
		return pixels[y * width + x];
	}

	/** The pixels as RGBA bytes, row by row from the top. */
	public ByteBuffer getPixels () {
		ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
		for (int p : pixels)
			buffer.putInt(p);
		buffer.flip();
		return buffer;
	}

	/** Replaces the pixels from RGBA bytes (as {@link #getPixels()} gives them). */
	void setPixels (ByteBuffer buffer) {
		for (int i = 0; i < pixels.length && buffer.remaining() >= 4; i++)
			pixels[i] = buffer.getInt();
	}

	public void dispose () {
	}
}
