/*
 * Base HUD icon for a timed sale: it draws a timer icon and a TimeCounter that counts down to
 * saleEndTime, with an optional sale image above them. The same object listens for clicks and for
 * the timer. When the timer ends it removes itself from the HUD icons and stashes the matching
 * sale popup if that popup is open. Being abstract, it leaves the click handling to subclasses.
 */
package com.draviria.animaltown.ui.common;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.util.Utility;

public abstract class SaleHUDIcon extends Container implements IClickListener, TimerListenter {
    private WidgetId popupWidgetId;
    private TextureAssetImage hudAsset;

    /**
     * Uses a ready-made image as the sale artwork.
     */
    public SaleHUDIcon(WidgetId widgetId, WidgetId popupWidgetId, TextureAssetImage saleAsset, long saleEndTime) {
        super(UiAsset.QUEST_ICON_BG, widgetId);
        this.popupWidgetId = popupWidgetId;
        initializeView(widgetId, saleAsset, saleEndTime);
    }

    /**
     * Wraps the UiAsset in a TextureAssetImage and then builds the same layout as the image
     * constructor.
     */
    public SaleHUDIcon(WidgetId widgetId, WidgetId popupWidgetId, UiAsset saleAsset, long saleEndTime) {
        super(UiAsset.QUEST_ICON_BG, widgetId);
        this.popupWidgetId = popupWidgetId;
        TextureAssetImage textureAssetImage = new TextureAssetImage(saleAsset);
        initializeView(widgetId, textureAssetImage, saleEndTime);
    }

    /**
     * Builds the timer-only layout, with no sale artwork.
     */
    public SaleHUDIcon(WidgetId widgetId, WidgetId popupWidgetId, long saleEndTime) {
        super(UiAsset.QUEST_ICON_BG, widgetId);
        this.popupWidgetId = popupWidgetId;
        initializeView(widgetId, saleEndTime);
    }

    /**
     * Timer-only layout: blue counter text and no artwork, so getHudAsset stays null.
     */
    protected void initializeView(WidgetId widgetId, long saleEndTime) {
        this.widgetId = widgetId;
        TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.SALE_TIMER);
        timerIcon.x = -Config.scale(5);
        timerIcon.y = -Config.scale(7);
        addActor(timerIcon);
        // The current server epoch time is passed in as the starting point of the countdown.
        TimeCounter counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_CUSTOM_BLUE), saleEndTime, this, true, false, Utility.getCurrentEpochTimeOnServer());
        counter.x = Config.scale(16);
        counter.y = -Config.scale(6);
        addActor(counter);
        setListener(this);
    }

    protected void initializeView(WidgetId widgetId, TextureAssetImage saleAsset, long saleEndTime) {
        this.widgetId = widgetId;
        TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.SALE_TIMER);
        saleAsset.y = Config.scale(10);
        saleAsset.x = Config.scale(3);
        // Kept so getHudAsset can return it; only this layout sets it.
        hudAsset = saleAsset;
        addActor(saleAsset);
        timerIcon.x = -Config.scale(5);
        timerIcon.y = -Config.scale(5);
        addActor(timerIcon);
        // White counter text, set a little higher than in the timer-only layout.
        TimeCounter counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_12_WHITE), saleEndTime, this, false, false, Utility.getCurrentEpochTimeOnServer());
        counter.x = Config.scale(16);
        counter.y = Config.scale(1);
        addActor(counter);
        setListener(this);
    }

    public TextureAssetImage getHudAsset() {
        return hudAsset;
    }

    @Override
    public void unfocus() {

    }

    @Override
    public void focus() {

    }

    @Override
    public void endTimer() {
        // The icon is removed by its widget id when the sale ends.
        KiwiGame.uiStage.removeFromHudIcons(widgetId);
        PopUp salePopup = PopupGroup.findPopUp(popupWidgetId);
        // The sale popup may not be open, so it is stashed only if found.
        if (salePopup != null) {
            salePopup.stash(false);
        }

    }

    @Override
    public void notifyTimerUpdate() {
    }

    public WidgetId getWidgetId(){
        return this.widgetId;
    }
}
