// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * A bitmap font in the AngelCode BMFont text format. Its metrics (line height, base, glyph sizes, advances, kerning)
 * are read from the .fnt file and used to measure text; drawing draws nothing. new BitmapFont() gives a built-in font
 * with fixed metrics (every printable ASCII glyph 7x11, advance 8, line height 18).
 */
public class BitmapFont implements Disposable {
	private static final int LOG2_PAGE_SIZE = 9;
	private static final int PAGE_SIZE = 1 << LOG2_PAGE_SIZE;
	private static final int PAGES = 0x10000 / PAGE_SIZE;

	final BitmapFontData data;
	TextureRegion region;
	private final TextBounds textBounds = new TextBounds();
	private final Color color = new Color(1, 1, 1, 1);
	private final boolean ownsTexture;

	/** The built-in font (fixed metrics, blank texture). */
	public BitmapFont () {
		this(false);
	}

	public BitmapFont (boolean flip) {
		// libGDX's default font is its bundled Arial 15 font, loaded from the class path; this
		// stub's fixed metrics measure text differently from it.
		this(BitmapFontData.builtIn(flip), new TextureRegion(new Texture(128, 64, Pixmap.Format.RGBA8888)), true, true);
	}

	public BitmapFont (FileHandle fontFile, TextureRegion region, boolean flip) {
		this(new BitmapFontData(fontFile, flip), region, true);
	}

	public BitmapFont (FileHandle fontFile, boolean flip) {
		this(new BitmapFontData(fontFile, flip), null, true);
	}

	public BitmapFont (FileHandle fontFile, FileHandle imageFile, boolean flip) {
		// The texture loaded from imageFile is passed in as a region, so this font does not own it
		// and dispose leaves it; libGDX marks such a texture as owned and disposes it with the
		// font.
		this(new BitmapFontData(fontFile, flip), new TextureRegion(new Texture(imageFile, false)), true);
	}

	public BitmapFont (FileHandle fontFile, FileHandle imageFile, boolean flip, boolean integer) {
		// As with the three-argument file constructor, the texture loaded here is not owned by the
		// font, unlike in libGDX.
		this(new BitmapFontData(fontFile, flip), new TextureRegion(new Texture(imageFile, false)), integer);
	}

	/** A font over already read data; with a null region the data's page image (beside the font file) is loaded. */
	public BitmapFont (BitmapFontData data, TextureRegion region, boolean integer) {
		this(data, region, integer, region == null);
	}

	/**
	 * The integer flag is ignored; in libGDX it makes drawn glyph positions round to whole
	 * numbers, and nothing is drawn here.
	 */
	private BitmapFont (BitmapFontData data, TextureRegion region, boolean integer, boolean ownsTexture) {
		this.region = region == null ? new TextureRegion(new Texture(data.imageFile(), false)) : region;
		this.data = data;
		this.ownsTexture = ownsTexture;
	}

	/** Draws nothing (headless); returns the bounds of the text. */
	public TextBounds draw (SpriteBatch spriteBatch, CharSequence str, float x, float y) {
		return draw(spriteBatch, str, x, y, 0, str.length());
	}

	public TextBounds draw (SpriteBatch spriteBatch, CharSequence str, float x, float y, int start, int end) {
		getBounds(str, start, end);
		return textBounds;
	}

	public TextBounds getBounds (CharSequence str, int start, int end) {
		BitmapFontData data = this.data;
		float width = 0;
		Glyph lastGlyph = null;
		while (start < end) {
			lastGlyph = data.getGlyph(str.charAt(start++));
			if (lastGlyph != null) {
				width = lastGlyph.xadvance;
				break;
			}
		}
		while (start < end) {
			char ch = str.charAt(start++);
			Glyph g = data.getGlyph(ch);
			if (g != null) {
				width += lastGlyph.getKerning(ch);
				lastGlyph = g;
				width += g.xadvance;
			}
		}
		textBounds.width = width * data.scaleX;
		textBounds.height = data.capHeight;
		return textBounds;
	}

	/** The size of text with newlines; the instance returned is reused by the next call. */
	public TextBounds getMultiLineBounds (CharSequence str) {
		int start = 0;
		float maxWidth = 0;
		int numLines = 0;
		int length = str.length();
		while (start < length) {
			int lineEnd = indexOf(str, '\n', start);
			float lineWidth = getBounds(str, start, lineEnd).width;
			maxWidth = Math.max(maxWidth, lineWidth);
			start = lineEnd + 1;
			numLines++;
		}
		textBounds.width = maxWidth;
		textBounds.height = data.capHeight + (numLines - 1) * data.lineHeight;
		return textBounds;
	}

