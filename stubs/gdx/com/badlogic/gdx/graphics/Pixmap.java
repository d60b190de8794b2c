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

	/** Blending for drawing operations. */
	public enum Blending {
		None, SourceOver
	}

	private final int width;
	private final int height;
	private final Format format;
	private int[] pixels;
	private int color = 0;
	private boolean disposed;

	/** Decodes a PNG, JPEG, BMP or GIF file. */
	public Pixmap (FileHandle file) {
		this(readImage(file), file);
	}

	/** Decodes encoded image bytes. */
	public Pixmap (byte[] encodedData, int offset, int len) {
		this(decode(encodedData, offset, len, "image data"), null);
	}

	/** A blank (all zero) pixmap. */
	public Pixmap (int width, int height, Format format) {
		this.width = width;
		this.height = height;
		this.format = format == null ? Format.RGBA8888 : format;
		this.pixels = new int[width * height];
	}

	private Pixmap (BufferedImage image, FileHandle file) {
		this.width = image.getWidth();
		this.height = image.getHeight();
		this.format = image.getColorModel().hasAlpha() ? Format.RGBA8888 : Format.RGB888;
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

	public Format getFormat () {
		return format;
	}

	/** The pixel at x, y (origin top left) as RGBA8888; 0 outside the pixmap. */
	public int getPixel (int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) return 0;
		return pixels[y * width + x];
	}

	/** Sets the colour used by the drawing methods, as RGBA8888. */
	public void setColor (int color) {
		this.color = color;
	}

	public void setColor (float r, float g, float b, float a) {
		color = Color.rgba8888(r, g, b, a);
	}

	public void setColor (Color color) {
		setColor(color.r, color.g, color.b, color.a);
	}

	public void fill () {
		java.util.Arrays.fill(pixels, color);
	}

	public void drawPixel (int x, int y) {
		drawPixel(x, y, color);
	}

	public void drawPixel (int x, int y, int color) {
		if (x < 0 || y < 0 || x >= width || y >= height) return;
		pixels[y * width + x] = color;
	}

	/** Copies a region of another pixmap to x, y. */
	public void drawPixmap (Pixmap pixmap, int x, int y, int srcx, int srcy, int srcWidth, int srcHeight) {
		for (int j = 0; j < srcHeight; j++)
			for (int i = 0; i < srcWidth; i++) {
				int sx = srcx + i, sy = srcy + j;
				if (sx < 0 || sy < 0 || sx >= pixmap.width || sy >= pixmap.height) continue;
				drawPixel(x + i, y + j, pixmap.pixels[sy * pixmap.width + sx]);
			}
	}

	public void drawPixmap (Pixmap pixmap, int x, int y) {
		drawPixmap(pixmap, x, y, 0, 0, pixmap.width, pixmap.height);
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

	public boolean isDisposed () {
		return disposed;
	}

	public void dispose () {
		disposed = true;
	}
}
