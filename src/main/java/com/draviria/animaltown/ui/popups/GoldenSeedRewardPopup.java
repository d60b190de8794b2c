/*
 * Large popup that announces a reward of some quantity of a game item. The constructor stores the
 * item and quantity, then runs initializeLayout and initializeContent in that order. Because those
 * methods are called from the constructor, a subclass override of either runs before the
 * subclass's own field initializers. The layout adds a title and close button, an announcer image
 * loaded by path, a brown content container and a plant-more button. That button is tinted and
 * made untouchable while the golden seed sale is off. The content fills the container with the
 * reward text and the item's image. Choosing plant-more stashes the popup and opens the shop on
 * its featured category.
 */
package com.draviria.animaltown.ui.popups;

import static com.draviria.animaltown.Config.scale;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class GoldenSeedRewardPopup extends PopUp {

    IGameItem rewardItem;
    int       rewardQuantity;
    Container content;

    public GoldenSeedRewardPopup(final IGameItem _rewardItem, final int _rewardQuantity, WidgetId widgetId) {
        super(UiAsset.BACKGROUND_LARGE, widgetId);
        // The fields are set before the two init calls because initializeContent reads both.
        rewardItem = _rewardItem;
        rewardQuantity = _rewardQuantity;
        initializeLayout();
        initializeContent();
    }

    protected void initializeLayout() {
        // The title's x is offset 20 past the popup width.
        initTitleAndCloseButton(UiText.GOLDEN_SEED_REWARD_POPUP_TITLE.getText(), (int)height - Config.scale(80),
                (int)width + 20, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H,
                LabelStyleName.BOLD_40_CUSTOM_WHITE, false);
        getCell(WidgetId.CLOSE_BUTTON).padTop(scale(11)).padRight(scale(27));

        // The announcer texture is loaded from a fixed path under the UI asset prefix.
        String announcerPath = Config.UI_ASSET_PATH_PREFIX + "ui/announcers/carson.png";
        final Image announcer = new TextureAssetImage(GameAssetManager.TextureAsset.get(announcerPath, false));
        announcer.x = Config.scale(15);
        announcer.y = Config.scale(15);
        this.addActor(announcer);

        content = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_2);
        content.x = scale(200);
        content.y = scale(80);
        this.addActor(content);

        // The cell is kept so the button's style and touchability can be changed below.
        final Cell<Button> plantMoreButton = (Cell<Button>)addTextButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE,
                UiAsset.BUTTON_BASE_D, WidgetId.PLANT_BUTTON, UiText.PLANT_MORE.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), true).right()
                .padRight(scale(175)).bottom().padBottom(scale(20));

        if(!SaleSystem.isGoldenSeedSaleOn()) {
            Button.ButtonStyle buttonStyle = plantMoreButton.getWidget().getStyle();
            // The original up patch is wrapped in the deactivated color.
            buttonStyle.up      = new NinePatch(buttonStyle.up,      Config.DEACTIVATED_COLOR);
            // down and checked are built from up as reassigned on the line above, so all three
            // show the same tinted patch.
            buttonStyle.down      = new NinePatch(buttonStyle.up,      Config.DEACTIVATED_COLOR);
            buttonStyle.checked      = new NinePatch(buttonStyle.up,      Config.DEACTIVATED_COLOR);
            // The button cannot be touched, so no PLANT_BUTTON click is sent while the sale is
            // off.
            plantMoreButton.getWidget().touchable = false;
          }
    }

    protected void initializeContent() {
        String harvestText = UiText.GOLDEN_SEED_REWARD_TEXT.getText();
        // A quantity of 3 and an item named Seed give "3 Seed".
        String rewardText = ((Integer.toString(rewardQuantity)+" ")).concat(rewardItem.getName());
        // Only the first "XX" in the template is replaced.
        harvestText = harvestText.replaceFirst("XX",rewardText);

        final Label harvestLabel = new Label(harvestText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE));
        // The label is a free actor inside the content container, so x is in the container's
        // coordinates. A container width of 400 and a label width of 200 give x = 100.
        harvestLabel.x = (content.width - harvestLabel.width)/2;
        // The label's top sits scale(12) below the container's top edge.
        harvestLabel.y = content.height - harvestLabel.height - scale(12);

        Container payoutContainer = new Container(UiAsset.GOLDEN_SEED_REWARD_GLOW);
        // A resource shows a plan icon from the resources_shop pack. Its name is "plan-" followed
        // by the number getPlanId returns for the item's id, so an id matching AXE gives
        // "plan-21".
        if(rewardItem.getGameItemType().equals(IGameItem.GameItemType.RESOURCE))
        {
        	rewardItem.getId();
			String file = getPlanId(rewardItem.getId())+"";
			UiAsset specialItem = new UiAsset(PackedAsset.get("resources_shop", "plan-"+file, rewardItem.getId()));
		    TextureAssetImage img=new  TextureAssetImage(specialItem);
		    payoutContainer.add(img).center().expand();
        }
        // A collectable is cast and shows its special item asset. An item of any other type leaves
        // the glow container empty.
        if(rewardItem.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE))
        	payoutContainer.add(new TextureAssetImage(((Collectable)rewardItem).getSpecialItemAsset())).center().expand();
        
        // The glow container goes into the table layout. The label is added afterwards as a plain
        // actor, so it is drawn on top and the table does not position it.
        content.add(payoutContainer).center().expand();
        content.addActor(harvestLabel);
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }
    
    // Maps a resource name to the number of its plan icon in the resources shop pack
    int getPlanId( String resourceName){
    	// Matching ignores case. The three names are checked in order, and any other name falls
    	// back to 9.
    	if(resourceName.toLowerCase().equalsIgnoreCase(DbResource.Resource.AXE.getAbsoluteName()))
    		return 21;
    	else if(resourceName.toLowerCase().equalsIgnoreCase(DbResource.Resource.SILVER.getAbsoluteName()))
    		return 3;
    	else if(resourceName.toLowerCase().equalsIgnoreCase(DbResource.Resource.CHEER.getAbsoluteName()))
    		return 15;
    	return 9;
    }

    @Override
    public void click(final WidgetId widgetId) {
        switch(widgetId) {
            case CLOSE_BUTTON:
                stash(false);
                break;
            case PLANT_BUTTON:
                // WidgetId values are enum constants, so setting the suffix changes the one shared
                // MARKET_CATEGORY_BUTTON for every other user of it.
                WidgetId categoryWidgetId = WidgetId.MARKET_CATEGORY_BUTTON;
                categoryWidgetId.setSuffix(Config.AssetCategoryName.FEATUREDS.getName());
                // A Shop must already be registered under SHOP_POPUP, because the result is used
                // without a null check.
                Shop popUp = (Shop)PopupGroup.findPopUp(WidgetId.SHOP_POPUP);
                // This popup is stashed before the shop is activated and opened on the featured
                // category at index 0.
                stash(false);
                popUp.activate();
                popUp.openShopView(categoryWidgetId, 0);
                break;
            default:
                break;
        }
    }
}
