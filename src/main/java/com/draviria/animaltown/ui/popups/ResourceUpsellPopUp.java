/*
 * Decides, when a resource plan is bought, whether to offer a substitute deal first. check either
 * buys the original plan at once, or, when a random roll passes the configured probability and the
 * cooldown since the last showing has run out, picks a deal weighted by each deal's probability
 * and shows this pop-up. Deals and their probability models are cached per plan in static maps
 * until disposeOnFinish clears them. The pop-up shows the deal's first item quantity, resource
 * name and cost. Accepting buys the deal and closing buys the original plan, so both buttons end
 * in a purchase.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class ResourceUpsellPopUp extends PopUp {

    /**
     * Preference key that holds the server epoch time at which the pop-up was last shown.
     */
    private static String UPSELL_POPUP_SEEN_KEY = "upsellPopupSeen";
    /**
     * Filled lazily, one entry per plan, together with dealsMap. Both are built from the same deal
     * list, so an index from a plan's model selects a deal at the same position in that plan's
     * list.
     */
    public static Map<Plan, DistributedProbabilityModel> probabilityModels = new HashMap<Plan, DistributedProbabilityModel>();
    public static Map<Plan, List<Plan>> dealsMap = new HashMap<Plan, List<Plan>>();
    /**
     * Used both for the show-or-skip roll and for the fallback deal index.
     */
    private static Random random = new Random();

    private VerticalContainer content;
    private Plan originalPlan;
    private Plan dealPlan;
    private DbResource.Resource resource;
    private String source;
    private String assetName;
    private String questId;
    private String activityId;

    /**
     * The source, asset, quest and activity values are kept only to be passed unchanged to
     * purchasePlan on click.
     */
    public ResourceUpsellPopUp(Plan _originalPlan, Plan _dealPlan, DbResource.Resource _resource, String _source, String _assetName,
                               String _questId,
                               String _activityId) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.RESOURCE_UPSELL_POPUP);
        originalPlan = _originalPlan;
        dealPlan = _dealPlan;
        resource = _resource;
        source = _source;
        assetName = _assetName;
        questId = _questId;
        activityId = _activityId;
        initializeLayout();
        initializeContent();
    }

    private void initializeLayout() {
        initTitleAndCloseButton(UiText.RESOURCE_UPSELL_TITLE.getText(),
                KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_BROWN),
                UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, true);
        content = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_3_SMALL_CURVE);
        add(content).width(Config.scale(455.0)).height(Config.scale(240.0)).top().expand().center();
        addTextButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H,
                WidgetId.RESOURCE_UPSELL_SUBMIT_BUTTON, UiText.RESOURCE_UPSELL_SUBMIT_TEXT.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMBROWN), true)
                .bottom().padBottom(Config.scale(15.0));

        // The announcer image is drawn at 70% scale and placed 130 scaled units left of the
        // pop-up's origin.
        Image announcer = new TextureAssetImage(GameAssetManager.TextureAsset.get(Config.ASSET_FOLDER_QUEST_INTRO + "/jon_happy.png", false));
        announcer.scaleY = 0.7f;
        announcer.scaleX = 0.7f;
        announcer.x = -Config.scale(130.0);
        announcer.y = -Config.scale(0.0);
        this.addActor(announcer);
    }
    private void initializeContent() {
        String dealText = UiText.RESOURCE_UPSELL_DEAL_TEXT.getText();
        // Expects the deal plan to have at least one item. Only the first item's quantity is
        // shown.
        int quantity = ((PlanItem) (dealPlan.getPlanItems().toArray())[0]).getQuantity();
        // The number uses US grouping, so a quantity of 1500 reads "1,500" followed by the
        // resource name.
        String itemText = NumberFormat.getNumberInstance(Locale.US).format(quantity) + " " + resource.getAbsoluteName();
        // Double.toString gives "4.99" for 4.99 and "5.0" for 5.
        String costText = Double.toString(dealPlan.getOriginalCost());

        // Only the first "XX" and the first "YY" in the localized text are replaced.
        dealText = dealText.replaceFirst("XX", itemText);
        dealText = dealText.replaceFirst("YY", costText);
        Label dealLabel = new Label(dealText, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE));
        dealLabel.setAlignment(1, 4);
        dealLabel.setWrap(true);
        content.add(dealLabel).padTop(Config.scale(20.0)).padLeft(Config.scale(10.0)).prefWidth((int) content.width - Config.scale(5.0));

        // For plan 7 the image is looked up as "plan-7", with "plan-6" passed as the default name.
        String defaultAsset = "plan-" + (originalPlan.id - 1);
        content.addImage(new UiAsset(PackedAsset.get("resources_shop", "plan-" + originalPlan.id,
                defaultAsset,Config.SHOP_PLAN_ITEM_WIDTH, Config.SHOP_PLAN_ITEM_HEIGHT))).padTop(Config.scale(-40.0)).padLeft(Config.scale(20.0)).center();
    }

    /*
    Static method to check whether we should show the upsell popup.
     */
    public static void check(Plan originalPlan, DbResource.Resource resource, String source, String assetName,
                             String questId,
                             String activityId) {
        String probabilityParamValue = GameParameter.GameParam.RESOURCE_UPSELL_PROBABILITY.getValue();
        // nextFloat returns a value from 0 up to but not including 1. With a parameter of "0.3", a
        // roll of 0.5 buys the plan directly and a roll of 0.2 goes on to the cooldown check. A
        // missing parameter always buys directly, and a non-numeric value throws
        // NumberFormatException.
        if (probabilityParamValue == null || random.nextFloat() > Float.parseFloat(probabilityParamValue)) {
            purchasePlan(originalPlan, resource, source, assetName, questId, activityId);
        } else {
            long currentTime = Utility.getCurrentEpochTimeOnServer();
            // The default of "0" means a player who has never seen the pop-up passes the cooldown
            // check unless the timer exceeds the current time.
            long upsellPopupSeen = Long.parseLong(User.getPreference(UPSELL_POPUP_SEEN_KEY, "0"));
            // Cooldown window: with a timer of 86400 and a last showing at 1000, the plan is
            // bought directly until time 87400. The timer must be in the same units as the server
            // epoch time.
            if (currentTime < GameParameter.resourceUpsellResetTimer + upsellPopupSeen) {
                purchasePlan(originalPlan, resource, source, assetName, questId, activityId);
            } else {
                // The model must be built before selectDealForPlan runs, because that method reads
                // both maps without checking for missing entries.
                initializeProbabilityModel(originalPlan);
                Plan dealPlan = selectDealForPlan(originalPlan);
                if (dealPlan == null) {
                    // No deal configured for this plan
                    purchasePlan(originalPlan, resource, source, assetName, questId, activityId);
                    return;
                }
                // No purchase happens here. The purchase is deferred to click, and the showing
                // time is recorded so the cooldown starts now.
                PopupGroup.addPopUp(new ResourceUpsellPopUp(originalPlan, dealPlan, resource, source, assetName, questId, activityId));
                User.setPreference(UPSELL_POPUP_SEEN_KEY, Long.toString(currentTime));
            }
        }
    }

    /*
    Initializes the probability model and map for deals. The model tells us the probability at which a certain deal is chosen for a given plan
     */
    private static void initializeProbabilityModel(Plan originalPlan) {
        // Deals are fetched only the first time a plan is seen. Later changes to a plan's deals
        // are not picked up until disposeOnFinish clears the cache.
        if (!probabilityModels.containsKey(originalPlan)) {
            List<Plan> deals = AssetHelper.getDealsForResourcePlan(originalPlan);
            List<Float> dealProbabilities = new ArrayList<Float>();
            for (Plan deal : deals) {
                dealProbabilities.add(deal.probability);
            }
            probabilityModels.put(originalPlan, new DistributedProbabilityModel(dealProbabilities, true));
            dealsMap.put(originalPlan, deals);
        }
    }

    /*
    Selects a deal randomly for a given plan
     */
    private static Plan selectDealForPlan(Plan originalPlan) {
        DistributedProbabilityModel model = probabilityModels.get(originalPlan);
        List<Plan> deals = dealsMap.get(originalPlan);
        Plan plan;
        // A plan with no deals returns null, and check then buys the original plan.
        if (deals.size() == 0) plan = null;
        else {
            int index = model.getNextIndex();
            // A negative index from the model falls back to a uniformly random deal.
            if (index < 0) index = random.nextInt(deals.size());
            plan = deals.get(index);
        }
        return plan;
    }

    private static void purchasePlan(Plan plan, DbResource.Resource resource, String source, String assetName,
                                     String questId, String activityId) {
        // The billing payload joins source, asset name, quest id and activity id with commas.
        if (KiwiGame.appBillingManager != null && Config.MARKET_PURCHASE_ENABLED) {
            KiwiGame.appBillingManager.requestPurchase(plan.productIdentificationNumber, source + "," + assetName + "," + questId + "," + activityId);
        }
        // Without market purchases the items are granted directly. Quantities are summed per
        // resource, so two gold items of 100 and 50 add 150, on top of any amount already in the
        // difference map.
        if (!Config.MARKET_PURCHASE_ENABLED) {
            Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
            List<PlanItem> planItems = plan.getPlanItems();
            for (PlanItem planItem : planItems) {
                DbResource.Resource boughtResource = planItem.getDBResource().getResource();
                int boughtQuantity = planItem.getQuantity();
                if (resourcesDifference.containsKey(boughtResource)) {
                    resourcesDifference.put(boughtResource, resourcesDifference.get(boughtResource) + boughtQuantity);
                } else {
                    resourcesDifference.put(boughtResource, boughtQuantity);
                }
            }
            // The server action is sent and the preference flag set before the local resource
            // counts are updated from the same map.
            ServerApi.takeAction(ServerAction.PURCHASE_PLAN, plan, "", source, assetName, questId, activityId, resourcesDifference, true);
            User.setPreference("kiwi_payer_flag_007", "1");

            User.updateResourceCount(resourcesDifference);
        }
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case RESOURCE_UPSELL_SUBMIT_BUTTON:
                // The pop-up is stashed before the purchase starts, for both the accept and the
                // close paths.
                stash(false);
                purchasePlan(dealPlan, resource, source, assetName, questId, activityId);
                break;
            case CLOSE_BUTTON:
                // Closing still completes a purchase, of the original plan rather than the deal.
                stash(true);
                purchasePlan(originalPlan, resource, source, assetName, questId, activityId);
                break;
            default:
                break;
        }
    }

    /**
     * Empties both caches, so the next check rebuilds deals and models from current data.
     */
    public static void disposeOnFinish() {
        probabilityModels.clear();
        dealsMap.clear();
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    @Override
    public String getEventPayloadOnClose() {
        // For a deal with id 12 and name "Deal", both the show and the close payloads are
        // "-12_Deal".
        return "-" + dealPlan.id + "_" + dealPlan.name;
    }

    @Override
    public String getEventPayloadOnShow() {
        return "-" + dealPlan.id + "_" + dealPlan.name;
    }
}
