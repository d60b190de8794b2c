/*
 * Maps each jackpot-screen element to one value of mixed type (a LabelStyleName, a texture path
 * String, a TextButtonStyleName or a UiAsset), which callers fetch with getValue and cast to the
 * type that constant holds.
 */
package com.draviria.animaltown;

import com.draviria.animaltown.assets.UiAsset;

public enum JackpotConfig {
    TITLE_LABEL_STYLE(LabelStyleName.BOLD_32_WHITE),
    TICKET_REMAINING_LABEL_STYLE(LabelStyleName.NORMAL_18_WHITE),
    TICKET_COUNT_LABEL_STYLE(LabelStyleName.BOLD_14_WHITE),
    BUY_BUTTON_LABEL_STYLE(LabelStyleName.BOLD_16_WHITE),
    INFO_LABEL(LabelStyleName.BOLD_14_WHITE),
    TICKET_DESC(LabelStyleName.NORMAL_18_WHITE),
    EXPIRE_LSN(LabelStyleName.NORMAL_16_CUSTOM_BLUE),
    REWARD_LABEL(LabelStyleName.BOLD_14_WHITE),
    REWARD_DESC(LabelStyleName.BOLD_14_WHITE),
    
    TICKET_COUNT_BACKGROUND("ui/feature/ticket_channel_scratch_off.png"),
    TICKET_ICON("ui/feature/ticket_icon.png"),
    
    BUY_BUTTON_INNER_LABEL_STYLE(TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL),
    
    CLOSE_BUTTON(UiAsset.CLOSE_BUTTON),
    CLOSE_BUTTON_H(UiAsset.CLOSE_BUTTON_H),
    
    TICKETS_BG(new UiAsset("ui/feature/ticket_bg.png", 0, 0, 361, 361, false)),
    
    TICKET_BACKGROUND(new UiAsset("ui/feature/ticket_scratched.png", 0, 0, 156, 158, false)),
    TICKET_COVER(new UiAsset("ui/feature/ticket_cover.png", 0, 0, 156, 158, false)),
    
    JACKPOT_HUD_ICON(new UiAsset("ui/feature/scratch_hud_icon.png",0,0,103,60,false)),
    JACKPOT_HUD_TIMER(new UiAsset("ui/feature/scratch_hud_icon_timer.png",0,0,13,18,false));
    
    
    JackpotConfig() {
    }
    
    JackpotConfig(Object obj) {
        this.obj = obj;
    }
    
    public Object getValue() {
        return obj;
    }

    /**
     * Casts obj to String and replaces each '#' with substituteStr; only the two path entries hold
     * a String, so any other entry throws ClassCastException here.
     */
    public String getValue(String substituteStr) {
        return ((String)obj).replace("#", substituteStr);
    }
    /**
     * The initializer runs before each constructor body, so this null never overwrites the value
     * the constructor stores.
     */
    private Object obj = null;
}
