/*
 * A resource sale popup that promotes an offer wall. It shows the resource's original image, an
 * arrow and a larger "more" image with a percentage badge, plus one button that opens the offer
 * wall for the sale resource. Both the resource and the percentage come from game parameters.
 * get() builds the popup only when its definition and the resource both exist, after putting the
 * percentage into the title. check() calls get() only while SaleSystem reports this sale as on.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;

public class TapjoySalePopup extends BaseResourceSalePopUp {
    public static String TAPJOY_SALE_POPUP_ID = "tapjoy_sale";
    public static String SALE_ASSETS_PATH = "ui/sale/";
    private static final String origin = TAPJOY_SALE_POPUP_ID;
    private int salePercentage = 30;

    /**
     * initializeContent runs here, after the base constructor, so backedRes is set once the base
     * popup exists.
     */
    public TapjoySalePopup(PopupDefinition pDef) {
        super(WidgetId.TAPJOY_SALE_POPUP, pDef,false);
        initializeContent();
    }


    @Override
    protected void initializeContent(){
        // backedRes must be set first because both image paths come from the resource's absolute
        // name. For a resource named coins, the paths are ui/sale/sale_coins_original.png and
        // ui/sale/sale_coins_more.png.
        backedRes = getTapjoySaleResource();
        String ResourceOriginalPath = SALE_ASSETS_PATH + "sale_" + backedRes.getAbsoluteName() + "_original.png";
        String ResourceMorePath = SALE_ASSETS_PATH + "sale_" + backedRes.getAbsoluteName() + "_more.png";

        TextureAssetImage originalImage = new TextureAssetImage(GameAssetManager.TextureAsset.get(ResourceOriginalPath,0,0,128,128,false));
        originalImage.x = 33;
        originalImage.y = -9;
        TextureAssetImage moreImage = new TextureAssetImage(GameAssetManager.TextureAsset.get(ResourceMorePath,0,0,256,128,false));
        moreImage.x = 235;
        // Positions here are raw pixel values, not Config.scale values. The "more" image sits 29
        // units above the original image.
        moreImage.y = originalImage.y + 29;
        TextureAssetImage arrow = new TextureAssetImage(UiAsset.QUEST_ARROW);
        arrow.x = 143;
        arrow.y = 115;
        Group addSaleGroup = IconSaleGroup.getIconSaleGroup(getTapjoySalePercentage(), "%\nMORE", LabelStyleName.BOLD_14_THICK_BROWN, 15);
        // The badge starts half a sale icon's width in from the "more" image's left edge, less 3.
        // Vertically it sits half an icon height below that image's top edge, raised by 10.
        addSaleGroup.x = moreImage.x + (UiAsset.SALE_ICON.getWidth() / 2) - 3;
        addSaleGroup.y = moreImage.y + moreImage.height - (UiAsset.SALE_ICON.getHeight() / 2) + 10;
        infoTile.addActor(originalImage);
        infoTile.addActor(arrow);

        infoTile.addActor(moreImage);
        infoTile.addActor(addSaleGroup);
    }

    @Override
    protected void addMainTextButton(){
        Cell<Button> visitTapjoyButton = addTextButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.VISIT_TAPJOY, "VISIT TAPJOY", KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP), true).bottom().expandY().padBottom(17);
        ((Cell< ? >)visitTapjoyButton.getWidget().getCells().get(0)).padBottom(5);
    }

    @Override
    public void click(WidgetId wId) {
        // The base popup handles every click first. This override then acts only on VISIT_TAPJOY.
        super.click(wId);
        switch (wId) {
            case VISIT_TAPJOY:
                // The payload is the popup id followed by three empty separator-delimited fields.
                String devPayLoad = origin+"|||";
                KiwiGame.tapjoyInstance.displayTapjoyOfferWall(backedRes,devPayLoad);
                // The popup is stashed right after the offer wall is requested.
                stash(false);

                break;
        }
    }

    @Override
    public void endTimer() {
    }

    public static void get() {
        PopupDefinition pDef = AssetHelper.getInstance(PopupDefinition.class, TAPJOY_SALE_POPUP_ID);
        if (pDef != null && getTapjoySaleResource() != null) {
            // Every "XX" in the title becomes the percentage, so a percentage of 25 turns "Get XX%
            // more" into "Get 25% more".
            pDef.title = pDef.title.replaceAll("XX", getTapjoySalePercentage()+"");
            PopUp tapjoySalePopup = new TapjoySalePopup(pDef);
            PopupGroup.addPopUp(tapjoySalePopup);
        }
    }

    public static void check() {
        if (SaleSystem.isTapjoySaleOn()) {
            get();
        }
    }

    private static DbResource.Resource getTapjoySaleResource() {
        GameParameter tapjoySaleResDef = AssetHelper.getGameParameter(GameParameter.GameParam.TAPJOY_SALE_RESOURCE
                .getKey());
        // This returns null when the parameter is missing, and get() then skips the popup.
        return tapjoySaleResDef != null ? DbResource.findByResourceId(tapjoySaleResDef.value) : null;
    }

    private static int getTapjoySalePercentage() {
        GameParameter tapjoySalePercent = AssetHelper.getGameParameter(GameParameter.GameParam.TAPJOY_SALE_PERCENTAGE
                .getKey());
        // A missing parameter falls back to 40. A non-numeric value throws NumberFormatException
        // from parseInt.
        return tapjoySalePercent != null ? Integer.parseInt(tapjoySalePercent.value) : 40;
    }
}
