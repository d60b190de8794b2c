// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.scenes.scene2d.ui;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

/** Named resources and widget styles read from a skin file in the libGDX 0.9 JSON format (keys and plain strings may
 * be unquoted, trailing commas are allowed):
 *
 * <pre>
 * { resources: {
 *     com.badlogic.gdx.graphics.g2d.TextureRegion: { name: { x: 0, y: 0, width: 10, height: 10 } },
 *     com.badlogic.gdx.graphics.g2d.NinePatch: { name: [ 9 regions, top left to bottom right ] or one region },
 *     com.badlogic.gdx.graphics.Color: { name: { r: 1, g: 1, b: 1, a: 1 } },
 *     com.badlogic.gdx.graphics.g2d.BitmapFont: { name: { file: default.fnt } } },
 *   styles: {
 *     com.badlogic.gdx.scenes.scene2d.ui.Label$LabelStyle: { name: { font: fontName, fontColor: colorName } } } }
 * </pre>
 *
 * Regions are in the skin's texture (the png beside the skin file with the same name, unless one is given). A font
 * file is looked up beside the skin file; its glyphs are in the skin region of the font file's name, else in the
 * whole texture. Style fields name resources of the field's type (looked up through {@link #getResource}), or hold
 * numbers, booleans or inline colours. */
public class Skin implements Disposable {
	private final Map<Class, Map<String, Object>> resources = new HashMap<Class, Map<String, Object>>();
	private final Map<Class, ObjectMap<String, Object>> styles = new HashMap<Class, ObjectMap<String, Object>>();
	private final FileHandle skinFile;
	private Texture texture;

	public Skin (FileHandle skinFile) {
		// When no png with the skin's name lies beside the skin file, textureBeside gives null and
		// the skin loads without a texture, unlike libGDX, where creating a Texture from a missing
		// file throws.
		this(skinFile, textureBeside(skinFile));
	}

	public Skin (FileHandle skinFile, Texture texture) {
		this.skinFile = skinFile;
		this.texture = texture;
		load(skinFile);
	}

	private static Texture textureBeside (FileHandle skinFile) {
		FileHandle png = skinFile.parent().child(skinFile.nameWithoutExtension() + ".png");
		return png.exists() ? new Texture(png) : null;
	}

	private void load (FileHandle skinFile) {
		Object root = new JsonReader(skinFile.readString()).parse();
		if (!(root instanceof Map)) throw new GdxRuntimeException("Invalid skin file: " + skinFile);
		Map<String, Object> rootMap = (Map<String, Object>)root;
		Map<String, Object> res = (Map<String, Object>)rootMap.get("resources");
		if (res != null) {
			// Regions first: nine-patches and fonts use them.
			String[] order = {TextureRegion.class.getName(), NinePatch.class.getName(), Color.class.getName(),
				BitmapFont.class.getName()};
			for (String typeName : order) {
				Map<String, Object> entries = (Map<String, Object>)res.get(typeName);
				if (entries == null) continue;
				for (Map.Entry<String, Object> e : entries.entrySet())
					addResource(e.getKey(), readResource(typeName, e.getValue()));
			}
		}
		Map<String, Object> st = (Map<String, Object>)rootMap.get("styles");
		if (st != null) {
			for (Map.Entry<String, Object> typeEntry : st.entrySet()) {
				Class type;
				try {
					type = Class.forName(typeEntry.getKey());
				} catch (ClassNotFoundException ex) {
					// A style type whose class cannot be loaded is skipped here, together with all
					// its named styles; libGDX's skin loader fails on such an entry instead.
					continue;
				}
				ObjectMap<String, Object> named = styles.get(type);
				if (named == null) styles.put(type, named = new ObjectMap<String, Object>());
				for (Map.Entry<String, Object> e : ((Map<String, Object>)typeEntry.getValue()).entrySet())
					named.put(e.getKey(), readStyle(type, (Map<String, Object>)e.getValue()));
			}
		}
	}

	private void addResource (String name, Object resource) {
		Map<String, Object> named = resources.get(resource.getClass());
		if (named == null) resources.put(resource.getClass(), named = new HashMap<String, Object>());
		named.put(name, resource);
	}

	private Object readResource (String typeName, Object value) {
		if (typeName.equals(TextureRegion.class.getName())) return readRegion((Map<String, Object>)value);
		if (typeName.equals(Color.class.getName())) return readColor((Map<String, Object>)value);
		if (typeName.equals(NinePatch.class.getName())) {
			if (value instanceof List) {
				List<Object> list = (List<Object>)value;
				TextureRegion[] patches = new TextureRegion[list.size()];
				for (int i = 0; i < patches.length; i++)
					patches[i] = readRegion((Map<String, Object>)list.get(i));
				return new NinePatch(patches);
			}
			return new NinePatch(readRegion((Map<String, Object>)value), 0, 0, 0, 0);
		}
		// BitmapFont
		String path = (String)((Map<String, Object>)value).get("file");
		FileHandle fontFile = skinFile.parent().child(path);
		Map<String, Object> regions = resources.get(TextureRegion.class);
		TextureRegion region = regions != null ? (TextureRegion)regions.get(fontFile.nameWithoutExtension()) : null;
		if (region == null && texture != null) region = new TextureRegion(texture);
		return new BitmapFont(new BitmapFont.BitmapFontData(fontFile, false), region, false);
	}

