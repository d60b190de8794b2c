/*
 * A progress bar that draws a left slice of a fill texture over a background asset. The slice
 * width is proportional to the value's place between the minimum and the maximum. Progress only
 * grows, because updateProgress ignores any value not above the last one. updateProgressBy adds to
 * the last value. The inner actor crops the texture on each draw, loads it if its region is
 * missing, and never takes hits.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;

public class ImageProgressBar extends Container
{
    protected int minimumValue     = 0;
    protected int maximumValue     = 100;
    /**
     * Starts at 0, so an initialValue of 0 or below leaves the fill width at 0.
     */
    protected float lastValue = 0;

    /**
     * The background's width, and the slice width when the value equals maximumValue.
     */
    private int totalWidth;

    private DrawnToWidthImage progressImage;

    public ImageProgressBar(UiAsset backgroundAsset, UiAsset progressBarAsset, int minimumValue, int maximumValue, int initialValue)
    {
        super(backgroundAsset);
        totalWidth = backgroundAsset.getWidth();
        progressImage = new DrawnToWidthImage(progressBarAsset.getAsset());
        this.addActor(progressImage);

        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;

        updateProgress(initialValue);

        touchable = false;
    }

    public float getCurrentProgressValue()
    {
        return lastValue;
    }

    public void updateProgress(float value)
    {
        // Lowering a value is ignored, so the bar cannot shrink through this method.
        if (value <= lastValue) return;

        // For example, with min 0, max 200, totalWidth 300 and value 50: 50/200 is 0.25, times 300
        // gives 75 pixels. The cast truncates fractions.
        int progress = (int) (((value - minimumValue) / (float)(maximumValue - minimumValue)) * totalWidth);
        progressImage.setWidthToBeDrawn(progress);
        lastValue = value;
    }

    public void updateProgressBy(float deltaValue)
    {
        updateProgress(lastValue + deltaValue);
    }

    class DrawnToWidthImage extends Actor
    {
        private int widthToBeDrawn = 0;
        /**
         * Fixed at the asset's height, so only the width varies.
         */
        private int heightToBeDrawn = 0;

        private GameAssetManager.TextureAsset imageAsset;

        TextureRegion drawRegion;
        public DrawnToWidthImage(GameAssetManager.TextureAsset imageAsset)
        {
            touchable = false;
            this.imageAsset = imageAsset;
            this.heightToBeDrawn = imageAsset.getHeight();
            drawRegion = imageAsset.getTextureRegion();
        }

        public void setWidthToBeDrawn(int val)
        {
            this.widthToBeDrawn = val;
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha)
        {
            // A null region means the texture is not loaded, so it is loaded and the region
            // fetched again before cropping.
            if(drawRegion == null)
            {
                imageAsset.load();
                drawRegion = imageAsset.getTextureRegion();
            }

            // A new region is cropped from the top-left corner of the source at the current width
            // on every frame.
            TextureRegion regionDrawn = new TextureRegion(drawRegion, 0, 0, widthToBeDrawn, heightToBeDrawn);
            batch.draw(regionDrawn, x, y);
        }

        @Override
        public Actor hit(float x, float y)
        {
            // Returning null lets touches pass through the fill, as touchable is false on the bar
            // too.
            return null;
        }
    }
}
