package com.draviria.animaltown.ui.animation;

import com.badlogic.gdx.utils.Scaling;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.SpriteAsset;

/**
 * Image that plays one UI sprite animation. Unless it loops, it removes itself from its parent
 * once the last frame has been shown.
 */
public class SpriteAnimator extends TextureAssetImage {
	private SpriteAsset spriteAsset;
	private boolean loop;
	private float stateTime = 0f;

	public SpriteAnimator(String name, UiAnimationAsset animationAsset, boolean loop) {
		this(name, animationAsset.getSpriteAsset(loop), loop);
	}

	private SpriteAnimator(String name, SpriteAsset spriteAsset, boolean loop) {
		super(spriteAsset, null, true, Scaling.none, 1, name);
		this.spriteAsset = spriteAsset;
		this.loop = loop;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The frames count from when the sprite has loaded; a sprite that cannot load ends at once.
		if (spriteAsset.isLoaded()) {
			stateTime += delta;
		}
		if (!loop && (spriteAsset.hasFailed() || (spriteAsset.isLoaded() && spriteAsset.isAnimationFinished(stateTime)))) {
			remove();
		}
	}
}
