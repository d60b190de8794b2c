/*
 * Shows the reward won from a lost-cargo find and lets the player go search for more. The
 * constructor stores the item, the quantity and the x/y coordinates, then builds the layout, adds
 * the action button and fills the content, in that order. The content is a label with the quantity
 * and item name plus an image chosen by item type. The action button hides the popup and moves the
 * camera to the lost-cargo asset nearest the stored coordinates, while the close button only hides
 * it.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;

public class LostCargoRewardPopUp extends PopUp {
    private Container content;
    private int rewardQuantity;
    private IGameItem rewardItem;
    /**
     * Coordinates compared against each lost-cargo asset's x/y in click to find the nearest one.
     */
    private int xpos;
    private int ypos;

    public LostCargoRewardPopUp(IGameItem _rewardItem, int _rewardQuantity, WidgetId widgetId, int x, int y) {
        super(UiAsset.BACKGROUND_LARGE, widgetId);
        xpos = x;
        ypos = y;
        this.rewardItem = _rewardItem;
        this.rewardQuantity = _rewardQuantity;
        // initializeLayout must run first because it creates content, which initializeContent
        // reads for sizes and adds children to.
        initializeLayout();
        setText();
        initializeContent();

    }

    protected void initializeLayout() {
        // The title row is placed a scaled 80 units below the popup's top and spans the popup's
        // width plus 20.
        initTitleAndCloseButton(UiText.GOLDEN_SEED_REWARD_POPUP_TITLE.getText(), (int) height - Config.scale(80.0),(int) width + 20 , UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.BOLD_40_CUSTOM_WHITE, false);
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8.0)).padRight(Config.scale(23.0));
        content = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_2);
        content.x = Config.scale(200.0);
        content.y = Config.scale(80.0);
        addActor(content);

		// The announcer image sits at the left edge with its bottom aligned to the bottom of the
		// content container.
		String announcerPath = Config.UI_ASSET_PATH_PREFIX + "ui/announcers/garfield_medium.png";
		Image announcer = new TextureAssetImage(GameAssetManager.TextureAsset.get(announcerPath, false));
		announcer.x = Config.scale(10.0);
		announcer.y = content.y;

		addActor(announcer);
    }

    @Override
    protected void pushRequiredTextureAssets() {
        
    }

    protected void initializeContent() {
    		String harvestText = UiText.LOST_CARGO_REWARD_TEXT
			.getText();
	
		// The first "XX" in the localized text becomes the quantity, a space and the item name;
		// for example, quantity 3 and name "Wood" give "3 Wood".
		harvestText = harvestText.replaceFirst(
			"XX",
			(Integer.toString(rewardQuantity) + " ").concat(rewardItem
				.getName()));
	
		Label harvestLabel = new Label(harvestText,
			KiwiGame.getSkin().getStyle(
				LabelStyleName.BOLD_24_WHITE));
	
		// The label is added as a free actor rather than a table cell, so it is placed by hand:
		// centered horizontally and its top 12 scaled units below the content's top.
		harvestLabel.x = (content.width - harvestLabel.width) / 2;
		harvestLabel.y = content.height - harvestLabel.height -  Config.scale(12.0);
		UiAsset specialItem;
		
		// Only RESOURCE and COLLECTABLE items put an image in this glow container; any other item
		// type leaves it empty.
		Container payoutContainer = new Container(UiAsset.GOLDEN_SEED_REWARD_GLOW);
		if (rewardItem.getGameItemType().equals(
			IGameItem.GameItemType.RESOURCE)) {
		    rewardItem.getId();
		    // The number from getPlanId is turned into a string and used to build a "plan-<n>" key
		    // in the resources_shop pack.
		    String id = ""
			    + getPlanId(rewardItem
				    .getId());
		    specialItem = new UiAsset(
			    PackedAsset
				    .get("resources_shop",
					    "plan-"
						    + id,
					    rewardItem
						    .getId()));
		    TextureAssetImage img = new TextureAssetImage(
			    specialItem);
		    payoutContainer.add(img)
			    .center().expand();
		}
		if (rewardItem.getGameItemType().equals(
			IGameItem.GameItemType.COLLECTABLE)) {
		    payoutContainer
			    .add(new TextureAssetImage(
				    ((Collectable) rewardItem)
					    .getSpecialItemAsset()))
			    .center().expand();
		}
		// The payout container fills the content table, and the text label is drawn over it as a
		// separately positioned actor.
		content.add(payoutContainer).center().expand();
		content.addActor(harvestLabel);
    }

    private void setText() {
        // The button uses PLANT_BUTTON as its id, so click handles it under that case.
        addTextButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, WidgetId.PLANT_BUTTON, UiText.SEARCH_MORE.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE), true).right().padRight(Config.scale(174.0)).bottom().padBottom(Config.scale( 20.0 ));
    }
    
    
    /**
     * Lowercases the name and compares it case-insensitively with three resource names, returning
     * 21, 3 or 15 for a match and 9 for any other name, including other resources.
     */
    private int getPlanId(String resourceName) {
		return (resourceName.toLowerCase().equalsIgnoreCase(DbResource.Resource.AXE
			.getAbsoluteName()) ? 21 : (resourceName.toLowerCase()
			.equalsIgnoreCase(DbResource.Resource.SILVER
				.getAbsoluteName()) ? 3 : (resourceName
			.toLowerCase().equalsIgnoreCase(
				DbResource.Resource.CHEER.getAbsoluteName()) ? 15
			: 9)));
	}

	@Override
    public void click(WidgetId widgetId) {
            switch (widgetId) {
            case PLANT_BUTTON:
                // The popup is hidden before the camera moves, and when the list is empty it is
                // only hidden.
                stash(true);
                if (UserAssetRenderer.lostCargoAssetList.size() > 0) {
                    // pick the lost cargo asset closest to where this reward was found
                    UserAsset randomuserAsset = UserAssetRenderer.lostCargoAssetList.get(0);					
					// Squared distances are compared, with no square root. On a tie the earlier
					// asset wins because the test is strict. For example, with the reward at
					// (10,10), an asset at (12,10) scores 4 and one at (10,13) scores 9, so the
					// first is chosen.
					double min_distance = Math.pow((randomuserAsset.x - xpos), 2.0) + Math.pow((randomuserAsset.y - ypos), 2.0);
					for (UserAsset ua: UserAssetRenderer.lostCargoAssetList) {
						if ((Math.pow((ua.x - xpos), 2.0) + Math.pow((ua.y - ypos), 2.0) ) < min_distance) {
							min_distance = Math.pow((ua.x - xpos), 2.0) + Math.pow((ua.y - ypos), 2.0);
							randomuserAsset = ua;
						}
					}
					if (randomuserAsset != null) {
						TileActor tileactor = TileActor.getTileActorAt( randomuserAsset.x, randomuserAsset.y);
						KiwiGame.gameStage.moveCameraToTileActor(tileactor);
					}
                }
                break;
            // Closing only hides the popup and leaves the camera where it is.
            case CLOSE_BUTTON:
                stash(true);
                break;
        }
    }
}