	/** The size of text wrapped at wrapWidth (and at newlines); the instance returned is reused by the next call. */
	public TextBounds getWrappedBounds (CharSequence str, float wrapWidth) {
		if (wrapWidth <= 0) wrapWidth = Integer.MAX_VALUE;
		int start = 0;
		int numLines = 0;
		int length = str.length();
		float maxWidth = 0;
		while (start < length) {
			int newLine = indexOf(str, '\n', start);
			while (start < newLine) {
				if (!isWhitespace(str.charAt(start))) break;
				start++;
			}
			int lineEnd = start + computeVisibleGlyphs(str, start, newLine, wrapWidth);
			int nextStart = lineEnd + 1;
			if (lineEnd < newLine) {
				// find a whitespace to break on
				while (lineEnd > start) {
					if (isWhitespace(str.charAt(lineEnd))) break;
					lineEnd--;
				}
				if (lineEnd == start) {
					// no whitespace: break inside the word (at least one glyph a line)
					lineEnd = Math.max(nextStart - 1, start + 1);
					nextStart = lineEnd;
				} else {
					nextStart = lineEnd;
					while (lineEnd > start) {
						if (!isWhitespace(str.charAt(lineEnd - 1))) break;
						lineEnd--;
					}
				}
			}
			if (lineEnd > start) {
				float lineWidth = getBounds(str, start, lineEnd).width;
				maxWidth = Math.max(maxWidth, lineWidth);
			}
			start = nextStart;
			numLines++;
		}
		textBounds.width = maxWidth;
		textBounds.height = data.capHeight + (numLines - 1) * data.lineHeight;
		return textBounds;
	}

	/** How many glyphs from start fit in availableWidth. */
	public int computeVisibleGlyphs (CharSequence str, int start, int end, float availableWidth) {
		BitmapFontData data = this.data;
		int index = start;
		float width = 0;
		Glyph lastGlyph = null;
		for (; index < end; index++) {
			char ch = str.charAt(index);
			Glyph g = data.getGlyph(ch);
			if (g != null) {
				if (lastGlyph != null) width += lastGlyph.getKerning(ch) * data.scaleX;
				if (width + g.xadvance * data.scaleX > availableWidth) break;
				width += g.xadvance * data.scaleX;
				lastGlyph = g;
			}
		}
		return index - start;
	}

	/**
	 * Only the tint is kept; libGDX tints the drawn glyphs with it, but this stub draws nothing.
	 */
	public void setColor (Color tint) {
		color.set(tint);
	}

	/** Scales the font's metrics (the data is shared with other fonts made from it). */
	public void setScale (float scaleX, float scaleY) {
		BitmapFontData data = this.data;
		float x = scaleX / data.scaleX;
		float y = scaleY / data.scaleY;
		data.lineHeight = data.lineHeight * y;
		data.spaceWidth = data.spaceWidth * x;
		data.xHeight = data.xHeight * y;
		data.capHeight = data.capHeight * y;
		data.ascent = data.ascent * y;
		data.descent = data.descent * y;
		data.down = data.down * y;
		data.scaleX = scaleX;
		data.scaleY = scaleY;
	}

	public void setScale (float scaleXY) {
		setScale(scaleXY, scaleXY);
	}

	public TextureRegion getRegion () {
		return region;
	}

	public float getCapHeight () {
		return data.capHeight;
	}

	public BitmapFontData getData () {
		return data;
	}

	/** Disposes the texture if the font loaded it itself. */
	public void dispose () {
		if (ownsTexture && region != null && region.getTexture() != null) region.getTexture().dispose();
	}

	static int indexOf (CharSequence text, char ch, int start) {
		final int n = text.length();
		for (; start < n; start++)
			if (text.charAt(start) == ch) return start;
		return n;
	}

	static boolean isWhitespace (char c) {
		switch (c) {
		case '\n':
		case '\r':
		case '\t':
		case ' ':
			return true;
		default:
			return false;
		}
	}

	/** A glyph's metrics. */
	public static class Glyph {
		/**
		 * Unlike libGDX's glyph, this one keeps no place in the page image (srcX, srcY, u, v) and
		 * no xoffset, so it serves only for measuring.
		 */
		public int width, height;
		public int yoffset;
		public int xadvance;
		public byte[][] kerning;

