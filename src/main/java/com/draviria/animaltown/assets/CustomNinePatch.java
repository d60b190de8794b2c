package com.draviria.animaltown.assets;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Nine patch cut from one texture region, that can later be pointed at a new region (the same
 * image reloaded into another texture) keeping its splits.
 */
public class CustomNinePatch extends NinePatch {

    private final TextureRegion[] patchRegions;
    private final int left, right, top, bottom;

    /** The whole region stretches (no fixed borders). */
    public CustomNinePatch(TextureRegion region) {
        this(region, 0, 0, 0, 0);
    }

    /** Borders of left, right, top and bottom pixels keep their size; the middle stretches. */
    public CustomNinePatch(TextureRegion region, int left, int right, int top, int bottom) {
        this(split(region, left, right, top, bottom), left, right, top, bottom);
    }

    private CustomNinePatch(TextureRegion[] patches, int left, int right, int top, int bottom) {
        super(patches);
        this.patchRegions = patches;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Cuts the same nine pieces from the new region into the patch regions (the array the nine
     * patch holds), e.g. after the image was reloaded into a new texture.
     */
    public void setNewRegion(TextureRegion region) {
        TextureRegion[] newPatches = split(region, left, right, top, bottom);
        for (int i = 0; i < patchRegions.length; i++) {
            if (patchRegions[i] == null) {
                patchRegions[i] = newPatches[i];
            } else if (newPatches[i] != null) {
                patchRegions[i].setRegion(newPatches[i]);
            }
        }
    }

    /**
     * The nine pieces in NinePatch order (top left first); pieces of size 0, and all pieces of a
     * missing region (an image not loaded yet), are null.
     */
    private static TextureRegion[] split(TextureRegion region, int left, int right, int top, int bottom) {
        TextureRegion[] patches = new TextureRegion[9];
        if (region == null) {
            return patches;
        }
        int middleWidth = region.getRegionWidth() - left - right;
        int middleHeight = region.getRegionHeight() - top - bottom;
        int[] xs = { 0, left, left + middleWidth };
        int[] ws = { left, middleWidth, right };
        int[] ys = { 0, top, top + middleHeight };
        int[] hs = { top, middleHeight, bottom };
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                if (ws[col] > 0 && hs[row] > 0) {
                    patches[row * 3 + col] = new TextureRegion(region, xs[col], ys[row], ws[col], hs[row]);
                }
            }
        }
        return patches;
    }
}
