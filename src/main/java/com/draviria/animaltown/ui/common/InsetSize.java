/*
 * Named panel sizes for UI backgrounds and scroll windows: each constant stores a width and height
 * in unscaled units, and the getters run them through Config.scale, so callers such as
 * Container(InsetSize) get sizes adjusted to the current display.
 */
package com.draviria.animaltown.ui.common;

import com.draviria.animaltown.Config;

public enum InsetSize {
	BACKGROUND_WINDOW_BROWN_MEDIUM_5(510, 317),
    BACKGROUND_WINDOW_BROWN_SMALL(300, 224),
    BACKGROUND_WINDOW_BROWN (527, 337),
    BACKGROUND_WINDOW_BROWN_2 (527, 330),
    BACKGROUND_WINDOW_BROWN_MEDIUM_3_SMALL_CURVE (451, 274),
    BACKGROUND_WINDOW_BROWN_MEDIUM_3 (475, 260),
    BACKGROUND_WINDOW_BROWN_MEDIUM_4 (458, 317),
    ACKGROUND_WINDOW_BROWN_MEDIUM_5 (470, 260),
    BACKGROUND_WINDOW_BROWN_MEDIUM_6 (458, 300),
    BACKGROUND_WINDOW_BROWN_MEDIUM(436, 236),
    BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL(430, 236),
    BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL2(350, 236),
    BACKGROUND_WINDOW_BROWN_MEDIUM_2(437, 285),
    
    BACKGROUND_FULLSCREEN_WINDOW(745, 370),
    BACKGROUND_FULLSCREEN_WINDOW_HOLIDAY(760, 400),
    BACKGROUND_FULLSCREEN_WINDOW_3(745, 315),
    BACKGROUND_FULLSCREEN_WINDOW_4(745, 345),
    PROGRESSIVE_SALE_BG(660,330),
    PROGRESSIVE_SALE_HOLIDAY_BG(680,360),
    BACKGROUND_FULLSCREEN_WINDOW2(670, 350),
    
    BACKGROUND_TILE_BROWN(663, 182),
    
    SHOP_SCROLL_WINDOW(744, 309),
    SHOP_SCROLL_HOLIDAY_WINDOW(744, 330),
    SHOP_SCROLL_WINDOW_MEDIUM (744, 285),
    SHOP_SCROLL_WINDOW_SMALL (744, 270),
    INVENTORY_SCROLL_WINDOW(600, 309),
    SETTINGS_WINDOW_BG(740,373),

    SOCIAL_SCROLL_WINDOW(598, 307),
    RESOURCE_SCROLL_WINDOW(598, 323),
    RESOURCE_SCROLL_WINDOW2(598, 310),
    RESOURCE_SCROLL_HOLIDAY_WINDOW2(620, 330),
    RESOURCE_SCROLL_WINDOW3(640, 305),
    LE_SCROLL_WINDOW (720, 350),
    MARKET_MAIN_WINDOW(744, 329),
    HAPPY_LEVEL_UP_SCROLL_WINDOW (171, 155),
    BUNDLE_SALE_WINDOW (770, 330);
    
    private int height;
    private int width;

    /**
     * Arguments come width first, then height, so BACKGROUND_WINDOW_BROWN_SMALL(300, 224) is 300
     * wide and 224 tall before scaling; a constant written in the other order swaps the panel's
     * shape.
     */
    InsetSize(int width, int height){
    	this.height = height;
    	this.width = width;
    }
    
    /**
     * Raw values are never returned; both getters apply Config.scale on each call instead of
     * caching the result.
     */
    public int getWidth() {
    	return Config.scale(width);
    }

    public int getHeight() {
    	return Config.scale(height);
    }
}
