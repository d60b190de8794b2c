/*
 * A medium popup that sells the helper named by LE_HELPER_SALE_HELPER_ID for gold. The constructor
 * resolves the helper asset and builds the title, artwork and body text, then adds a buy button
 * that shows the asset's gold cost. Title and text come from PopupDefinitions looked up first
 * under a name tied to the helper and then under a generic name. Buying checks the user's gold and
 * opens JamPopup when it falls short. Otherwise it starts the purchase, notifies quests, removes
 * the HUD icon, refreshes the market's boundhelpers category and stashes the popup. The static
 * check schedules this popup and its HUD icon only inside the sale's server-time window, and only
 * if no existing helper has that id.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;

public class HelperSalePopup extends PopUp implements IClickListener {
    /**
     * Base definition name; a helper id is appended to look up an override for that helper.
     */
    public static String HELPER_SALE_POPUP_ID = "le_helper_sale";
    public static String HELPER_SALE_POPUP_TEXT = "le_helper_sale_text";
    private Asset helperAsset;
    public HelperSalePopup() {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.HELPER_SALE_POPUP);
        String helper_id = GameParameter.GameParam.LE_HELPER_SALE_HELPER_ID.getValue();
        // initializePopup reads helperAsset.id without a null check, so the id must resolve to an
        // asset; check only schedules the popup when it does.
        helperAsset = AssetHelper.getAsset(helper_id);
        initializePopup();
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    private void initializePopup() {
        // For a helper id "foo" the lookup tries "le_helper_sale_foo" first and then
        // "le_helper_sale".
        PopupDefinition myDef = PopupDefinition.queryByName(HELPER_SALE_POPUP_ID + "_" + helperAsset.id);
        if(myDef == null) {
            myDef = PopupDefinition.queryByName(HELPER_SALE_POPUP_ID);
        }
        // The generic definition is used without a null check, so it must exist whenever no
        // override exists for the helper.
        initTitleAndCloseButton(myDef.title, 320, (int) width, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.BOLD_24_CUSTOM_BLUE, false);

        VerticalContainer vContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
        vContainer.x = (this.width - vContainer.width) / 2.0f - 1.0f;
        vContainer.y = 77.0f;
        this.addActor(vContainer);

        initializeContent(vContainer);

        CompositeButton mainButton = new CompositeButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE,
                UiAsset.BUTTON_BASE_H, LabelStyleName.COMPLETE_ASSET_BUTTON_LABEL, UiAsset.COST_DISPLAY_GOLD, UiAsset.COST_DISPLAY_GOLD_H,
                TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL, WidgetId.HELPER_BUY_BUTTON, WidgetId.LABEL_NAME, "" + getCost(), "", this);

        mainButton.getCell(WidgetId.SUB_BUTTON.getName()).padLeft(37);
        mainButton.getCell(WidgetId.LABEL_NAME.getName()).center().expand().padRight(30);
        mainButton.setListener(this);
        this.add(mainButton).expand().bottom().padBottom(23).padRight(8).expand();
    }

    private void initializeContent(VerticalContainer vContainer) {
        // The helper and effects images fall back to fixed textures when the textures for this
        // helper are missing; the name image has no fallback.
        Image helperImage = new TextureAssetImage(GameAssetManager.TextureAsset.get("ui/sale/le_helper_sale/le_" + helperAsset.id +".png", false),GameAssetManager.TextureAsset.get("ui/sale/le_helper_sale/le_zombie_porcupine.png", false), true);
        Image effectsImage = new TextureAssetImage(GameAssetManager.TextureAsset.get("ui/sale/le_helper_sale/le_" + helperAsset.id + "_effects.png", false),GameAssetManager.TextureAsset.get("ui/sale/le_helper_sale/le_zombie_porcupine_effects.png", false), true);
        Image nameImage = new TextureAssetImage(
                GameAssetManager.TextureAsset.get("ui/sale/le_helper_sale/le_" + helperAsset.id + "_name.png", false));

        // With touchable off, the large helper image does not catch touches meant for actors
        // beneath it.
        helperImage.touchable = false;
        helperImage.x = 250;
        vContainer.addActor(helperImage);
        effectsImage.x = 20;
        effectsImage.y = 60;
        vContainer.addActor(effectsImage);
        nameImage.x = 20;
        nameImage.y = 20;
        vContainer.addActor(nameImage);

        // Uses the same two-step lookup as the title: first the definition for this helper, then
        // the generic one.
        PopupDefinition textDef = PopupDefinition.queryByName(HELPER_SALE_POPUP_TEXT + "_" + helperAsset.id);
        if(textDef == null) {
            textDef = PopupDefinition.queryByName(HELPER_SALE_POPUP_TEXT);
        }
        Label textLabel = new Label(textDef.title, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE));
        textLabel.x = 130;
        textLabel.y = 160;
        vContainer.addActor(textLabel);
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
                this.stash(true);
                break;
            case HELPER_BUY_BUTTON:
                // The comparison is strict, so having exactly the cost is enough; for example,
                // cost 100 with 100 gold goes on to buy.
                if(User.getResourceCount(DbResource.Resource.GOLD) < getCost()) {
                    JamPopup.show(null, DbResource.Resource.GOLD, getCost(),
                            JamPopup.JamPopupSource.HELPERSALE, "","");
                    // Leaves this popup open behind the JamPopup.
                    break;
                }
                // After the purchase starts, quests receive an asset activity with the FREE
                // activity; then the HUD icon is removed, the market category is rebuilt and the
                // popup is stashed.
                helperAsset.startPurchase();
                QuestTask.notifyAction(ActivityTaskType.ASSET_ACTIVITY, helperAsset, Activity.findActivity(Config.ActivityName.FREE));
                KiwiGame.uiStage.removeFromHudIcons(WidgetId.HELPER_SALE_HUD_ICON);
                // Lower-casing the BOUNDHELPERS enum name gives "boundhelpers", the same category
                // that HelperAxeSalePopup lists.
                KiwiGame.uiStage.market.rePopulateCategory(Utility.toLowerCase(Config.AssetCategoryName.BOUNDHELPERS.name()));
                this.stash(false);
            break;
        }
    }

    private int getCost() {
        // The cost is read from the asset on every call rather than stored.
        return helperAsset.getCost(DbResource.Resource.GOLD).quantity;
    }

    public static void check() {
        long currentTime = Utility.getCurrentEpochTimeOnServer();
        // The window is half-open; with start 1000 and end 2000, the times 1000 and 1999 qualify
        // but 2000 does not.
        if(currentTime -  GameParameter.leHelperSaleStartTime >= 0 &&
                currentTime - GameParameter.leHelperSaleEndTime < 0) {
            String helper_id = GameParameter.GameParam.LE_HELPER_SALE_HELPER_ID.getValue();
            // The sale is only offered if the user does not own this helper yet
            for (HelperActor helperActor : Helper.getAllHelpers()) {
                // Returns at the first helper whose id matches, so nothing is scheduled.
                if(helperActor.getHelperId().equals(helper_id)) return;
            }
            Asset helperAsset = AssetHelper.getAsset(helper_id);
            if(helperAsset != null) {
                ArrayList args = new ArrayList();
                // The argument list stays empty because the constructor takes no parameters; the
                // popup is scheduled before the HUD icon is added.
                PopupGroup.getInstance().schedulePopUp(HelperSalePopup.class, args);
                KiwiGame.uiStage.initializeHudInUIThread(HelperSaleHUDIcon.class);
            }
        }
    }
}
