// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Named regions of one or more page textures, read from a libGDX atlas (pack) file: pages (image file, format, filter,
 * repeat), each followed by its regions (rotate, xy, size, split, pad, orig, offset, index).
 */
public class TextureAtlas implements Disposable {
	private final Set<Texture> textures = new LinkedHashSet<Texture>(4);
	private final List<AtlasRegion> regions = new ArrayList<AtlasRegion>();

	/** The parsed contents of an atlas file. */
	public static class TextureAtlasData {
		/** A page: its image and how to make its texture. */
		public static class Page {
			public final FileHandle textureFile;
			public Texture texture;
			public final boolean useMipMaps;
			public final Format format;
			public final TextureFilter minFilter;
			public final TextureFilter magFilter;
			public final TextureWrap uWrap;
			public final TextureWrap vWrap;

			public Page (FileHandle handle, boolean useMipMaps, Format format, TextureFilter minFilter, TextureFilter magFilter,
				TextureWrap uWrap, TextureWrap vWrap) {
				this.textureFile = handle;
				this.useMipMaps = useMipMaps;
				this.format = format;
				this.minFilter = minFilter;
				this.magFilter = magFilter;
				this.uWrap = uWrap;
				this.vWrap = vWrap;
			}
		}

		/** A region of a page as written in the file. */
		public static class Region {
			public Page page;
			public int index;
			public String name;
			public float offsetX;
			public float offsetY;
			public int originalWidth;
			public int originalHeight;
			public boolean rotate;
			public int left;
			public int top;
			public int width;
			public int height;
			public boolean flip;
			public int[] splits;
			public int[] pads;
		}

		final Array<Page> pages = new Array<Page>();
		final Array<Region> regions = new Array<Region>();

