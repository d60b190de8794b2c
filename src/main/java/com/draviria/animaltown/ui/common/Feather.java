/*
 * An Image drawn from the nine-patch feather graphic for one of four directions, sized by a
 * FeatherSize preset. The preset's width and height are scaled through Config.scale each time they
 * are read. A RIGHT feather gets a negative width, so it is drawn mirrored horizontally.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;

public class Feather extends Image
{
    public enum FeatherDirection
    {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }
    
    /**
     * Presets hold unscaled sizes as (width, height), and the getters scale them on every call.
     */
    public enum FeatherSize
    {
        BACKGROUND_WINDOW_BROWN_MEDIUM_5(40, 317),
        BACKGROUND_WINDOW_BROWN_SMALL(40, 224),
        BACKGROUND_WINDOW_BROWN(40, 337),
        BACKGROUND_WINDOW_BROWN_2(40, 330),
        BACKGROUND_WINDOW_BROWN_MEDIUM_3_SMALL_CURVE(40, 274),
        BACKGROUND_WINDOW_BROWN_MEDIUM_3(40, 260),
        BACKGROUND_WINDOW_BROWN_MEDIUM_4(40, 317),
        BACKGROUND_WINDOW_BROWN_MEDIUM(40, 236),
        BACKGROUND_WINDOW_BROWN_MEDIUM_2(40, 285),
        BACKGROUND_FULLSCREEN_WINDOW(40, 370),
        BACKGROUND_FULLSCREEN_WINDOW_3(40, 315),
        BACKGROUND_FULLSCREEN_WINDOW2(40, 350),
        BACKGROUND_TILE_BROWN(40, 182),
        SHOP_SCROLL_WINDOW(40, 309),
        INVENTORY_SCROLL_WINDOW(40, 309),
        SETTINGS_WINDOW_BG(40, 373),
        RESOURCE_SCROLL_WINDOW(40,323),
        RESOURCE_SCROLL_WINDOW2(40,310),
        HAPPY_LEVEL_UP_SCROLL_WINDOW(40,155),
        SETTINGS_POPUP(740, 25),
        PROGRESSIVE_SALE_BG(660, 25);

        private int height;
        private int width;
        
        /**
         * Width comes first and height second. For example, SETTINGS_POPUP is 740 wide and 25
         * tall, while the window presets are 40 wide.
         */
        private FeatherSize(int width, int height)
        {
            this.height = height;
            this.width = width;
        }
        
        public int getWidth()
        {
            return Config.scale(width);
        }
        
        public int getHeight()
        {
            return Config.scale(height);
        }
    }

    public Feather(FeatherSize size, FeatherDirection direction)
    {
        super(UiAsset.getNinePatchFeather(direction));
        super.width = size.getWidth();
        super.height = size.getHeight();
        // Negating the width keeps its size but draws the feather flipped along the x axis from
        // its x position.
        if (direction == FeatherDirection.RIGHT)
            super.width = -width;
    }
}
