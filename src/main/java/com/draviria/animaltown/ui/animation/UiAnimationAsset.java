package com.draviria.animaltown.ui.animation;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.SpriteAsset;

/**
 * Sprite-sheet animations of the UI, each a texture pack under ui/animation. An fps of 0 plays
 * all frames of the pack within one second.
 */
public enum UiAnimationAsset {
	/**
	 * Sparkle played where a collected doober flies off.
	 */
	DOOBER_ANIME("ui/animation/doober_anime.txt", 0);

	private String packPath;
	private int fps;

	private UiAnimationAsset(String packPath, int fps) {
		this.packPath = packPath;
		this.fps = fps;
	}

	/**
	 * A new sprite asset each time, so every animator keeps its own frame time.
	 */
	public SpriteAsset getSpriteAsset(boolean looping) {
		return SpriteAsset.get(Config.UI_ASSET_PATH_PREFIX + packPath, null, 0, 0, fps, false, looping);
	}
}
