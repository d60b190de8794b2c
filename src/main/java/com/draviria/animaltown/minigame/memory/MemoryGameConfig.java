/*
 * Key table for the memory mini-game. Each constant wraps one value of mixed type: a label style
 * name, a text-button style name, a UiAsset or a plain string resource name. getValue hands the
 * value back as an Object, so the reader must cast it to the type the key holds. The popups pass
 * these keys to MemoryGameUIResource lookups, such as getUiAsset and getLabelStyleName, rather
 * than reading UiAsset constants directly.
 */
package com.draviria.animaltown.minigame.memory;

import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;

public enum MemoryGameConfig {

    /**
     * Label style keys, read through getLabelStyleName; the cancel popup uses the cancel title
     * style and the intro description style.
     */
    MEMORY_INTRO_TITLE_LABEL_STYLE(LabelStyleName.BOLD_52_CUSTOM_WHITE),
    MEMORY_INTRO_START_BUTTON_LABEL_STYLE(LabelStyleName.SPEEDUP_POPUP_MAIN_BUTTON),
    MEMORY_INTRO_DESC_LABEL_STYLE(LabelStyleName.BOLD_20_WHITE),
    MEMORY_INTRO_DESC_LABEL_STYLE_NEW(LabelStyleName.NORMAL_20_CUSTOM_BLUE),
    MEMORY_INTRO_DESC_SUB_LABEL_NAME(LabelStyleName.BOLD_22_WHITE),
    MEMORY_REWARD_DESC_LABEL_STYLE(LabelStyleName.BOLD_32_WHITE),
    MEMORY_REWARD_RESOURCE_LABEL_STYLE(LabelStyleName.BOLD_32_WHITE),
    MEMORY_GAME_CANCEL_TITLE_LABLE_STYLE(LabelStyleName.RATE_APP_POPUP_TITLE),
    NEXT_GAME_TILE_TEXT_LABEL_NAME(LabelStyleName.BOLD_45_WHITE),
    MEMORY_PIVOT_DESC_LABEL_NAME(LabelStyleName.BOLD_20_WHITE),
    MEMORY_PIVOT_DESC_1_LABEL_NAME(LabelStyleName.BOLD_32_CUSTOM_YELLOW),
    MEMORY_GAME_ROUND_LABEL_STYLE(LabelStyleName.BOLD_32_WHITE),

    /**
     * Text-button style keys, read through getTextButtonStyleName rather than the label style
     * lookup.
     */
    MEMORY_INTRO_START_BUTTON_STYLE(TextButtonStyleName.SPEEDUP_POPUP_CONFIRM_SUB_BUTTON),
    MEMORY_CLAIM_BUTTON_STYLE(TextButtonStyleName.BOLD_24_WHITE),
    MEMORY_GAME_CANCEL_BUTTON_LABLE_STYLE(TextButtonStyleName.BOLD_20_WHITE),

    /**
     * Image keys. Some build a new UiAsset from a path, four numbers and a false flag; others
     * reuse shared UiAsset constants.
     */
    MEMORY_GAME_HUD_ICON(new UiAsset("ui/mini_game/rune_icon.png", 0, 0, 86, 78,false)),
    MEMORY_GAME_HUD_ICON_BG(new UiAsset("ui/mini_game/hud_icon_bg.png", 0, 0, 103, 60,false)),
    MEMORY_GAME_HUD_TIMER_ICON(new UiAsset("ui/mini_game/hud_icon_timer.png", 0, 0, 13, 18,false)),
    /**
     * Reuse the app-wide UiAsset constants, so these keys share those assets rather than creating
     * copies.
     */
    MEMORY_INTRO_START_BUTTON(UiAsset.BUTTON_MEDIUM_LARGE),
    MEMORY_INTRO_START_BUTTON_H(UiAsset.BUTTON_MEDIUM_LARGE_H),
    MEMORY_BEFORE_INTRO_POPUP(new UiAsset("ui/quest/quest_intro/carson_happy.png", 0, 0, 512, 512,false)),
    CLOSE_BUTTON_SQUARE(UiAsset.CLOSE_BUTTON_SQUARE),
    CLOSE_BUTTON_SQUARE_H(UiAsset.CLOSE_BUTTON_SQUARE_H),
    CLOSE_BUTTON(UiAsset.CLOSE_BUTTON),
    CLOSE_BUTTON_H(UiAsset.CLOSE_BUTTON_H),
    /**
     * The announcer figure drawn by the cancel popup at 60% scale.
     */
    MEMORY_GAME_CANCEL_ANNOUNCER(new UiAsset("ui/jampopup/notenoughresources_character.png", 0, 0, 139, 410, false)),
    SMALL_BUTTON(UiAsset.BUTTON_SMALL),
    SMALL_BUTTON_H(UiAsset.BUTTON_SMALL_H),
    MID_BUTTON(UiAsset.BUTTON_MID),
    MID_BUTTON_H(UiAsset.BUTTON_MID_H),

