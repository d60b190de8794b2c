/*
 * Shows a medium popup telling the player that no invite slots are left, with a character image, a
 * prompt and a large confirm button. The confirm button opens the invite slot purchase popup, paid
 * in gold, and stashes this one. The close button only stashes it. getPopup reuses a registered
 * popup with the same id, or else builds one with the social announcer and registers it with
 * PopupGroup. The prompt is added by initializeContent, which the text-taking constructor calls
 * after storing the text.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.social.SocialInviteSlotBuyPopUp;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;

public class MaxInvitesReachedPopUp extends PopUp {
    private UiText announcementText;
    protected Label promptLabel;
    protected VerticalContainer announcement;
    protected TextureAssetImage character;
    private String text;

    /**
     * Always adds a close button. It stores text before initializeContent, because the prompt
     * label reads it.
     */
    public MaxInvitesReachedPopUp(WidgetId widgetId, String title, UiAsset announcer, String confirmButtonText, String text) {
        this(widgetId, title, announcer, confirmButtonText, true);
        this.text = text;
        initializeContent();
    }

    /**
     * Does not call initializeContent, so a popup built only through this constructor has no
     * prompt label and no close-button padding until initializeContent is called.
     */
    public MaxInvitesReachedPopUp(WidgetId widgetId, String title, UiAsset announcer, String confirmButtonText, boolean addCloseButton) {
        super(UiAsset.BACKGROUND_MEDIUM, widgetId);
        
        // The title sits 63 scaled units below the top edge, across the full popup width.
        initTitleAndCloseButton(title, (int)height - Config.scale(63), (int) width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, addCloseButton, LabelStyleName.RATE_APP_POPUP_TITLE, false, new boolean[0]);
        announcement = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);
        announcement.x = Config.scale(193);
        announcement.y = Config.scale(80);
        addActor(announcement);
        
        character = new TextureAssetImage(announcer);
        
        character.scaleX = character.scaleY = 0.75f;
        character.x = Config.scale(50);
        character.y = Config.scale(10);
        addActor(character);
        
        // The confirm button is anchored to the bottom right, 23 units up and 120 units in from
        // the right edge.
        Cell<TextButton> nextButtonCell = addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.YES_BUTTON, confirmButtonText, 
                KiwiGame.getSkin().getStyle(TextButtonStyleName.RATE_APP_POPUP_BUTTON), true).expand().bottom().padBottom(Config.scale(23)).right().padRight(Config.scale(120));
        // Clears the bottom padding of the button's first inner cell.
        nextButtonCell.getWidget().getCells().get(0).padBottom(Config.scale(0));
    }
    
    public void initializeContent(){
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(10)).padRight(Config.scale(18));
        // Uses announcementText when it is set and otherwise the plain text given to the
        // constructor.
        promptLabel = new Label(announcementText != null? announcementText.getText() : text, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_20_CUSTOM_BLUE));
        character.x = Config.scale(50);
        character.y = Config.scale(10);
        promptLabel.setAlignment(1, 1);
        promptLabel.setWrap(true);
        // The minimum width of 260 plus the wrap setting makes long messages break into lines
        // instead of widening the container.
        announcement.add(promptLabel).minWidth(Config.scale(260)).padLeft(Config.scale(23)).center().expandY().padBottom(Config.scale(15));
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
        case YES_BUTTON://goto jam
            SocialInviteSlotBuyPopUp.show(DbResource.Resource.GOLD, JamPopup.JamPopupSource.SOCIAL_BUY_SLOT, UiText.SOCIAL_INVITE_SLOT_BUY_POPUP_TITLE, "inviteslot_refill", null, null);
            // stash(false) here, unlike the plain stash() on close.
            stash(false);
            break;
        case CLOSE_BUTTON:
            stash();
            break;
        // Clicks on any other widget are ignored.
        default:
            break;
        }
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }
    
    /**
     * If a popup with widgetId is already registered, it is only activated again. The title, text
     * and buttonText passed in are then ignored, so it keeps showing its first message.
     */
    public static void getPopup(WidgetId widgetId, String title, String text, String buttonText){
        PopUp popUp = PopupGroup.findPopUp(widgetId);
        if (popUp == null) {
            popUp = new MaxInvitesReachedPopUp(widgetId, title, UiAsset.SOCIAL_ANNOUNCER_FULL, buttonText, text);
            PopupGroup.addPopUp(popUp);
        } else
            popUp.activate();
    }
}
