/*
 * Displays a game texture asset as a scene2d Image, showing a fallback asset while the wanted one
 * is unavailable and retrying the failed load at intervals. The field asset is the texture wanted,
 * backedAsset is the one actually drawn, and fallbackAsset is the substitute. act only records its
 * delta; each draw then runs checkBackedAsset, which reloads or swaps backedAsset through
 * setBackedAsset and loadAsset. A SpriteAsset backing switches on animation, and draw advances it
 * frame by frame through setAnimationRegion. Touches on transparent pixels are refused, with x
 * mirrored when the image is flipped.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.draviria.animaltown.actors.FinalBorderActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.assets.UiAsset;

public class TextureAssetImage extends Image {
	public String 								fileName;
	public Integer 								regionWidth, regionHeight;
	
	protected GameAssetManager.TextureAsset 	backedAsset;
	protected GameAssetManager.TextureAsset 	asset;
	private GameAssetManager.TextureAsset 		fallbackAsset;
	protected boolean 							isFlipped = false;
	private boolean 							isFirstLoad = true;//first check reloads the asset if it is not loaded yet
	protected boolean 							tryLoadingActualAsset = false;
	public float 								skewX = 0, skewY = 0;
	protected boolean 							isAnimation = false;
	public boolean 								isAnimating = false;
	protected float 							offsetY = 0f;  
	protected float 							offsetX = 0f;
	/**
	 * checkBackedAsset adds each act delta to timeSinceLastRefreshTry, so this interval is in the
	 * same units as those deltas.
	 */
	protected long 								ASSET_REFRESH_INTERVAL = 20;
	protected float                             timeSinceLastRefreshTry = ASSET_REFRESH_INTERVAL+1;//+1 so it wont wait at start when one uses it
	/**
	 * draw receives no delta, so act stores it here for the retry timer and the frame stepping
	 * done during the next draw.
	 */
	private float                               lastActDelta = 0f;
	
	public TextureAssetImage() {
		
	}
	
	/**
	 * setAsset also records fileName from the asset path. The asset is displayed at once only if
	 * it is already loaded; otherwise backedAsset stays null until a later draw installs it.
	 */
	public TextureAssetImage(GameAssetManager.TextureAsset actualAsset, GameAssetManager.TextureAsset fallbackAsset, boolean tryLoadingActualAsset, Scaling scaling, int align, String name) {
		super(actualAsset.getTextureRegion(), scaling,align, name);
		setAsset(actualAsset);
		this.width = asset.width;
		this.height = asset.height;
		setBackedAsset(asset, true);
		this.fallbackAsset = fallbackAsset;
		this.tryLoadingActualAsset = tryLoadingActualAsset; 
	}

	/**
	 * Unlike the constructor above, this one sets asset directly, so fileName stays unset. With
	 * immediateLoad false, nothing is displayed until checkBackedAsset runs during the first draw.
	 */
	public TextureAssetImage(GameAssetManager.TextureAsset actualAsset, GameAssetManager.TextureAsset fallbackAsset, boolean tryLoadingActualAsset, Scaling scaling, int align, String name, boolean immediateLoad) {
		super(actualAsset.getTextureRegion(), scaling,align, name);
		asset = actualAsset;
		this.width = asset.width;
		this.height = asset.height;
		setBackedAsset(asset, immediateLoad);
		this.fallbackAsset = fallbackAsset;
		this.tryLoadingActualAsset = tryLoadingActualAsset; 
	}
	public TextureAssetImage(UiAsset uiAsset) {
		this(uiAsset.getAsset());
		// Replaces the size taken from the texture asset with the size the UiAsset reports.
		width = uiAsset.getWidth();  height = uiAsset.getHeight();
	}
	
	public TextureAssetImage(GameAssetManager.TextureAsset actualAsset) {
		this(actualAsset, null, true);
	}
	
	public TextureAssetImage(GameAssetManager.TextureAsset actualAsset, GameAssetManager.TextureAsset fallbackAsset, boolean tryLoadingActualAsset) {
		this(actualAsset, fallbackAsset, tryLoadingActualAsset, Scaling.stretch, 1, null);
	}

	public void flip() {
		isFlipped = !isFlipped;
	}
	
	@Override
	public boolean touchDown (float x, float y, int pointer) {
		// A touch counts only if Image accepts it and the pixel under it is not transparent. The
		// coordinates are truncated to int before the check.
		return (super.touchDown(x, y, pointer) && !isTransparent((int)x, (int)y));
	}
	
	public boolean isTransparent(int x, int y) {
		if (backedAsset != null ) {
			// When flipped, the x coordinate is mirrored across the asset width: with width 100, a
			// touch at x 10 tests pixel 90. With no backed asset, no pixel counts as transparent.
			return isFlipped ? backedAsset.isTransparent(backedAsset.getWidth()-x, y) : backedAsset.isTransparent(x, y);
		}
		return false;
	}

	public void pause() {
		isAnimating = false;
	}

	public void resume() {
		// Animation restarts only when the stage is not in edit mode.
		isAnimating = !KiwiGame.gameStage.editMode;
	}

	public void start() {
		isAnimating = true;
	}
	
	/**
	 * Returns true only when it installs the new asset. That needs immediateLoad, a non-null asset
	 * that differs from the current one, and an asset that is already loaded. A SpriteAsset starts
	 * animating at once.
	 */
	protected boolean setBackedAsset(GameAssetManager.TextureAsset newBackedAsset, boolean immediateLoad) {
		if (immediateLoad && newBackedAsset != null && backedAsset != newBackedAsset && newBackedAsset.isLoaded()) {
			backedAsset = newBackedAsset;
			isAnimation = backedAsset instanceof SpriteAsset;
			if (isAnimation) {
				setAlign(8) ;
			}
			isAnimating = isAnimation;
			loadAsset();
			return true;
		}
		return false;
	}
	
	public void delete() {
		remove();
	}
	
	public void setAsset(GameAssetManager.TextureAsset newAsset) {
		// Skips the update when the asset is equal to the current one. This changes only the
		// wanted asset; backedAsset is switched later by checkBackedAsset.
		if (asset == null || !asset.equals(newAsset)) {
			asset = newAsset;
			this.fileName = asset.getPath();
		}
	}

	public void setAsset(GameAssetManager.TextureAsset newAsset, GameAssetManager.TextureAsset defaultAsset) {
		asset = newAsset;
		fallbackAsset = defaultAsset;
		// The default is installed first and then the new asset, so a loaded new asset is shown
		// over it. If only the default is loaded, the default stays visible.
		setBackedAsset(defaultAsset, true);
		setBackedAsset(asset, true);
	}
	
	
	public GameAssetManager.TextureAsset getAsset() {
		return asset;
	}
	
	public GameAssetManager.TextureAsset getBackedAsset() {
		return backedAsset;
	}
	
	/**
	 * Requires a non-null backedAsset. Copies its region and size, relayouts, and clears the
	 * animation offsets left over from a previous asset.
	 */
	public void loadAsset() {
		
		float width = this.width;
		setRegion(backedAsset.getTextureRegion());
		this.width = backedAsset.width;
		this.height = backedAsset.height;
		super.invalidate();
		super.validate();
		offsetY = 0f;
		offsetX = 0f;
	}
	
	@Override
	public void act(float delta) {
		lastActDelta = delta;
		super.act(delta);
	}
	
	/**
	 * Rebuilds the bottom-left offset of the trimmed atlas frame. With originalHeight 100, offsetY
	 * 10 and packedHeight 60, offsetY becomes 30. When flipped, the x offset is measured from the
	 * right edge instead. In high resolution with a low-res source, the offsets and height are
	 * multiplied by RES_SCALE.
	 */
	private void setAnimationRegion(float delta) {
		TextureAtlas.AtlasRegion aRegion = null;
		if (isAnimation && isAnimating) {
			aRegion = (TextureAtlas.AtlasRegion) ((SpriteAsset)backedAsset).getNextFrame(delta);
			if (aRegion != null) {
				offsetY = aRegion.originalHeight - aRegion.offsetY - aRegion.packedHeight;
				offsetX = isFlipped ? aRegion.originalWidth - aRegion.offsetX - aRegion.packedWidth : aRegion.offsetX;
				height = aRegion.packedHeight;
				if (Config.HIGH_RESOLUTION) {
					float hiResScale = asset.hasLowResAsset() ? Config.RES_SCALE : 1;
					offsetY *= hiResScale;
					offsetX *= hiResScale;
					height *= hiResScale;
				}
				setRegion(aRegion);
			}
		}
	}
	
	/**
	 * On the first call, an asset that is not loaded gets reloaded once. After a failure, whatever
	 * is currently shown becomes the fallback. Reloads are then retried once per interval, and
	 * only if tryLoadingActualAsset is set. With nothing shown yet, a non-null fallback is
	 * installed instead. Once the asset has not failed, it replaces the backing as soon as
	 * setBackedAsset finds it loaded.
	 */
	public void checkBackedAsset(float delta) {
		if (isFirstLoad) {
			if (!asset.isLoaded()) {
				asset.reload();
			}
			isFirstLoad = false;
		}

		if (asset.hasFailed()) {
			if (backedAsset != null) {
				fallbackAsset = backedAsset;
			}
			if (backedAsset == fallbackAsset) {
				if (tryLoadingActualAsset) {
					if (timeSinceLastRefreshTry > ASSET_REFRESH_INTERVAL) {
						asset.reload();
						timeSinceLastRefreshTry = 0;
					} else {
						timeSinceLastRefreshTry += delta;
					}
				}
			} else if (fallbackAsset != null) {
				setBackedAsset(fallbackAsset, true);
			}
		} else if (backedAsset != asset) {
			setBackedAsset(asset, true);
		}
	}
	
	public void drawSprite(Sprite sprite, SpriteBatch spriteBatch, float parentAlpha) {
		float vs[] = sprite.getVertices();
		// The vertices are shifted into stage position only for this draw and shifted back
		// afterwards, so the sprite keeps its local coordinates between frames.
		vs[SpriteBatch.X1] += this.x;
		vs[SpriteBatch.Y1] += this.y;
		vs[SpriteBatch.X2] += this.x;
		vs[SpriteBatch.Y2] += this.y;
		vs[SpriteBatch.X3] += this.x;
		vs[SpriteBatch.Y3] += this.y;
		vs[SpriteBatch.X4] += this.x;
		vs[SpriteBatch.Y4] += this.y;
		validate();
		spriteBatch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		sprite.draw(spriteBatch);
		vs[SpriteBatch.X1] -= this.x;
		vs[SpriteBatch.Y1] -= this.y;
		vs[SpriteBatch.X2] -= this.x;
		vs[SpriteBatch.Y2] -= this.y;
		vs[SpriteBatch.X3] -= this.x;
		vs[SpriteBatch.Y3] -= this.y;
		vs[SpriteBatch.X4] -= this.x;
		vs[SpriteBatch.Y4] -= this.y;
		
	}
	
	public boolean shouldDraw(){
		// In a neighbor village an image showing its fallback is hidden, unless it is a
		// FinalBorderActor.
		return (!KiwiGame.isNeighborVillage || backedAsset != fallbackAsset || (this instanceof FinalBorderActor) );
	}
	
	public boolean isLoaded() {
		return backedAsset == null ? false : backedAsset.isLoaded();
	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		checkBackedAsset(this.lastActDelta);
		boolean isFlipped = backedAsset != null && this.isFlipped;
		if (backedAsset != null && backedAsset.isLoaded() && shouldDraw()) {
			this.setAnimationRegion(this.lastActDelta);

			TextureRegion region = getRegion();
			// If the region no longer matches the backed asset's region and is not a Sprite, it is
			// stale. loadAsset resyncs it, and the image is drawn on the next frame.
			if (region != null && (region instanceof Sprite || backedAsset.getTextureRegion() == null || backedAsset.getTextureRegion() == region)) {
				region.getTexture();
				validate();
				// The position shift and the flip are undone after drawing, so the actor's stored
				// position and the region's orientation stay unchanged.
				y += offsetY * scaleY;
				x += offsetX * scaleX;
				region.flip(isFlipped, false);
				if (region instanceof Sprite) {
					drawSprite((Sprite)region, spriteBatch, parentAlpha);
				} else {
					super.draw(spriteBatch, parentAlpha);
				}
				region.flip(isFlipped, false);
				x -= offsetX * scaleX;
				y -= offsetY * scaleY;
			} else {
				loadAsset();
			}
		}
	}
	
	@Override
	public void layout() {
		// With a low-res variant, an actor with zero width takes its patch or region size times
		// RES_SCALE, keeping a nonzero height unless the asset is a SpriteAsset. For example, a
		// 50x40 region with RES_SCALE 2 becomes 100x80.
		if (asset.hasLowResAsset() || (fallbackAsset != null && fallbackAsset.hasLowResAsset())) {
			if ((height == 0f || asset instanceof SpriteAsset) && width == 0f) {
				float w = 0;
				float h = 0;
				if (getPatch() != null) {
					w = getPatch().getTotalWidth();
					h = getPatch().getTotalHeight();
				} else if (getRegion() != null) {
					w = getRegion().getRegionWidth();
					h = getRegion().getRegionHeight();
				} else {
					return;
				}
				setScaling(Scaling.stretch);
				if (height == 0) {
					height = h * Config.RES_SCALE;
				}
				width = w * Config.RES_SCALE;
			}
			setScaling(Scaling.stretch);
		}
		super.layout();
	}
	
	public void setRegionHeight(int height) {
		this.regionHeight = height;
	}
	public void setRegionWidth(int width) {
		this.regionWidth = width;
	}
	
	public void setTextureFile(String filename) {
	}
	
	public void setLoadTextureAsset(boolean checkTransperency) {
		// Relies on fileName, regionWidth and regionHeight having been set beforehand.
		GameAssetManager.TextureAsset tAsset = GameAssetManager.TextureAsset.get(fileName, checkTransperency);
		tAsset.setRegion(regionWidth, regionHeight);
		setAsset(tAsset);
	}
	
	public void fade() {
		// Fades to half opacity over 0.05.
		this.action(FadeTo.$(0.5f, 0.05f));
	}
	
	public void fadeIn()
	{
		this.action(FadeIn.$(0.05f));
	}
	
	public void unLoad()
	{
		// Draw skips this image from now on. Because backedAsset no longer equals asset, the next
		// checkBackedAsset tries to reinstall asset once it is loaded.
		backedAsset = null;
		setRegion(null);

	}
	
	public boolean isFallBackAssetActive(){
		if(backedAsset == fallbackAsset)
			return true;
		else
			return false;
	}
	
	public void playAnimation(int cnt){
		// Starts playback on the backed sprite asset and does nothing when no asset is backed.
		SpriteAsset asset = (SpriteAsset)backedAsset;
		if(asset != null)
			asset.playAnimation();
	}
	
}
