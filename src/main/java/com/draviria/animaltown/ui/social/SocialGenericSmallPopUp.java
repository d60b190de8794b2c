/*
 * Shows a small social popup with the social announcer art, whose body is one wrapped, centred
 * label taken from either a UiText or a plain string. The static getPopup helpers look up a
 * registered popup by widget id and reactivate it if found, otherwise build a new one and register
 * it with PopupGroup. A yes click on the invite-slot-exceeded popup stashes this popup and opens
 * the gold slot-purchase popup. Every other yes click, and every close click, is handled by the
 * superclass.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.social.SocialInviteSlotBuyPopUp;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericSmallPopUp;
import com.draviria.animaltown.ui.popups.JamPopup;

public class SocialGenericSmallPopUp extends GenericSmallPopUp {
    /**
     * Set only by the UiText constructors; when non-null it takes precedence over text in
     * initializeContent.
     */
    private UiText announcementText;
    private String text;
    
    protected Label promptLabel;

    /**
     * Uses the OKAY text as the button label when none is given.
     */
    public SocialGenericSmallPopUp(WidgetId widgetId, String title, UiText _announcementText) {
        this(widgetId, title, _announcementText, UiText.OKAY.getText());
    }

    public SocialGenericSmallPopUp(WidgetId widgetId, String title, UiText _announcementText, String buttonStr) {
        super(widgetId, title, UiAsset.SOCIAL_ANNOUNCER_FULL, buttonStr);
        // Assigned before initializeContent runs, so the label is built with this text rather than
        // null.
        this.announcementText = _announcementText;
        initializeContent();
    }
    public SocialGenericSmallPopUp(WidgetId widgetId, String title, String paramText) {
        this(widgetId, title, paramText, UiText.OKAY.getText());
    }
    public SocialGenericSmallPopUp(WidgetId widgetId, String title, String paramText, String buttonStr) {
        super(widgetId, title, UiAsset.SOCIAL_ANNOUNCER_FULL, buttonStr);
        // Assigned before initializeContent runs; announcementText stays null here, so this string
        // becomes the label text.
        this.text = paramText;
        initializeContent();
    }

    @Override
    public void initializeContent() {
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(10)).padRight(Config.scale(18));
        // Picks the label text: the UiText's text if one was given, otherwise the plain string.
        String finalText = text;
        if (announcementText != null) {
            finalText = announcementText.getText();
        }
        promptLabel = new CustomLabel(finalText, KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC), true);
        // Shrinks the inherited announcer character to three quarters of its size and pins it near
        // the lower left, leaving room for the label.
        character.scaleX = character.scaleY = 0.75f;
        character.x = Config.scale(50);
        character.y = Config.scale(15);
        // In libGDX, 1 is the centre alignment, so the text is centred both ways inside the
        // wrapped label.
        promptLabel.setAlignment(1, 1);
        promptLabel.setWrap(true);
        // The minimum width gives the wrapped text a fixed column; expandY with center keeps it
        // vertically centred in the announcement area.
        announcement.add(promptLabel).minWidth(Config.scale(260)).padLeft(Config.scale(23)).center().expandY().padBottom(Config.scale(15));
    }

    /**
     * A null buttonStr falls back to the constructor that uses the OKAY label.
     */
    public static void getPopup(WidgetId widgetId, String title, UiText _announcementText, String buttonStr) {
        PopUp popUp = PopupGroup.findPopUp(widgetId);
        if (popUp == null) {
            if (buttonStr != null) {
                PopupGroup.addPopUp(new SocialGenericSmallPopUp(widgetId, title, _announcementText, buttonStr));
            }
            else {
                PopupGroup.addPopUp(new SocialGenericSmallPopUp(widgetId, title, _announcementText));
            }
        }
        else {
            // An existing popup is reactivated as it is; the title, text and button label passed
            // here are ignored.
            popUp.activate();
        }
    }
    
    public static void getPopup(WidgetId widgetId, String title, String paramText, String buttonStr) {
        PopUp popUp = PopupGroup.findPopUp(widgetId);
        if (popUp == null) {
            if (buttonStr != null) {
                PopupGroup.addPopUp(new SocialGenericSmallPopUp(widgetId, title, paramText, buttonStr));
            }
            else {
                PopupGroup.addPopUp(new SocialGenericSmallPopUp(widgetId, title, paramText));
            }
        }
        else {
            popUp.activate();
        }
    }    

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
        case YES_BUTTON:
            // Only the invite-slot-exceeded popup turns its yes button into a purchase step; any
            // other id keeps the default behaviour.
            if(this.widgetId.equals(WidgetId.INVITE_SLOT_EXCEED_POPUP)){
                // Stashes this popup first so the purchase popup opens in its place.
                stash(false);
                SocialInviteSlotBuyPopUp.show(DbResource.Resource.GOLD, JamPopup.JamPopupSource.SOCIAL_BUY_SLOT, UiText.SOCIAL_INVITE_SLOT_BUY_POPUP_TITLE, "inviteslot_refill", null, null);
            } else {
                super.click(widgetId);
            }
            break;
        case CLOSE_BUTTON:
            super.click(widgetId);
        default:
            break;
        }
    }

}