    /**
     * Board tile and result images; the cancel popup's Yes branch releases TILE_USED,
     * MINI_GAME_FINISHED and WRONG_BLOCK_IMAGE but not CHECK_TILE_USED or MINI_GAME_END.
     */
    TILE_USED(new UiAsset("ui/mini_game/memory_square_140.png", 0, 0, 137, 137,false)),
    CHECK_TILE_USED(new UiAsset("ui/mini_game/memory_square_highlight_100.png", 0, 0, 98, 98,false)),
    MINI_GAME_FINISHED(new UiAsset("ui/mini_game/you_won.png", 0, 0, 502, 371,false)),
    MINI_GAME_END(new UiAsset("ui/mini_game/nice_try_white.png", 0, 0, 502, 371,false)),
    /**
     * The three countdown digits and GO share the 502 x 371 numbers of the result banners; the
     * cancel popup releases all four.
     */
    MINI_GAME_COUNT_DOWN_1(new UiAsset("ui/mini_game/count_1.png", 0, 0, 502, 371,false)),
    MINI_GAME_COUNT_DOWN_2(new UiAsset("ui/mini_game/count_2.png", 0, 0, 502, 371,false)),
    MINI_GAME_COUNT_DOWN_3(new UiAsset("ui/mini_game/count_3.png", 0, 0, 502, 371,false)),
    MINI_GAME_COUNT_DOWN_GO(new UiAsset("ui/mini_game/count_go.png", 0, 0, 502, 371,false)),
    WRONG_BLOCK_IMAGE(new UiAsset("ui/mini_game/x_wrong_answer.png", 0, 0, 98, 98,false)),
    FLARE_RED(new UiAsset("ui/mini_game/count_rays_white.png", 0, 0, 842, 645,false)),

    /**
     * Tile resource images, numbered 1 to 4 to match RESOURCE_1_NAME to RESOURCE_4_NAME below; the
     * cancel popup releases all four.
     */
    RESOURCE1(new UiAsset("ui/mini_game/gold.png", 0, 0, 98, 98,false)),
    RESOURCE2(new UiAsset("ui/mini_game/crystal.png", 0, 0, 98, 98,false)),
    RESOURCE3(new UiAsset("ui/mini_game/silver.png", 0, 0, 98, 98,false)),
    RESOURCE4(new UiAsset("ui/mini_game/binoculars.png", 0, 0, 98, 98,false)),

    /**
     * Button image pairs exist only for resources 1, 2 and 4; there is no key for a resource 3
     * button.
     */
    RESOURCE1_BUTTON(new UiAsset("ui/feature/gold_inset_scratch_off.png", 0, 0, 96, 37,false)),
    RESOURCE1_BUTTON_H(new UiAsset("ui/feature/gold_inset_scratch_off_h.png", 0, 0, 96, 37,false)),
    RESOURCE2_BUTTON(new UiAsset("ui/feature/cheer_inset_scratch_off.png", 0, 0, 96, 36,false)),
    RESOURCE2_BUTTON_H(new UiAsset("ui/feature/cheer_inset_scratch_off_d.png", 0, 0, 96, 36,false)),
    RESOURCE4_BUTTON(new UiAsset("ui/feature/axe_inset_scratch_off.png", 0, 0, 96, 37,false)),
    RESOURCE4_BUTTON_H(new UiAsset("ui/feature/axe_inset_scratch_off_h.png", 0, 0, 96, 37,false)),

