package com.draviria.animaltown.assets;

import com.badlogic.gdx.graphics.Pixmap;

import java.util.BitSet;

/**
 * Hit mask of one texture: which pixels are see-through (alpha 0), and the box of the
 * non-transparent pixels. Coordinates are pixmap coordinates (x to the right, y down from the
 * top row). Until update() has read the pixels, nothing counts as transparent.
 */
public class TransparencyData {

    /** First row from the top holding a visible pixel. */
    public int topNonTransparentY;
    /** Row after the last row holding a visible pixel (so bottom - top is the visible height). */
    public int bottomNonTransparentY;
    /** First column holding a visible pixel. */
    public int leftNonTransparentX;
    /** Column after the last column holding a visible pixel. */
    public int rightNonTransparentX;

    private int width;
    private int height;
    private BitSet opaque;
    private boolean prepared = false;

    public TransparencyData() {
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Reads the alpha of every pixel of the pixmap (getPixel gives RGBA8888). */
    public void update(Pixmap pixmap) {
        width = pixmap.getWidth();
        height = pixmap.getHeight();
        opaque = new BitSet(width * height);
        int top = height, bottom = 0, left = width, right = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixmap.getPixel(x, y) & 0xff) != 0) {
                    opaque.set(y * width + x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y + 1);
                    left = Math.min(left, x);
                    right = Math.max(right, x + 1);
                }
            }
        }
        if (top > bottom) {
            top = bottom = left = right = 0;
        }
        topNonTransparentY = top;
        bottomNonTransparentY = bottom;
        leftNonTransparentX = left;
        rightNonTransparentX = right;
        prepared = true;
    }

    /** True for a see-through pixel and for points outside the texture (once prepared). */
    public boolean isTransparent(int x, int y) {
        if (!prepared) {
            return false;
        }
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return true;
        }
        return !opaque.get(y * width + x);
    }
}
