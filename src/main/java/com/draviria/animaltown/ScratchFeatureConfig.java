/*
 * Holds named settings for a scratch-off ticket feature. Each constant carries one value, which
 * may be a label style name, a text-button style name, a UiAsset or an asset path string. getValue
 * returns that value as Object and leaves the cast to the caller, while getValue(String) treats it
 * as a path template and fills in '#'.
 */
package com.draviria.animaltown;

import com.draviria.animaltown.assets.UiAsset;

public enum ScratchFeatureConfig {
    TITLE_LABEL_STYLE(LabelStyleName.BOLD_36_CUSTOM_WHITE),
    TICKET_REMAINING_LABEL_STYLE(LabelStyleName.NORMAL_18_WHITE),
    TICKET_COUNT_LABEL_STYLE(LabelStyleName.BOLD_20_WHITE),
    BUY_BUTTON_LABEL_STYLE(LabelStyleName.BOLD_18_WHITE),
    INFO_LABEL(LabelStyleName.BOLD_14_WHITE),
    TICKET_DESC(LabelStyleName.NORMAL_18_WHITE),
    EXPIRE_LSN(LabelStyleName.NORMAL_16_CUSTOM_BLUE),
    REWARD_LABEL(LabelStyleName.BOLD_16_WHITE),
    REWARD_DESC(LabelStyleName.BOLD_16_WHITE),
    BUY_BUTTON_TEXTURE_ASSET(Config.ASSET_FOLDER_FEATURES + "button_scratch_off.png"),
    BUY_BUTTON_TEXTURE_ASSET_D(Config.ASSET_FOLDER_FEATURES + "button_scratch_off_d.png"),
    BUY_BUTTON_TEXTURE_ASSET_H(Config.ASSET_FOLDER_FEATURES + "button_scratch_off_h.png"),
    /**
     * The '#' in these two paths is a placeholder that getValue(String) replaces, so they must be
     * read through that overload to form a usable file name.
     */
    BUY_BUTTON_INNER_TEXTURE_ASSET("ui/feature/#_inset_scratch_off.png"),
    BUY_BUTTON_INNER_TEXTURE_ASSET_D("ui/feature/#_inset_scratch_off_d.png"),
    TICKET_COUNT_BACKGROUND(Config.ASSET_FOLDER_FEATURES + "ticket_channel_scratch_off.png"),
    TICKET_ICON(Config.ASSET_FOLDER_FEATURES + "ticket_icon.png"),
    BUY_BUTTON_INNER_LABEL_STYLE(TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL),
    CLOSE_BUTTON(UiAsset.CLOSE_BUTTON),
    CLOSE_BUTTON_H(UiAsset.CLOSE_BUTTON_H),
    TICKETS_BG("ui/feature/ticket_bg.png"),
    MAP_BG("ui/feature/map_bg.png"),
    FBO_BLACK_TEXTURE("ui/feature/ticket_med.png"),
    TICKET_BACKGROUND("ui/feature/ticket_scratched1.png"),
    TICKET_BACKGROUND_MINIGAME("ui/feature/ticket_scratched.png"),
    TICKET_COVER("ui/feature/ticket_cover.png"),
    TICKET_COVER_LEFT_TOP("ui/feature/ticket_cover_left_top.png"),
    TICKET_COVER_LEFT_BOTTOM("ui/feature/ticket_cover_left_bottom.png"),
    TICKET_COVER_RIGHT_TOP("ui/feature/ticket_cover_right_top.png"),
    TICKET_COVER_RIGHT_BOTTOM("ui/feature/ticket_cover_right_bottom.png"),
    FBO_TEXTURE_BG(Config.ASSET_FOLDER_FEATURES + "ticket_carson.png"),
    FBO_PATTERN("ui/circle.png"),
    FBO_TEXTURE_BG1(Config.ASSET_FOLDER_FEATURES + "ticket_gus.png"),
    FBO_TEXTURE_BG2(Config.ASSET_FOLDER_FEATURES + "ticket_maid.png"),
    FBO_TEXTURE_BG3(Config.ASSET_FOLDER_FEATURES + "ticket_ruby.png"),
    MINIGAME_FBO_TEXTURE_BG(Config.ASSET_FOLDER_FEATURES + "chest_left_top.png"),
    MINIGAME_FBO_TEXTURE_BG1(Config.ASSET_FOLDER_FEATURES + "chest_right_top.png"),
    MINIGAME_FBO_TEXTURE_BG2(Config.ASSET_FOLDER_FEATURES + "chest_left_bottom.png"),
    MINIGAME_FBO_TEXTURE_BG3(Config.ASSET_FOLDER_FEATURES + "chest_right_bottom.png");
    /**
     * Value supplied by the constant; every constant above passes one, so none is left null.
     */
    private Object obj = null;

    /**
     * No constant uses this constructor; one added without an argument would return null from
     * getValue.
     */
    ScratchFeatureConfig() {
    }

    ScratchFeatureConfig(Object obj) {
        this.obj = obj;
    }

    public Object getValue() {
        return obj;
    }

    /**
     * Casts to String, so calling it on a constant whose value is not a String throws
     * ClassCastException. Every '#' is replaced, and a path without one comes back unchanged.
     * Example: BUY_BUTTON_INNER_TEXTURE_ASSET with "blue" gives
     * ui/feature/blue_inset_scratch_off.png.
     */
    public String getValue(String substituteStr) {
        return ((String) obj).replace("#", substituteStr);
    }
}
