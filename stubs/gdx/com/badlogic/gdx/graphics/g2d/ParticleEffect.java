// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * A particle effect: the emitters read from an effect file (emitter blocks separated by blank lines; each a name, then
 * "- Section -" headers with key: value lines, the image path under "- Image Path -"). Their images are loaded through
 * {@link #loadTexture(FileHandle)}. Nothing is simulated or drawn.
 */
public class ParticleEffect implements Disposable {
	private final Array<ParticleEmitter> emitters;

	public ParticleEffect () {
		emitters = new Array<ParticleEmitter>(8);
	}

	/** Draws nothing (headless). */
	public void draw (SpriteBatch spriteBatch, float delta) {
	}

	/** Nothing is drawn, so the position is not needed. */
	public void setPosition (float x, float y) {
	}

	public Array<ParticleEmitter> getEmitters () {
		return emitters;
	}

	/** Reads the emitters of the effect file, then loads their images from imagesDir. */
	public void load (FileHandle effectFile, FileHandle imagesDir) {
		loadEmitters(effectFile);
		loadEmitterImages(imagesDir);
	}

	public void loadEmitters (FileHandle effectFile) {
		emitters.clear();
		BufferedReader reader = new BufferedReader(new InputStreamReader(effectFile.read()), 512);
		try {
			String line = reader.readLine();
			while (line != null) {
				if (line.trim().length() == 0) {
					line = reader.readLine();
					continue;
				}
				// The first line is the emitter's name, which nothing asks for.
				Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();
				Map<String, String> section = null;
				String imagePath = null;
				boolean readImagePath = false;
				while ((line = reader.readLine()) != null) {
					String trimmed = line.trim();
					if (trimmed.length() == 0) break;
					if (trimmed.startsWith("- ") && trimmed.endsWith("-")) {
						String sectionName = trimmed.substring(2, trimmed.length() - 1).trim();
						readImagePath = sectionName.equals("Image Path");
						section = new HashMap<String, String>();
						sections.put(sectionName, section);
						continue;
					}
					if (readImagePath) {
						imagePath = trimmed;
						readImagePath = false;
						continue;
					}
					int colon = trimmed.indexOf(':');
					if (section != null && colon > 0)
						section.put(trimmed.substring(0, colon).trim(), trimmed.substring(colon + 1).trim());
				}
				emitters.add(new ParticleEmitter(sections, imagePath));
			}
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error loading effect: " + effectFile, ex);
		} catch (NumberFormatException ex) {
			throw new GdxRuntimeException("Error loading effect: " + effectFile, ex);
		} finally {
			try {
				reader.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Gives each emitter a sprite of its image (by file name, in imagesDir). */
	public void loadEmitterImages (FileHandle imagesDir) {
		for (int i = 0, n = emitters.size; i < n; i++) {
			ParticleEmitter emitter = emitters.get(i);
			String imagePath = emitter.getImagePath();
			if (imagePath == null) continue;
			String imageName = new File(imagePath.replace('\\', '/')).getName();
			Texture texture = loadTexture(imagesDir.child(imageName));
			if (texture != null) emitter.setSprite(new Sprite(texture));
		}
	}

	protected Texture loadTexture (FileHandle file) {
		return new Texture(file, false);
	}

	/** Disposes the textures of the emitters' sprites. */
	public void dispose () {
		for (int i = 0, n = emitters.size; i < n; i++) {
			ParticleEmitter emitter = emitters.get(i);
			if (emitter.getSprite() != null && emitter.getSprite().getTexture() != null) emitter.getSprite().getTexture().dispose();
		}
	}
}
