/*
 * Shows a texture asset held to a fixed maximum size. Scaling is recomputed on each draw, after
 * the superclass has drawn. In uniform mode it only shrinks, keeping the aspect ratio. Otherwise
 * it stretches the image to exactly the given width and height.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.draviria.animaltown.assets.GameAssetManager;

public class AssetScaledImage extends TextureAssetImage {
    boolean scaled = false;
    int maxWidth, maxHeight;
    GameAssetManager.TextureAsset actualAsset;
    boolean uniformScale;

    public AssetScaledImage(GameAssetManager.TextureAsset actualAsset, GameAssetManager.TextureAsset fallbackAsset, boolean tryLoadingActualAsset, int maxWidth, int maxHeight, boolean uniformScale) {
        super(actualAsset, fallbackAsset, tryLoadingActualAsset);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.actualAsset = actualAsset;
        this.uniformScale = uniformScale;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The scale is set after drawing, so a change first shows on the next frame.
        super.draw(batch, parentAlpha);
        if (backedAsset != null && backedAsset.isLoaded()) {
            TextureRegion actualTexture = getRegion();
            if (actualTexture != null) {
                if (uniformScale) {
                    // Shrink uniformly so the asset fits inside the bounds
                    if (actualAsset.getWidth() > maxWidth || actualAsset.getHeight() > maxHeight) {
                        scaleX = scaleY = Math.min((float) maxWidth / (float) actualAsset.getWidth(),
                                (float) maxHeight / actualAsset.getHeight());
                    }
                } else {
                    // The aspect ratio is not kept: each axis is stretched independently to fill
                    // the box.
                    scaleX = ((float) maxWidth) / width;
                    scaleY = ((float) maxHeight) / height;
                }
                // Marked as scaled only once the real asset, not the fallback, is backing the
                // image.
                if (!isFallBackAssetActive()) {
                    scaled = true;
                }
            }
        }
    }
}