	private TextureRegion readRegion (Map<String, Object> value) {
		int x = number(value.get("x")), y = number(value.get("y"));
		int width = number(value.get("width")), height = number(value.get("height"));
		// Without a texture, a region here carries only its width and height, so preferred sizes
		// of images and patches still come out right; in libGDX, every skin region refers to the
		// skin's texture.
		if (texture == null) {
			TextureRegion region = new TextureRegion();
			region.setRegionWidth(width);
			region.setRegionHeight(height);
			return region;
		}
		return new TextureRegion(texture, x, y, width, height);
	}

	private static Color readColor (Map<String, Object> value) {
		return new Color(decimal(value.get("r")), decimal(value.get("g")), decimal(value.get("b")),
			value.containsKey("a") ? decimal(value.get("a")) : 1);
	}

	private static int number (Object value) {
		return value instanceof Number ? ((Number)value).intValue() : 0;
	}

	private static float decimal (Object value) {
		return value instanceof Number ? ((Number)value).floatValue() : 0;
	}

	private Object readStyle (Class type, Map<String, Object> values) {
		try {
			Object style = type.getDeclaredConstructor().newInstance();
			for (Map.Entry<String, Object> e : values.entrySet()) {
				Field field = type.getField(e.getKey());
				Class fieldType = field.getType();
				Object value = e.getValue();
				if (fieldType == float.class)
					field.setFloat(style, decimal(value));
				else if (fieldType == int.class)
					field.setInt(style, number(value));
				else if (fieldType == boolean.class)
					field.setBoolean(style, Boolean.TRUE.equals(value));
				else if (fieldType == Color.class && value instanceof Map)
					field.set(style, readColor((Map<String, Object>)value));
				else if (fieldType == String.class)
					field.set(style, value);
				else if (value instanceof String) field.set(style, getResource((String)value, fieldType));
			}
			return style;
		} catch (ReflectiveOperationException ex) {
			throw new GdxRuntimeException("Error reading style " + type.getName() + " in skin: " + skinFile, ex);
		}
	}

	/** The named resource of the type; a region is also served as a nine-patch. */
	public <T> T getResource (String name, Class<T> type) {
		Map<String, Object> named = resources.get(type);
		Object resource = named != null ? named.get(name) : null;
		if (resource == null && type == NinePatch.class) {
			TextureRegion region = getResourceOrNull(name, TextureRegion.class);
			if (region != null) resource = new NinePatch(region, 0, 0, 0, 0);
		}
		if (resource == null) throw new GdxRuntimeException("No " + type.getName() + " resource registered with name: " + name);
		return (T)resource;
	}

	private <T> T getResourceOrNull (String name, Class<T> type) {
		Map<String, Object> named = resources.get(type);
		return named != null ? (T)named.get(name) : null;
	}

	public <T> T getStyle (String name, Class<T> type) {
		ObjectMap<String, Object> named = styles.get(type);
		Object style = named != null ? named.get(name) : null;
		if (style == null) throw new GdxRuntimeException("No " + type.getName() + " style registered with name: " + name);
		return (T)style;
	}

	/** The styles of the type, by name. */
	public ObjectMap getStyles (Class type) {
		ObjectMap<String, Object> named = styles.get(type);
		return named != null ? named : new ObjectMap<String, Object>();
	}

	public Color getColor (String name) {
		return getResource(name, Color.class);
	}

	public TextureRegion getRegion (String name) {
		return getResource(name, TextureRegion.class);
	}

	public void dispose () {
		if (texture != null) texture.dispose();
		Map<String, Object> fonts = resources.get(BitmapFont.class);
		if (fonts != null) for (Object font : fonts.values())
			((BitmapFont)font).dispose();
	}

	/** Reads the lenient JSON of skin files into maps, lists, strings, numbers and booleans. */
	private static class JsonReader {
		private final String s;
		private int i;

		JsonReader (String s) {
			this.s = s;
		}

		Object parse () {
			skip();
			return value();
		}

		private void skip () {
			while (i < s.length()) {
				char c = s.charAt(i);
				if (Character.isWhitespace(c))
					i++;
				else if (s.startsWith("//", i)) {
					while (i < s.length() && s.charAt(i) != '\n')
						i++;
				} else if (s.startsWith("/*", i)) {
					int end = s.indexOf("*/", i + 2);
					i = end < 0 ? s.length() : end + 2;
				} else
					break;
			}
		}

		private Object value () {
			char c = s.charAt(i);
			if (c == '{') {
				i++;
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				while (true) {
					skip();
					if (s.charAt(i) == '}') {
						i++;
						return map;
					}
					String key = String.valueOf(value());
					skip();
					if (s.charAt(i) == ':' || s.charAt(i) == '=') i++;
					skip();
					map.put(key, value());
					skip();
					if (s.charAt(i) == ',') i++;
				}
			}
			if (c == '[') {
				i++;
				List<Object> list = new ArrayList<Object>();
				while (true) {
					skip();
					if (s.charAt(i) == ']') {
						i++;
						return list;
					}
					list.add(value());
					skip();
					if (s.charAt(i) == ',') i++;
				}
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				while (s.charAt(i) != '"') {
					char ch = s.charAt(i++);
					if (ch == '\\') {
						ch = s.charAt(i++);
						if (ch == 'n')
							ch = '\n';
						else if (ch == 't')
							ch = '\t';
						else if (ch == 'u') {
							ch = (char)Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						}
					}
					b.append(ch);
				}
				i++;
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",:]}\n\r".indexOf(s.charAt(i)) < 0 && !s.startsWith("//", i))
				i++;
			String text = s.substring(start, i).trim();
			if (text.equals("true")) return Boolean.TRUE;
			if (text.equals("false")) return Boolean.FALSE;
			if (text.equals("null")) return null;
			try {
				return Double.valueOf(text);
			} catch (NumberFormatException ex) {
				return text;
			}
		}
	}
}