    /**
     * The six closed chest tiers, all released by the cancel popup's Yes branch.
     */
    TREASURE_CHEST_WOOD(new UiAsset("ui/mini_game/chest_wood_closed_won.png", 0, 0, 182, 149,false)),
    TREASURE_CHEST_BRONZE(new UiAsset("ui/mini_game/chest_bronze_closed_won.png", 0, 0, 182, 149,false)),
    TREASURE_CHEST_SILVER(new UiAsset("ui/mini_game/chest_silver_closed_won.png", 0, 0, 182, 149,false)),
    TREASURE_CHEST_GOLD(new UiAsset("ui/mini_game/chest_gold_closed_won.png", 0, 0, 182, 148,false)),
    TREASURE_CHEST_PLATINUM(new UiAsset("ui/mini_game/chest_platinum_closed_won.png", 0, 0, 182, 149,false)),
    TREASURE_CHEST_EBONY(new UiAsset("ui/mini_game/chest_ebony_closed_won.png", 0, 0, 182, 149,false)),

    /**
     * Open chest images for the same six tiers; the cancel popup does not release them.
     */
    TREASURE_CHEST_WOOD_OPEN(new UiAsset("ui/mini_game/chest_wood_open_won.png", 0, 0, 224, 208,false)),
    TREASURE_CHEST_BRONZE_OPEN(new UiAsset("ui/mini_game/chest_bronze_open_won.png", 0, 0, 224, 208,false)),
    TREASURE_CHEST_SILVER_OPEN(new UiAsset("ui/mini_game/chest_silver_open_won.png", 0, 0, 224, 208,false)),
    TREASURE_CHEST_GOLD_OPEN(new UiAsset("ui/mini_game/chest_gold_open_won.png", 0, 0, 224, 208,false)),
    TREASURE_CHEST_PLATINUM_OPEN(new UiAsset("ui/mini_game/chest_platinum_open_won.png", 0, 0, 224, 208,false)),
    TREASURE_CHEST_EBONY_OPEN(new UiAsset("ui/mini_game/chest_ebony_open_won.png", 0, 0, 224, 208,false)),

    REWARD_GLOW_BG(new UiAsset("ui/mini_game/glow_resource_amount.png", 0, 0, 264, 112,false)),
    SMALL_TILE(new UiAsset("ui/mini_game/directions_tile.png", 0, 0, 35, 36,false)),
    SMALL_CHEST_TILE(new UiAsset("ui/mini_game/direction_tile_chest.png", 0, 0, 35, 36,false)),
    SMALL_CHEST_TILE_H(new UiAsset("ui/mini_game/direction_tile_chest_h.png", 0, 0, 35, 36,false)),
    DIRECTION_ARROW(new UiAsset("ui/mini_game/directions_flip_arrow.png", 0, 0, 40, 23,false)),

    GRID(new UiAsset("ui/mini_game/grid_single_cell.png", 0, 0, 106, 33,false)),
    GRID_HIGHLIGHTED(new UiAsset("ui/mini_game/grid_single_cell_highlighted.png", 0, 0, 124, 30,false)),
    GRID_BGS(new UiAsset("ui/mini_game/grid_bgs.png", 0, 0, 358, 255,false)),
    GRID_BGS_MAIN(new UiAsset("ui/mini_game/grid_bgs_main.png", 0, 0, 270, 250,false)),

    SMALL_TILE_DESC1(new UiAsset("ui/mini_game/tile1_direction.png", 0, 0, 108, 40,false)),
    SMALL_TILE_DESC2(new UiAsset("ui/mini_game/tile2_direction.png", 0, 0, 116, 80,false)),
    SMALL_TILE_DESC3(new UiAsset("ui/mini_game/tile3_direction.png", 0, 0, 83, 80,false)),

    /**
     * Plain string values, paired by number with the RESOURCE images above.
     */
    RESOURCE_1_NAME("gold"),
    RESOURCE_2_NAME("cheer"),
    RESOURCE_3_NAME("silver"),
    RESOURCE_4_NAME("axe");


    /**
     * Stays null only for a constant declared without arguments; every constant listed here passes
     * a value.
     */
    private Object obj = null;

    /**
     * No constant in the list above uses this constructor.
     */
    MemoryGameConfig() {

    }

    MemoryGameConfig(Object obj) {
        this.obj = obj;
    }

    /**
     * Returns the raw value with no type check, so reading a style key as a UiAsset fails only
     * when the caller casts it.
     */
    public Object getValue() {
        return obj;
    }
}
