/*
 * Builds libGDX NinePatch objects from a region of a texture file or from a UI asset, using the
 * left, right, top and bottom split sizes given by the caller. The constructor is private, so the
 * static get helpers are the way in.
 */
package com.draviria.animaltown.assets;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class NinePatchImage extends Image {

	public static NinePatch get(String fileName, int x, int y,
			int width, int height, int left, int right, int top,
			int bottom) {
		GameAssetManager.TextureAsset textureAsset = new GameAssetManager.TextureAsset(fileName, x, y, width, height, false);
		// The texture is set as blocking and loaded here so that getTextureRegion has a region
		// when the NinePatch is built.
		textureAsset.setAsBlockingAsset();
		textureAsset.load();
		NinePatch patch = new NinePatch(textureAsset.getTextureRegion(), left, right, top, bottom);
		return patch;
	}

	public static NinePatch get(UiAsset uiAsset, int left, int right,
			int top, int bottom) {
		NinePatch patch = new NinePatch(uiAsset.getTextureRegion(), left, right, top, bottom);
		return patch;
	}

	public static NinePatch get(String fileName, int left, int right,
			int top, int bottom) {
		return get(fileName, 0, 0, 0, 0, left, right, top, bottom);
	}

	private NinePatchImage(NinePatch ninePatch) {
		super(ninePatch);
	}
}
