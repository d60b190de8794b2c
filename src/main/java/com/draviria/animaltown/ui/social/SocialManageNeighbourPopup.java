/*
 * Shows a full-screen list of the player's neighbours in which entries can be selected for
 * removal, with back, close, Remove and Cancel buttons. The constructor builds the layout and
 * registers the popup as listener on itself and on each container that holds buttons, so every
 * button id is handled in click. Confirm gathers the selected widgets from the shared neighbour
 * list and hands them to a removal confirmation popup. Cancel clears the selections, and the back
 * button re-enables the invites and gifts tabs and reopens the friends tab on the parent
 * SocialWidget.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;

import java.util.ArrayList;
import java.util.List;

public class SocialManageNeighbourPopup extends PopUp {

    SocialNeighborList neighbourList;
    Container verticalContainer = null;
    Container bottomContainer = null;
    Container contentContainer = null;
    /**
     * Stored from the constructor and used by the back and close cases of click, so it must be
     * non-null before either button is pressed.
     */
    SocialWidget parentPopUp = null;

    public SocialManageNeighbourPopup(SocialWidget parent){
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.MANAGE_NEIGHBOUR_POPUP);
        parentPopUp = parent;
        initializeLayout();
        setListener(this);
    }
    private void initializeLayout(){
        Container titleAndCloseContainer = new Container();

        Cell<Button> backButtonCell = titleAndCloseContainer.addImageButton(UiAsset.SHOP_RETURN_BUTTON, UiAsset.SHOP_RETURN_BUTTON_H, WidgetId.RETURN_BUTTON);
        backButtonCell.left().padLeft(Config.scale(12)).padBottom(-Config.scale(2));

        // The title stack is added as a free actor at a fixed scaled y, outside the table layout,
        // and spans the popup's full width cast to int.
        GameStack titleStack = new GameStack(WidgetId.SHOP_CATEGORY_TITLE,(int)width,0);
        Label titleLabel = new Label(UiText.SOCIAL_MANAGE_NEIGHBORS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_48_CUSTOM_WHITE));
        titleLabel.setAlignment(4, 1);
        titleStack.addActor(titleLabel);


        Cell<Button> closeButtonCell = titleAndCloseContainer.addImageButton(UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, WidgetId.CLOSE_BUTTON);
        closeButtonCell.right().padRight(Config.scale(5)).expand();
        titleAndCloseContainer.setListener(this);

        titleStack.y = Config.scale(398);
        addActor(titleStack);
        titleLabel.setText(UiText.SOCIAL_MANAGE_NEIGHBORS.getText());

        add(titleAndCloseContainer).expand().fillX().top().padTop(Config.scale(10));

        verticalContainer = new VerticalContainer();
        // Its neighbourWidgets field is the single source of selection state that both the confirm
        // and cancel cases of click read.
        neighbourList = new SocialNeighborList("REMOVE",WidgetId.REMOVE_NEIGHBOUR_BUTTON,true);
        // Sized to the shop scroll window inset so the list area matches that inset's dimensions.
        contentContainer = new Container(InsetSize.SHOP_SCROLL_WINDOW);
        contentContainer.add(neighbourList).expand().padRight(Config.scale(20)).padLeft(Config.scale(20)).left();
        contentContainer.size(InsetSize.SHOP_SCROLL_WINDOW.getWidth(), InsetSize.SHOP_SCROLL_WINDOW.getHeight());
        // VerticalContainer children are placed by explicit x/y, so these scaled offsets position
        // the list rather than table cells.
        contentContainer.x = Config.scale(-370);
        contentContainer.y = Config.scale(-20);
        verticalContainer.addActor(contentContainer);

        bottomContainer = new Container();
        bottomContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.SOCIAL_TILE_BUTTON_LONG,UiAsset.SOCIAL_TILE_BUTTON_LONG_H, WidgetId.MANAGE_NEIGHBOUR_CONFIRM_BUTTON, "REMOVE", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), true).padLeft(Config.scale(-30));
        bottomContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.SOCIAL_TILE_BUTTON_LONG,UiAsset.SOCIAL_TILE_BUTTON_LONG_H, WidgetId.MANAGE_NEIGHBOUR_CANCEL_BUTTON, "CANCEL", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), true).padLeft(Config.scale(170));

        bottomContainer.setListener(this);
        bottomContainer.x = Config.scale(0);
        // Sits below the list area at a scaled y of -55 inside the same vertical container.
        bottomContainer.y = Config.scale(-55);
        verticalContainer.addActor(bottomContainer);
        this.add(verticalContainer).expand();
        verticalContainer.setListener(this);
    }
    @Override
    protected void pushRequiredTextureAssets() {

    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId){
            case MANAGE_NEIGHBOUR_CANCEL_BUTTON:
            {
                widgetId = WidgetId.CLOSE_BUTTON;

                // Cancel only clears selections and leaves the popup open: each selected widget
                // loses its select_button overlay and its isSelected flag.
                List<SocialNeighborWidget> tempList = neighbourList.neighbourWidgets;
                for(SocialNeighborWidget socialNeighborWidget : tempList) {
                    if(socialNeighborWidget.isSelected){
                        socialNeighborWidget.select_button.remove();
                        socialNeighborWidget.isSelected = false;
                    }
                }
                break;
            }
            case RETURN_BUTTON:
            {
                // Both tab lookups are null-checked because getWidget may find no such widget on
                // the stage; any tab found is made touchable again.
                Actor widgetActor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_INVITES);
                if(widgetActor != null){
                    widgetActor.touchable = true;
                }
                widgetActor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_GIFTS);
                if(widgetActor != null){
                    widgetActor.touchable = true;
                }
                // The popup is closed through PopUp's own CLOSE_BUTTON handling before the parent
                // switches to the friends tab.
                super.click(WidgetId.CLOSE_BUTTON);
                parentPopUp.activateAndOpenTab(WidgetId.SOCIAL_FRIENDS);
                break;
            }
            case MANAGE_NEIGHBOUR_CONFIRM_BUTTON:
            {
                // A fresh list is built so that the confirmation popup receives only the selected
                // widgets, for example 2 of 5 neighbours; with none selected, no popup opens.
                List<SocialNeighborWidget> tempList = new ArrayList<>();
                List<SocialNeighborWidget> neighbourWidgets = neighbourList.neighbourWidgets;
                for(SocialNeighborWidget socialNeighborWidget : neighbourWidgets) {
                    if(socialNeighborWidget.isSelected){
                       tempList.add(socialNeighborWidget);
                    }
                }
                if(tempList.size() > 0)
                PopupGroup.addPopUp(new SocialRemoveNeighborConfirmPopup(tempList));
                break;
            }
            case CLOSE_BUTTON:
            {
                super.click(widgetId);
                // After PopUp closes this popup, the same CLOSE_BUTTON id is also passed on to the
                // parent SocialWidget.
                parentPopUp.click(widgetId);
                break;
            }
            default:
                // Any other id goes straight to PopUp's default handling.
                super.click(widgetId);
        }
    }
}