		public int getKerning (char ch) {
			if (kerning != null) {
				byte[] page = kerning[ch >>> LOG2_PAGE_SIZE];
				if (page != null) return page[ch & PAGE_SIZE - 1];
			}
			return 0;
		}

		public void setKerning (int ch, int value) {
			if (kerning == null) kerning = new byte[PAGES][];
			byte[] page = kerning[ch >>> LOG2_PAGE_SIZE];
			if (page == null) kerning[ch >>> LOG2_PAGE_SIZE] = page = new byte[PAGE_SIZE];
			page[ch & PAGE_SIZE - 1] = (byte)value;
		}
	}

	/** The size of a piece of text. */
	public static class TextBounds {
		public float width;
		public float height;

		public TextBounds () {
		}
	}

	/** The metrics of a font, read from a BMFont text file. */
	public static class BitmapFontData {
		public String imagePath;
		public FileHandle fontFile;
		public boolean flipped;
		public float lineHeight;
		public float capHeight = 1;
		public float ascent;
		public float descent;
		public float down;
		public float scaleX = 1, scaleY = 1;

		public final Glyph[][] glyphs = new Glyph[PAGES][];
		public float spaceWidth;
		public float xHeight = 1;
		private String imageFileName;

		private static final char[] xChars = {'x', 'e', 'a', 'o', 'n', 's', 'r', 'c', 'u', 'm', 'v', 'w', 'z'};
		private static final char[] capChars = {'M', 'N', 'B', 'D', 'C', 'E', 'F', 'K', 'A', 'G', 'H', 'I', 'J', 'L', 'O', 'P',
			'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

		private BitmapFontData () {
		}

		public BitmapFontData (FileHandle fontFile, boolean flip) {
			this.fontFile = fontFile;
			this.flipped = flip;
			BufferedReader reader = new BufferedReader(new InputStreamReader(fontFile.read()), 512);
			try {
				reader.readLine(); // info
				String line = reader.readLine();
				if (line == null) throw new GdxRuntimeException("Invalid font file: " + fontFile);
				String[] common = line.split(" ", 4);
				if (common.length < 4) throw new GdxRuntimeException("Invalid font file: " + fontFile);
				if (!common[1].startsWith("lineHeight=")) throw new GdxRuntimeException("Invalid font file: " + fontFile);
				lineHeight = Integer.parseInt(common[1].substring(11));
				if (!common[2].startsWith("base=")) throw new GdxRuntimeException("Invalid font file: " + fontFile);
				int baseLine = Integer.parseInt(common[2].substring(5));

				line = reader.readLine();
				if (line == null) throw new GdxRuntimeException("Invalid font file: " + fontFile);
				String[] pageLine = line.split(" ", 4);
				String fileName = null;
				for (String part : pageLine)
					if (part.startsWith("file=")) fileName = part.substring(5);
				if (fileName == null) throw new GdxRuntimeException("Invalid font file: " + fontFile);
				if (fileName.startsWith("\"")) fileName = fileName.substring(1);
				int quote = fileName.indexOf('"');
				if (quote >= 0) fileName = fileName.substring(0, quote);
				imageFileName = fileName;
				imagePath = fontFile.parent().child(fileName).path().replaceAll("\\\\", "/");
				descent = 0;

				while (true) {
					line = reader.readLine();
					if (line == null) break;
					if (line.startsWith("kernings ")) break;
					if (!line.startsWith("char ")) continue;

					Glyph glyph = new Glyph();
					StringTokenizer tokens = new StringTokenizer(line, " =");
					tokens.nextToken();
					tokens.nextToken();
					int ch = Integer.parseInt(tokens.nextToken());
					if (ch <= Character.MAX_VALUE)
						setGlyph(ch, glyph);
					else
						continue;
					// Skips x and y: nothing is drawn, so the glyph's place in the page image is not needed.
					tokens.nextToken();
					tokens.nextToken();
					tokens.nextToken();
					tokens.nextToken();
					tokens.nextToken();
					glyph.width = Integer.parseInt(tokens.nextToken());
					tokens.nextToken();
					glyph.height = Integer.parseInt(tokens.nextToken());
					// Skips xoffset.
					tokens.nextToken();
					tokens.nextToken();
					tokens.nextToken();
					if (flip)
						glyph.yoffset = Integer.parseInt(tokens.nextToken());
					else
						glyph.yoffset = -(glyph.height + Integer.parseInt(tokens.nextToken()));
					tokens.nextToken();
					glyph.xadvance = Integer.parseInt(tokens.nextToken());
					if (glyph.width > 0 && glyph.height > 0) descent = Math.min(baseLine + glyph.yoffset, descent);
				}

				while (true) {
					line = reader.readLine();
					if (line == null) break;
					if (!line.startsWith("kerning ")) continue;
					StringTokenizer tokens = new StringTokenizer(line, " =");
					tokens.nextToken();
					tokens.nextToken();
					int first = Integer.parseInt(tokens.nextToken());
					tokens.nextToken();
					int second = Integer.parseInt(tokens.nextToken());
					if (first < 0 || first > Character.MAX_VALUE || second < 0 || second > Character.MAX_VALUE) continue;
					Glyph glyph = getGlyph((char)first);
					tokens.nextToken();
					int amount = Integer.parseInt(tokens.nextToken());
					if (glyph != null) glyph.setKerning(second, amount);
				}

				finish(baseLine);
			} catch (GdxRuntimeException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new GdxRuntimeException("Error loading font file: " + fontFile, ex);
			} finally {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}

		/** Fixed metrics: printable ASCII, each glyph 7x11 with advance 8, line height 18, base 14. */
		static BitmapFontData builtIn (boolean flip) {
			BitmapFontData data = new BitmapFontData();
			data.flipped = flip;
			data.imagePath = null;
			data.lineHeight = 18;
			int baseLine = 14;
			for (int ch = 32; ch < 127; ch++) {
				Glyph glyph = new Glyph();
				glyph.width = ch == ' ' ? 0 : 7;
				glyph.height = ch == ' ' ? 0 : 11;
				glyph.yoffset = flip ? baseLine - 11 : -(glyph.height + baseLine - 11);
				glyph.xadvance = 8;
				data.setGlyph(ch, glyph);
			}
			data.finish(baseLine);
			return data;
		}

		private void finish (int baseLine) {
			Glyph spaceGlyph = getGlyph(' ');
			if (spaceGlyph == null) {
				spaceGlyph = new Glyph();
				Glyph xadvanceGlyph = getGlyph('l');
				if (xadvanceGlyph == null) xadvanceGlyph = getFirstGlyph();
				spaceGlyph.xadvance = xadvanceGlyph == null ? 0 : xadvanceGlyph.xadvance;
				setGlyph(' ', spaceGlyph);
			}
			spaceWidth = spaceGlyph != null ? spaceGlyph.xadvance + spaceGlyph.width : 1;

			Glyph xGlyph = null;
			for (int i = 0; i < xChars.length; i++) {
				xGlyph = getGlyph(xChars[i]);
				if (xGlyph != null) break;
			}
			if (xGlyph == null) xGlyph = getFirstGlyph();
			xHeight = xGlyph == null ? 1 : xGlyph.height;

			Glyph capGlyph = null;
			for (int i = 0; i < capChars.length; i++) {
				capGlyph = getGlyph(capChars[i]);
				if (capGlyph != null) break;
			}
			if (capGlyph == null) {
				for (Glyph[] page : this.glyphs) {
					if (page == null) continue;
					for (Glyph glyph : page) {
						if (glyph == null || glyph.height == 0 || glyph.width == 0) continue;
						capHeight = Math.max(capHeight, glyph.height);
					}
				}
			} else
				capHeight = capGlyph.height;

			ascent = baseLine - capHeight;
			down = -lineHeight;
			if (flipped) {
				ascent = -ascent;
				down = -down;
			}
		}

		private void setGlyph (int ch, Glyph glyph) {
			Glyph[] page = glyphs[ch / PAGE_SIZE];
			if (page == null) glyphs[ch / PAGE_SIZE] = page = new Glyph[PAGE_SIZE];
			page[ch & PAGE_SIZE - 1] = glyph;
		}

		private Glyph getFirstGlyph () {
			for (Glyph[] page : this.glyphs) {
				if (page == null) continue;
				for (Glyph glyph : page) {
					if (glyph == null || glyph.height == 0 || glyph.width == 0) continue;
					return glyph;
				}
			}
			return null;
		}

		public Glyph getGlyph (char ch) {
			Glyph[] page = glyphs[ch / PAGE_SIZE];
			if (page != null) return page[ch & PAGE_SIZE - 1];
			return null;
		}

		/** The page image: beside the font file, or the internal file of imagePath. */
		FileHandle imageFile () {
			if (fontFile != null && imageFileName != null) return fontFile.parent().child(imageFileName);
			return Gdx.files.internal(imagePath);
		}
	}
}
