/*
 * Fills the resource-sale popup with the plan item that has the best discount. It shows the
 * original resource image, an arrow, a larger "more" image and a percentage badge. The static get
 * method builds and shows the popup only when both a popup definition and a discounted item exist.
 * Before the popup is built, the definition's title and text placeholders are filled in from that
 * item.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

public class ResourceSalePopUp extends BaseResourceSalePopUp {
    public static String RESOURCE_SALE_POPUP_ID = "resource_sale";
    public static String SALE_ASSETS_PATH = Config.UI_ASSET_PATH_PREFIX+ "ui/sale/";
    
    public ResourceSalePopUp(PopupDefinition popupDefinition) {
        super(WidgetId.RESOURCE_SALE_POPUP, popupDefinition);
        initializeContent();
    }

    @Override
    protected void initializeContent() {
        String originalResourcePath, moreResourcePath;
        // Assumes a best discounted item exists, which get checks before building the popup. The
        // item's resource is stored in backedRes.
        PlanItem planItem = PlanItem.getBestDiscountedItem();
        backedRes = planItem.getDBResource().getResource();
        // Image paths come from the resource's absolute name. For wood, the two paths end in
        // sale/sale_wood_original.png and sale/sale_wood_more.png.
        originalResourcePath = SALE_ASSETS_PATH+"sale_"+planItem.getDBResource().getResource().getAbsoluteName()+"_original.png";
        moreResourcePath = SALE_ASSETS_PATH+"sale_"+planItem.getDBResource().getResource().getAbsoluteName()+"_more.png";

        TextureAssetImage originalResource = new TextureAssetImage(GameAssetManager.TextureAsset.get(originalResourcePath, 0, 0, Config.scale(128), Config.scale(128), false));
        originalResource.x = Config.scale(33);
        originalResource.y = -Config.scale(9);
        
        TextureAssetImage moreResource = new TextureAssetImage(GameAssetManager.TextureAsset.get(moreResourcePath, 0, 0, Config.scale(256), Config.scale(128), false));
        moreResource.x = Config.scale(235);
        // The "more" image sits 29 scaled units higher than the original image.
        moreResource.y = originalResource.y + Config.scale(29);
        
        TextureAssetImage questArrow = new TextureAssetImage(UiAsset.QUEST_ARROW);
        questArrow.x = Config.scale(143);
        questArrow.y = Config.scale(45);
        
        // The badge shows the sale percentage followed by "%" and "MORE" on a second line.
        Group saleIconGroup = IconSaleGroup.getIconSaleGroup(planItem.salePercentage, "%\nMORE", LabelStyleName.BOLD_14_THICK_BROWN, 15);
        // Places the badge over the top edge of the "more" image, with half the sale-icon height
        // hanging above the image, raised by a further 10 scaled units.
        saleIconGroup.x = moreResource.x + UiAsset.SALE_ICON.getWidth() / 2 - Config.scale(3);
        saleIconGroup.y = moreResource.y + moreResource.height - UiAsset.SALE_ICON.getHeight() / 2 + Config.scale(10);

        infoTile.addActor(originalResource);
        infoTile.addActor(questArrow);
        infoTile.addActor(moreResource);
        infoTile.addActor(saleIconGroup);
    }
  
    public static void get() {
        PopupDefinition popupDefinition = getPopupDefinition();
        // Looks up the best discounted item again, independent of the lookup inside
        // getPopupDefinition, and opens the popup only when both values are non-null.
        if (popupDefinition != null && PlanItem.getBestDiscountedItem() != null) {
            PopUp saleDialog = new ResourceSalePopUp(popupDefinition);
            PopupGroup.addPopUp(saleDialog);
        }
    }
    
    private static PopupDefinition getPopupDefinition() {
        PopupDefinition popupDefinition = AssetHelper.getInstance(PopupDefinition.class, RESOURCE_SALE_POPUP_ID);
        PlanItem planItem = PlanItem.getBestDiscountedItem();
        if (planItem != null && popupDefinition != null) {
	        String resourceName = Utility.toUpperCase(planItem.getDBResource().getResource().getName());
	        // Rewrites the fetched definition's fields in place using regex replaceAll. YY becomes
	        // the upper-cased resource name and XX the sale percentage, so "GET MORE YY" becomes
	        // "GET MORE WOOD".
	        popupDefinition.title = popupDefinition.title.replaceAll("YY", resourceName);
	        popupDefinition.description = popupDefinition.description.replaceAll("YY", ""+resourceName);
	        popupDefinition.description = popupDefinition.description.replaceAll("XX", ""+planItem.salePercentage);
        }
        return popupDefinition;
    }
}