		public TextureAtlasData (FileHandle packFile, FileHandle imagesDir, boolean flip) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.read()), 64);
			try {
				Page pageImage = null;
				String line = reader.readLine();
				while (line != null) {
					if (line.trim().length() == 0) {
						pageImage = null;
						line = reader.readLine();
						continue;
					}
					String header = line.trim();
					// Header lines are gathered into a map by key, so they may come in any order
					// and a missing key gets a default here (RGBA8888, Nearest filters,
					// ClampToEdge, a zero xy, size or offset from ints, orig equal to size).
					// libGDX instead reads these lines in a fixed order and throws when one is
					// missing.
					Map<String, String> values = new HashMap<String, String>();
					while ((line = reader.readLine()) != null) {
						int colon = line.indexOf(':');
						// A blank line or a line with no colon ends the header's block here.
						// libGDX throws an "Invalid line" error on a value line without a colon.
						if (line.trim().length() == 0 || colon == -1) break;
						values.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
					}
					if (pageImage == null) {
						FileHandle file = imagesDir.child(header);
						Format format = values.containsKey("format") ? Format.valueOf(values.get("format")) : Format.RGBA8888;
						TextureFilter min = TextureFilter.Nearest, max = TextureFilter.Nearest;
						if (values.containsKey("filter")) {
							String[] filter = tuple(values.get("filter"));
							min = TextureFilter.valueOf(filter[0]);
							max = TextureFilter.valueOf(filter.length > 1 ? filter[1] : filter[0]);
						}
						String direction = values.containsKey("repeat") ? values.get("repeat") : "none";
						TextureWrap repeatX = TextureWrap.ClampToEdge;
						TextureWrap repeatY = TextureWrap.ClampToEdge;
						if (direction.equals("x"))
							repeatX = TextureWrap.Repeat;
						else if (direction.equals("y"))
							repeatY = TextureWrap.Repeat;
						else if (direction.equals("xy")) {
							repeatX = TextureWrap.Repeat;
							repeatY = TextureWrap.Repeat;
						}
						pageImage = new Page(file, min.isMipMap(), format, min, max, repeatX, repeatY);
						pages.add(pageImage);
					} else {
						Region region = new Region();
						region.page = pageImage;
						region.name = header;
						region.rotate = Boolean.valueOf(values.get("rotate"));
						int[] xy = ints(values.get("xy"), 2);
						int[] size = ints(values.get("size"), 2);
						region.left = xy[0];
						region.top = xy[1];
						region.width = size[0];
						region.height = size[1];
						if (values.containsKey("split")) region.splits = ints(values.get("split"), 4);
						if (values.containsKey("pad")) region.pads = ints(values.get("pad"), 4);
						int[] orig = values.containsKey("orig") ? ints(values.get("orig"), 2) : size;
						region.originalWidth = orig[0];
						region.originalHeight = orig[1];
						int[] offset = ints(values.get("offset"), 2);
						region.offsetX = offset[0];
						region.offsetY = offset[1];
						region.index = values.containsKey("index") ? Integer.parseInt(values.get("index")) : -1;
						if (flip) region.flip = true;
						regions.add(region);
					}
				}
			} catch (Exception ex) {
				throw new GdxRuntimeException("Error reading pack file: " + packFile, ex);
			} finally {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
			// regions with an index come in index order, the others (index -1) keep their place before them
			regions.sort(indexComparator);
		}

		public Array<Page> getPages () {
			return pages;
		}
	}

	static final Comparator<TextureAtlasData.Region> indexComparator = new Comparator<TextureAtlasData.Region>() {
		public int compare (TextureAtlasData.Region region1, TextureAtlasData.Region region2) {
			int i1 = region1.index;
			if (i1 == -1) i1 = Integer.MAX_VALUE;
			int i2 = region2.index;
			if (i2 == -1) i2 = Integer.MAX_VALUE;
			return Integer.compare(i1, i2);
		}
	};

	private static String[] tuple (String value) {
		String[] parts = value.split(",");
		for (int i = 0; i < parts.length; i++)
			parts[i] = parts[i].trim();
		return parts;
	}

	private static int[] ints (String value, int count) {
		int[] result = new int[count];
		if (value == null) return result;
		String[] parts = tuple(value);
		for (int i = 0; i < count && i < parts.length; i++)
			result[i] = Integer.parseInt(parts[i]);
		return result;
	}

	/** An empty atlas. */
	public TextureAtlas () {
	}

	public TextureAtlas (String internalPackFile) {
		this(Gdx.files.internal(internalPackFile));
	}

	public TextureAtlas (FileHandle packFile) {
		this(packFile, packFile.parent());
	}

	public TextureAtlas (FileHandle packFile, boolean flip) {
		this(packFile, packFile.parent(), flip);
	}

	public TextureAtlas (FileHandle packFile, FileHandle imagesDir) {
		this(packFile, imagesDir, false);
	}

	public TextureAtlas (FileHandle packFile, FileHandle imagesDir, boolean flip) {
		this(new TextureAtlasData(packFile, imagesDir, flip));
	}

	/** An atlas over parsed data; page textures not set on the pages are loaded. */
	public TextureAtlas (TextureAtlasData data) {
		if (data != null) load(data);
	}

	private void load (TextureAtlasData data) {
		Map<TextureAtlasData.Page, Texture> pageToTexture = new HashMap<TextureAtlasData.Page, Texture>();
		for (TextureAtlasData.Page page : data.pages) {
			Texture texture;
			if (page.texture == null) {
				texture = new Texture(page.textureFile, page.format, page.useMipMaps);
				texture.setFilter(page.minFilter, page.magFilter);
				texture.setWrap(page.uWrap, page.vWrap);
			} else {
				texture = page.texture;
				texture.setFilter(page.minFilter, page.magFilter);
				texture.setWrap(page.uWrap, page.vWrap);
			}
			textures.add(texture);
			pageToTexture.put(page, texture);
		}

		for (TextureAtlasData.Region region : data.regions) {
			int width = region.width;
			int height = region.height;
			AtlasRegion atlasRegion = new AtlasRegion(pageToTexture.get(region.page), region.left, region.top,
				region.rotate ? height : width, region.rotate ? width : height);
			atlasRegion.index = region.index;
			atlasRegion.name = region.name;
			atlasRegion.offsetX = region.offsetX;
			atlasRegion.offsetY = region.offsetY;
			atlasRegion.originalHeight = region.originalHeight;
			atlasRegion.originalWidth = region.originalWidth;
			atlasRegion.rotate = region.rotate;
			atlasRegion.splits = region.splits;
			atlasRegion.pads = region.pads;
			if (region.flip) atlasRegion.flip(false, true);
			regions.add(atlasRegion);
		}
	}

	/** All regions, in file order (indexed regions by index). */
	public List<AtlasRegion> getRegions () {
		return regions;
	}

	/** The first region with the name, or null. */
	public AtlasRegion findRegion (String name) {
		for (int i = 0, n = regions.size(); i < n; i++)
			if (regions.get(i).name.equals(name)) return regions.get(i);
		return null;
	}

	/** The regions with the name, ordered by index. */
	public List<AtlasRegion> findRegions (String name) {
		List<AtlasRegion> matched = new ArrayList<AtlasRegion>();
		for (int i = 0, n = regions.size(); i < n; i++) {
			AtlasRegion region = regions.get(i);
			if (region.name.equals(name)) matched.add(new AtlasRegion(region));
		}
		return matched;
	}

	/** The page textures. */
	public Set<Texture> getTextures () {
		return textures;
	}

	public void dispose () {
		for (Texture texture : textures)
			texture.dispose();
		textures.clear();
	}

	/** A region of an atlas, with its packing data. */
	public static class AtlasRegion extends TextureRegion {
		public int index;
		public String name;
		public float offsetX;
		public float offsetY;
		public int packedWidth;
		public int packedHeight;
		public int originalWidth;
		public int originalHeight;
		public boolean rotate;
		public int[] splits;
		public int[] pads;

		public AtlasRegion (Texture texture, int x, int y, int width, int height) {
			super(texture, x, y, width, height);
			packedWidth = width;
			packedHeight = height;
		}

		public AtlasRegion (AtlasRegion region) {
			setRegion(region);
			index = region.index;
			name = region.name;
			offsetX = region.offsetX;
			offsetY = region.offsetY;
			packedWidth = region.packedWidth;
			packedHeight = region.packedHeight;
			originalWidth = region.originalWidth;
			originalHeight = region.originalHeight;
			rotate = region.rotate;
			splits = region.splits;
			pads = region.pads;
		}

		/** Flips the region, and the offset with it. */
		public void flip (boolean x, boolean y) {
			super.flip(x, y);
			if (x) offsetX = originalWidth - offsetX - packedWidth;
			if (y) offsetY = originalHeight - offsetY - packedHeight;
		}
	}
}
