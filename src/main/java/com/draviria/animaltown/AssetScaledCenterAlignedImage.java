/*
 * Fits a texture asset inside the bounds of a parent container and centres it there. The bounds
 * are read from the container once, in the constructor. An image that is too large is shrunk
 * uniformly, and one that fits is never enlarged. While the fallback texture is showing, each act
 * call re-runs the centring, so the layout catches up once the real asset is in place.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.ui.common.Container;

public class AssetScaledCenterAlignedImage extends TextureAssetImage {
    /**
     * Becomes true only once the asset being backed is the requested one, which ends the per-frame
     * re-alignment in act.
     */
    private boolean aligned = false;
    Container parentContainer;
    float maxWidth, maxHeight;
    GameAssetManager.TextureAsset actualAsset;

    public AssetScaledCenterAlignedImage(GameAssetManager.TextureAsset actualAsset, GameAssetManager.TextureAsset fallbackAsset, boolean tryLoadingActualAsset, Container parentContainer) {
        super(actualAsset, fallbackAsset, tryLoadingActualAsset);
        this.parentContainer = parentContainer;
        this.maxWidth = this.parentContainer.width;
        this.maxHeight = this.parentContainer.height;
        this.actualAsset = actualAsset;
        scale();
        align();
    }

    public void resetAsset(GameAssetManager.TextureAsset asset) {
        // Cleared first so that act keeps re-centring until the new asset replaces any fallback.
        aligned = false;
        this.actualAsset = asset;
        this.setAsset(actualAsset);
        scale();
        align();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    private void scale() {
        if (backedAsset != null && backedAsset.isLoaded()) {
            TextureRegion actualTexture = getRegion();
            if (actualTexture != null) {
                loadAsset();
                // Non-UI assets are enlarged by RES_SCALE on high-resolution displays, unless the
                // fluid stage handles that, and this happens before the fit check.
                if (Config.HIGH_RESOLUTION && !Config.FLUIDSTAGE_HIGH_RESOLUTION && !backedAsset.fileName.contains(Config.UI_ASSET_PATH_PREFIX)) {
                    width *= Config.RES_SCALE;
                    height *= Config.RES_SCALE;
                }
                // The smaller ratio keeps the aspect ratio. For bounds of 100x50 and an image of
                // 200x50, the scale is min(0.5, 1.0) = 0.5.
                if (width > maxWidth || height > maxHeight)
                    scaleX = scaleY = Math.min(maxWidth / width, maxHeight / height);
            }
        }
    }

    private void align() {
        if (actualAsset == this.backedAsset)
            aligned = true;
        scale();
        // Centres the scaled image, then subtracts the scaled offsets. In the 100x50 example the
        // image ends up 100x25, so x = 0 and y = 12.5 before the offsets.
        x = (maxWidth - width * scaleX) / 2 - (offsetX * scaleX);
        y = (maxHeight - height * scaleY) / 2 - (offsetY * scaleY);
    }

    @Override
    public void act(float delta) {
        if (!aligned)
            align();
        super.act(delta);
    }
}
