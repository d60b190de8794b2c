/*
 * Shows a confirmation popup for moving a placed item into the inventory, with the item's name and
 * market image, and carries out the move on confirmation. The constructor builds the layout and
 * registers the popup as its own click listener, so click receives the main-button and
 * close-button ids. On confirm, if no inventory slot is free and no inventory list exists for the
 * asset, a gold slot-purchase popup opens instead. Otherwise the user asset is flagged as
 * inventory, the INVENTORY action and a resource-difference map go to the server, the same map
 * updates local resources, and the actor leaves the stage.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.DraggableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;

import java.util.Map;

public class InventoryItemPopup extends PopUp implements IClickListener {

    /**
     * Item being moved; its userAsset supplies the name, image, category and happiness used below.
     */
    DraggableActor moveActor;
    Skin skin;
    Label descLabel, nameLabel, titleLabel;

    public InventoryItemPopup(DraggableActor actor, Skin skin) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.MOVE_ITEM_POPUP);
        moveActor = actor;
        this.skin = skin;
        // initializePopup reads moveActor and skin, so both must be assigned before this call.
        initializePopup();
        setListener(this);
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    protected void initializePopup() {
        initTitleAndCloseButton(UiText.MOVE_POPUP_TITLE.getText(), Config.scale(318),(int)width,
                UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.SELL_ITEM_TITLE, false);
        getCell(WidgetId.CLOSE_BUTTON.getName()).padRight(Config.scale(14)).padTop(Config.scale(7));

        VerticalContainer verticalContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);

        // Centres the container horizontally, e.g. a popup width of 400 and a container width of
        // 300 give x = 50.
        verticalContainer.x = (width - verticalContainer.width) / 2;
        verticalContainer.y = Config.scale(82);
        addActor(verticalContainer);
        Table nameTable = new Container();
        // The name is upper-cased and followed by a separate "?" label in the smaller description
        // style; any exception while building these labels (for example a null name reaching
        // toUpperCase) drops to the catch.
        try {
            descLabel = new Label(UiText.DO_YOU_WANT_TO_MOVE.getText(), skin.getStyle(LabelStyleName.SELL_ITEM_DESC.getName(), Label.LabelStyle.class));
            nameLabel = new Label(moveActor.userAsset.getAsset().name.toUpperCase(), skin.getStyle(LabelStyleName.SELL_ITEM_NAME.getName(), Label.LabelStyle.class));
            Label dummy = new Label("?", skin.getStyle(LabelStyleName.SELL_ITEM_DESC.getName(), Label.LabelStyle.class));

            nameTable.add(nameLabel);

            nameTable.add(dummy).padLeft(Config.scale(5)).padTop(Config.scale(4));
        } catch (Exception e) {
            // Fall back to a placeholder name when the asset name cannot be read
            descLabel = new Label(UiText.DO_YOU_WANT_TO_MOVE.getText(), skin.getStyle(LabelStyleName.SELL_ITEM_DESC.getName(), Label.LabelStyle.class));
            // Here the question mark is part of the name label itself, so there is no second label
            // in nameTable.
            nameLabel = new Label("{Name}?", skin.getStyle(LabelStyleName.SELL_ITEM_NAME.getName(), Label.LabelStyle.class));

            nameTable.add(nameLabel);
        }

        verticalContainer.add(descLabel).top().padTop(Config.scale(8)).center().expandX();
        // The negative top padding pulls the name row up against the description line.
        verticalContainer.add(nameTable).padTop(Config.scale(-8)).center().expandX();

        Container imageContainer = new Container(UiAsset.MOVE_ITEM_ITEMBG);
        TextureAssetImage itemImage = new TextureAssetImage(moveActor.userAsset.getAsset().getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
        // Shrinks the market image to 80% so it fits on the item background at the fixed offset
        // below.
        itemImage.scaleY = 0.8f;
        itemImage.scaleX = 0.8f;
        itemImage.x = Config.scale(10);
        itemImage.y = Config.scale(18);
        imageContainer.addActor(itemImage);
        verticalContainer.add(imageContainer).bottom().padBottom(Config.scale(15)).center().expandX();

        // addTextButton returns the button's cell; the chained layout calls act on that cell
        // before getWidget returns the button itself.
        TextButton textButton = (TextButton) addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, WidgetId.MOVE_MAIN_BUTTON,
                UiText.MOVE_ITEM.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), true).expand().bottom().padBottom(Config.scale(24)).getWidget();


        ((Cell) textButton.getCells().get(0)).center().expandX().padBottom(Config.scale(5));

    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case MOVE_MAIN_BUTTON: {
                // No free inventory slot and no existing stack for this asset: offer to buy a slot
                if(User.getCollectableCount("inventorycollectable") - InventoryCombinedPopup.occupiedSlotCount <= 0 && UserAsset.getInventoryUserAssetList(moveActor.userAsset.getAsset()) == null) {
                    // The move is not performed and the popup is not stashed, so it remains open
                    // behind the purchase popup.
                    InventoryBuyPopup.show(DbResource.Resource.GOLD, JamPopup.JamPopupSource.INVENTORY_BUY_SLOT, UiText.INVENTORY_BUY_POPUP_TITLE, "slot_refill_new", null);
                }  else {
                    // For a decoration the happiness it provides is taken away, e.g. a happiness
                    // count of 5 puts -5 for HAPPINESS into the map.
                    Map<DbResource.Resource, Integer> resourcesDiffernce = User.getNewResourceDifferenceMap();
                    if(moveActor.userAsset.getAsset().getAssetCategory().id.equals(Config.DECORATIONS_CATEGORY_ID)) {
                        resourcesDiffernce.put(DbResource.Resource.HAPPINESS, -moveActor.userAsset.getHappinessCount());
                    }
                    if(moveActor.userAsset.getAsset().isCountableHouse()){
                    }
                    // The same difference map is sent to the server and then applied locally, so
                    // both see identical resource changes.
                    moveActor.userAsset.setInventoryItem(true);
                    syncMoveActor(resourcesDiffernce);
                    User.updateResourceCount(resourcesDiffernce);
                    moveActor.userAsset.addUserAssetToInventory();
                    // After the asset joins the inventory, the actor is taken off the game stage
                    // and its placed user asset is removed.
                    KiwiGame.gameStage.removeActor(moveActor);
                    moveActor.userAsset.remove();
                    stash(false);
                }
                break;
            }
            case CLOSE_BUTTON:
                stash(true);
                break;
            default:
                break;
        }
    }

    private void syncMoveActor(Map<DbResource.Resource, Integer> resourcesDifference) {
        // Passes the actor and the resource-difference map with the INVENTORY action; the true
        // flag and null argument are forwarded unchanged.
        ServerApi.takeAction(ServerAction.INVENTORY, moveActor, resourcesDifference, true, null);
    }

}
