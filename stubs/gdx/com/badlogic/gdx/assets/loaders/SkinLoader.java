// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.assets.loaders;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Loads a scene2d Skin (the class is looked up by name): the skin file with its texture, by default the .png of the
 * same name beside it, as dependency. Without such a texture the skin is made from its file alone.
 */
public class SkinLoader extends SynchronousAssetLoader<Object, SkinLoader.SkinParameter> {
	static final String SKIN_CLASS = "com.badlogic.gdx.scenes.scene2d.ui.Skin";

	public SkinLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	/** The Skin class, or null if it is not on the class path. */
	public static Class<?> skinClass () {
		try {
			return Class.forName(SKIN_CLASS);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private String texturePath (String fileName, SkinParameter parameter) {
		if (parameter != null && parameter.texturePath != null) return parameter.texturePath;
		FileHandle skinFile = resolve(fileName);
		FileHandle texture = skinFile.parent().child(skinFile.nameWithoutExtension() + ".png");
		return texture.exists() ? texture.path() : null;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, SkinParameter parameter) {
		String texturePath = texturePath(fileName, parameter);
		if (texturePath == null) return null;
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		deps.add(new AssetDescriptor<Texture>(texturePath, Texture.class));
		return deps;
	}

	@Override
	public Object load (AssetManager assetManager, String fileName, SkinParameter parameter) {
		Class<?> type = skinClass();
		if (type == null) throw new GdxRuntimeException("No Skin class: " + SKIN_CLASS);
		String texturePath = texturePath(fileName, parameter);
		try {
			if (texturePath == null) {
				Constructor<?> constructor = type.getConstructor(FileHandle.class);
				return constructor.newInstance(resolve(fileName));
			}
			Texture texture = assetManager.get(texturePath.replaceAll("\\\\", "/"), Texture.class);
			Constructor<?> constructor = type.getConstructor(FileHandle.class, Texture.class);
			return constructor.newInstance(resolve(fileName), texture);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) throw (RuntimeException)cause;
			throw new GdxRuntimeException("Couldn't load skin: " + fileName, cause);
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't load skin: " + fileName, e);
		}
	}

	/** The texture of the skin (an asset file name). */
	static public class SkinParameter extends AssetLoaderParameters<Object> {
		public final String texturePath;

		public SkinParameter (String texturePath) {
			this.texturePath = texturePath;
		}
	}
}
