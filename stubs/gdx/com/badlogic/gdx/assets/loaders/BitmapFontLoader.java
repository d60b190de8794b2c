// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/** Loads a bitmap font; its page image is its dependency. */
public class BitmapFontLoader extends AsynchronousAssetLoader<BitmapFont, BitmapFontLoader.BitmapFontParameter> {
	BitmapFontData data;

	public BitmapFontLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, BitmapFontParameter parameter) {
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		data = new BitmapFontData(resolve(fileName), parameter != null && parameter.flip);
		deps.add(new AssetDescriptor<Texture>(data.getImagePath(), Texture.class));
		return deps;
	}

	@Override
	public void loadAsync (AssetManager manager, String fileName, BitmapFontParameter parameter) {
	}

	@Override
	public BitmapFont loadSync (AssetManager manager, String fileName, BitmapFontParameter parameter) {
		TextureRegion region = new TextureRegion(manager.get(data.getImagePath().replaceAll("\\\\", "/"), Texture.class));
		return new BitmapFont(data, region, true);
	}

	/** Whether to flip the font (y down). */
	static public class BitmapFontParameter extends AssetLoaderParameters<BitmapFont> {
		public boolean flip = false;
	}
}
