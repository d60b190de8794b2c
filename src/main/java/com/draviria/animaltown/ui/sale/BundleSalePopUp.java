/*
 * Shows a full-screen offer for one bundle plan: title, description, a countdown, the plan's items
 * joined by "+", the crossed-out original cost, the discounted price tag and a buy button. The
 * public constructors pick a popup definition named after the plan, falling back to the generic
 * bundle sale definition, and store the first-seen server time in user preferences. Buying either
 * requests a store purchase or, with market purchases disabled, grants the resources locally and
 * reports them to the server. When the countdown ends, the popup is stashed and the plan marked
 * expired. checkandActivate decides whether to schedule the popup and its HUD icon, a last-chance
 * popup, or nothing.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.Label3D;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BundleSalePopUp extends PopUp implements TimerListenter {

    protected Label3D titleLabel;
    private Plan planBundle;
    protected Container infoWindow;
    protected PopupDefinition myDef;
    private VerticalContainer contentContainer;
    private long endEpochTime;
    private long currentEpochTime;
    public static String BUNDLE_SALE_POPUP_ID = "bundle_sale";
    public static String LAST_CHANCE_BUNDLE_SALE_POPUP_ID = "last_chance_bundle_sale";
    /**
     * Prefix of the preference key that holds the server time when this plan's popup was first
     * built; getPreferenceString appends the plan id.
     */
    private static String BUNDLE_SALE_SEEN = "bundle_sale_seen";
    private static String LAST_CHANCE_BUNDLE_SALE_SEEN = "last_chance_bundle_sale_seen";
    protected Container bundleItemContainer;

    /**
     * When true, checkandActivate accepts a plan only at exactly its minimum level, not at or
     * above it; being private, only this class could change it, and it never does.
     */
    private static boolean checkForParticularLevel = false;

    /**
     * Takes boxed times, matching the Long values that checkandActivate places in its scheduling
     * list; a null time would throw when unboxed.
     */
    public BundleSalePopUp(Plan plan, Long currentEpochTime, Long endTime) {
        // Looks up "bundle_sale_" plus the plan name first, e.g. plan "starter_pack_1" tries
        // "bundle_sale_starter_pack_1", and uses plain "bundle_sale" when that lookup returns
        // null.
        this(WidgetId.BUNDLE_SALE_POPUP, PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID + "_" + plan.name) == null ? PopupDefinition
                .queryByName(BUNDLE_SALE_POPUP_ID) : PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID + "_" + plan.name), plan, currentEpochTime.longValue(),
                endTime.longValue());
        // A stored 0, also the default for an absent key, means no first-seen time yet, so the
        // current server time is written once and later builds keep it; a non-numeric stored value
        // makes parseLong throw.
        if(Long.parseLong(User.getUserPreferences().getString(getPreferenceString(planBundle), "0")) == 0) {
            User.getUserPreferences().put(getPreferenceString(planBundle), "" + Utility.getCurrentEpochTimeOnServer()) ;
        }
    }

    public BundleSalePopUp(Plan plan, long currentEpochTime, long endTime) {
        this(WidgetId.BUNDLE_SALE_POPUP, PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID + "_" + plan.name) == null ? PopupDefinition
                .queryByName(BUNDLE_SALE_POPUP_ID) : PopupDefinition.queryByName(BUNDLE_SALE_POPUP_ID + "_" + plan.name), plan, currentEpochTime, endTime);
        if(Long.parseLong(User.getUserPreferences().getString(getPreferenceString(planBundle), "0")) == 0) {
            User.getUserPreferences().put(getPreferenceString(planBundle), "" + Utility.getCurrentEpochTimeOnServer()) ;
        }
    }

    /**
     * Fields must be set before the two init calls read them, and layout must run before content
     * because initializeContent adds into the infoWindow that initializeLayout creates.
     */
    public BundleSalePopUp(WidgetId widgetId, PopupDefinition def, Plan plan, long currentEpochTime, long endTime) {
        super(UiAsset.BACKGROUND_FULLSCREEN, widgetId);
        this.myDef = def;
        planBundle = plan;
        this.currentEpochTime = currentEpochTime;
        this.endEpochTime = endTime;
        initializeLayout();
        initializeContent();
    }

    /**
     * Key for the first-seen time, e.g. a plan with id 12 gives "bundle_sale_seen_12".
     */
    public static String getPreferenceString(Plan plan) {
        return BUNDLE_SALE_SEEN + "_" + plan.id;
    }

    /**
     * Key for the flag saying the last-chance popup was seen, read in checkandActivate's expired
     * branch.
     */
    public static String getLastChancePreferenceString(Plan plan) {
        return LAST_CHANCE_BUNDLE_SALE_SEEN + "_" + plan.id;
    }

    /**
     * Builds the title bar with its close button, centres the info window in the popup, stacks
     * description, countdown and announcer image down its left side, then adds the buy button at
     * the bottom.
     */
    protected void initializeLayout() {
        GameStack titleStack = initTitleAndCloseButton(myDef.title.toUpperCase(), Config.scale(400), (int) width, UiAsset.CLOSE_BUTTON_SQUARE,
                UiAsset.CLOSE_BUTTON_SQUARE_H, LabelStyleName.BOLD_40_CUSTOM_WHITE, false, true);
        titleLabel = (Label3D) titleStack.findActor(POPUP_TITLE);
        infoWindow = new Container(InsetSize.BUNDLE_SALE_WINDOW);
        // Centres the window, e.g. popup width 800 and window width 600 give x = 100.
        infoWindow.x = (width - infoWindow.width) / 2;
        infoWindow.y = (height - infoWindow.height) / 2;
        addActor(infoWindow);

        VerticalContainer verticalContainer = new VerticalContainer();

        CustomLabel announcement = new CustomLabel(myDef.description, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BLUE, false), true);
        announcement.setAlignment(4, 1);
        verticalContainer.add(announcement).padLeft(Config.scale(-30)).padTop(Config.scale(50)).expandX();

        Container timerContainer = new Container();
        timerContainer.addImage(UiAsset.SPEEDUP_POPUP_TIMER_ICON);
        // The counter runs from currentEpochTime to endEpochTime, with this popup passed as its
        // timer listener.
        TimeCounter counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_CUSTOM_BLUE, true), endEpochTime, this, false,
                false, currentEpochTime, true);

        timerContainer.add(counter).expand().center();
        verticalContainer.add(timerContainer).expand().center();

        TextureAssetImage narrator = new TextureAssetImage(UiAsset.BUNDLE_SALE_ANNOUNCER);
        narrator.scaleY = 0.67f;
        narrator.scaleX = 0.67f;
        verticalContainer.add(narrator).padTop(-Config.scale(100)).padLeft(Config.scale(30));

        infoWindow.add(verticalContainer).top().left().padTop(Config.scale(10)).padLeft(Config.scale(20));

        Cell<Button> button = addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.BUY_NOW, UiText.BUY_NOW.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP), true).bottom().expandY().padBottom(Config.scale(9));
        button.getWidget().getCells().get(0).padBottom(Config.scale(0)).padLeft(Config.scale(15));
    }

    /**
     * Builds one row of the plan's items whose original quantity is above zero, joined by "+",
     * inside a right-aligned, untouchable container, then calls the cost row builder. offsetx
     * counts shown items, not all plan items.
     */
    protected void initializeContent() {
        // Width is the full-screen background width less 50 scaled; height equals the info
        // window's.
        contentContainer = new VerticalContainer((UiAsset.BACKGROUND_FULLSCREEN.getWidth() - Config.scale(50)), (int) infoWindow.height);
        infoWindow.add(contentContainer).right();
        // The offer only shows the bundle and its price, and stands taller than the window: taps go through to the close button.
        contentContainer.touchable = false;

        Container bundleItemContainer = new Container();
        List<PlanItem> planItems = planBundle.getPlanItems();

        int offsetx = 0;
        for (PlanItem planItem : planItems) {
            // Items with quantity 0 or less are skipped and do not advance offsetx, so no stray
            // "+" appears for them.
            int quantity = planItem.getOriginalQuantity();
            if (quantity > 0) {
                BundleItem bundleItem = null;
                DbResource resource;
                Asset asset;
                Object item = planItem.getItem();
                if (item instanceof Asset) {
                    asset = (Asset) item;
                    bundleItem = new BundleItem(asset, planItem.getOriginalQuantity());
                } else if (item instanceof DbResource) {
                    resource = (DbResource) item;
                    bundleItem = new BundleItem(resource, planItem.getOriginalQuantity());
                }
                // "+" goes before every shown item except the first one shown.
                if (offsetx > 0) {
                    Label label = new Label("+", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_BLUE.getName(), Label.LabelStyle.class));
                    bundleItemContainer.add(label);
                }
                bundleItemContainer.add(bundleItem).padRight(Config.scale(-40));
                offsetx++;
            }
        }
        // Right padding drops by 120 scaled per shown item: two items give -240 + 320 = 80 scaled,
        // three give -360 + 320 = -40 scaled.
        contentContainer.add(bundleItemContainer).padTop(Config.scale(60)).padRight((-Config.scale(120)) * offsetx + Config.scale(320));
        intializeCostDescription();
    }

    /**
     * Adds the row "=", original cost with a cross mark, the NOW_ONLY text and the price tag; the
     * cross mark is added to costGroup after the cost label, so it is drawn on top of it.
     */
    protected void intializeCostDescription() {
        Container priceContainer = new Container();
        contentContainer.add(priceContainer).bottom().padTop(Config.scale(15)).padLeft(-Config.scale(10));

        Label label = new Label("=", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BLUE));
        priceContainer.add(label).padBottom(Config.scale(30)).padTop(Config.scale(-40));

        Group costGroup = new Group();
        // A plain Group is sized by hand, here to the cross mark, so its table cell reserves that
        // space.
        costGroup.width = UiAsset.SALE_CROSS_MARK.getWidth();
        costGroup.height = UiAsset.SALE_CROSS_MARK.getHeight();
        priceContainer.add(costGroup).padLeft(Config.scale(15)).padBottom(Config.scale(30));

        String planOriginalCostText = "$" + planBundle.getOriginalCost();
        Label costLabel = new Label(planOriginalCostText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_BLUE));
        costLabel.y = Config.scale(20);

        TextureAssetImage crossMark = new TextureAssetImage(UiAsset.SALE_CROSS_MARK);
        crossMark.y = Config.scale(20);
        costGroup.addActor(costLabel);
        costGroup.addActor(crossMark);

        Label costAnnouncement = new Label(UiText.NOW_ONLY.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_BLUE));
        priceContainer.add(costAnnouncement).padLeft(Config.scale(20)).padBottom(Config.scale(30)).padTop(Config.scale(-40));

        priceContainer.add(getPriceTagGroup(planBundle.getDiscountCost())).padLeft(Config.scale(5)).padTop(Config.scale(-10));
    }

    /**
     * Builds a group sized to the sale tag image, with the price as a two-style label placed at
     * fixed scaled offsets over it. The double is concatenated directly, so 4.99 gives "$4.99" and
     * 5.0 gives "$5.0".
     */
    public static Group getPriceTagGroup(double text) {

        Group saleIconGroup = new Group();
        saleIconGroup.width = UiAsset.SALE_PRICE_TAG.getWidth();
        saleIconGroup.height = UiAsset.SALE_PRICE_TAG.getHeight();

        String planDiscountedCostText = "$" + text;
        int percentage = (int) (text * 100);

        TextureAssetImage saleIcon = new TextureAssetImage(UiAsset.SALE_PRICE_TAG);
        saleIcon.x = Config.scale(10);
        saleIcon.y = Config.scale(30);
        saleIconGroup.addActor(saleIcon);

        Label3D costLabel = new Label3D(planDiscountedCostText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE), KiwiGame.getSkin().getStyle(
                LabelStyleName.BOLD_32_CUSTOM_BLUE), "bundlesale");
        costLabel.x = Config.scale(80);
        costLabel.y = Config.scale(100);
        saleIconGroup.addActor(costLabel);

        return saleIconGroup;
    }

    @Override
    public String popupWidgetName() {
        // E.g. a plan named "starter_pack" gives "starter_pack_popup"; the widget id name is used
        // only without a plan.
        return (planBundle != null) ? (planBundle.name + "_popup") : widgetId.name();
    }

    @Override
    public void click(WidgetId widgetId) {
        // Close and buy both stash the popup with different flags; buy starts the purchase first.
        // Other widget ids do nothing.
        switch (widgetId) {
        case CLOSE_BUTTON:
            stash(true);
            break;
        case BUY_NOW:
            purchasePlanBundle();
            stash(false);
            break;
        }
    }

    /**
     * Builds a resource-to-quantity map from the plan's resource items and notes whether any item
     * is an asset. With market purchases enabled and a billing manager present, only the store
     * request is made. With them disabled, resources are applied locally, reported to the server
     * and the plan's success handler runs. Enabled with no billing manager, nothing is requested
     * or granted.
     */
    public void purchasePlanBundle() {
        final List<PlanItem> planitems = planBundle.getPlanItems();
        Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();

        boolean isAnyAssetExists = false;
        // giving bundle item
        for (PlanItem planitem : planitems) {
            Object item = planitem.getItem();
            if (item instanceof DbResource) {
                DbResource.Resource resource = planitem.getDBResource().getResource();
                // Grants getQuantity, not the getOriginalQuantity shown in the popup. Map.put
                // replaces an earlier entry, so two items of the same resource keep only the last
                // quantity.
                int quantityToGive = planitem.getQuantity();
                //local update
                resourcesDifference.put(resource, quantityToGive);
            } else if (item instanceof Asset) {
                isAnyAssetExists = true;
            }
        }
        if (KiwiGame.appBillingManager != null && Config.MARKET_PURCHASE_ENABLED) {
            // Payload is the bundle sale source name followed by three commas.
            KiwiGame.appBillingManager.requestPurchase(planBundle.productIdentificationNumber, JamPopup.JamPopupSource.BUNDLESALE.getName() + ",,,");
        }

        if (Config.MARKET_PURCHASE_ENABLED == false) {
            // An all-asset plan leaves the map empty and skips the server call, yet still runs
            // onPlanPurchaseSuccess with isAnyAssetExists true.
            if (resourcesDifference.size() > 0) {
                User.updateResourceCount(resourcesDifference);
                ServerApi.takeAction(ServerAction.PURCHASE_PLAN, planBundle, "", JamPopup.JamPopupSource.BUNDLESALE.getName(), null, null, null,
                        resourcesDifference, true);
                KiwiGame.uiStage.updateResources();
            }
            planBundle.onPlanPurchaseSuccess(isAnyAssetExists);
            String asset_id = bundleSaleBoundHelperName(planBundle);
            // Case-insensitive match of the plan's bound helper id against the sale helper game
            // parameter.
            if (asset_id != null && (asset_id.compareToIgnoreCase(GameParameter.GameParam.LE_HELPER_SALE_HELPER_ID.getValue()) == 0)) {
                // the sale helper has been bought, so its HUD icon is no longer needed
                KiwiGame.uiStage.removeFromHudIcons(WidgetId.HELPER_SALE_HUD_ICON);
            }
        }
    }

    @Override
    protected void pushRequiredTextureAssets() {

    }

    @Override
    public void notifyTimerUpdate() {

    }

    /**
     * The countdown reaching its end closes the popup and marks the plan expired.
     */
    @Override
    public void endTimer() {
        markPlanAsExpired();
    }

    private void markPlanAsExpired() {
        stash(false);
        planBundle.setSaleStatus(Plan.SaleStatus.EXPIRED);
    }

    /**
     * Uses the first plan found under planName. Returns false when no plan exists, the plan is not
     * for payers and the user pays, the level check fails, or the user already owns the bound
     * helper. Returns true after scheduling the popup and HUD icon, and also in the expired
     * branch, even when nothing is scheduled there.
     */
    public static boolean checkandActivate(String planName, long expiryTime) {
        boolean isPlanaddedtoqueue;
        long curEpochTime = Utility.getCurrentEpochTimeOnServer();
        List<Plan> planList = AssetHelper.getPlanByID(planName, GenericDbHelper.DbType.GAME_DB);

        if (planList == null || planList.size() == 0) {
            isPlanaddedtoqueue = false;
        } else {
            Plan plan = planList.get(0);
            // if the bundle sale popup for this plan has never been shown

            if (Long.parseLong(User.getPreference(BundleSalePopUp.getPreferenceString(plan), "0")) == 0) {
            	// Either key counts as paying for any stored value other than "0", and absent keys
            	// default to "0". The payer check applies only while no first-seen time is stored.
            	boolean userPayerStatus= (User.getUserPreferences().getString("payer_flag","0").equals("0")? false:true);
                int userKiwiPayerStatus= (User.getUserPreferences().getString("kiwi_payer_flag_007","0").equals("0")?0:1);
                // plans not meant for payers are skipped for paying users
                if ((plan.isForPayer == false) && (userPayerStatus || userKiwiPayerStatus != 0)) {
                    return false;
                }
            }

            // Level comes from the XP resource.
            int plevel = User.getLevel(DbResource.Resource.XP);
            // With the flag false, any level at or above minLevel passes, e.g. minLevel 10 rejects
            // level 9 and accepts level 12.
            if (BundleSalePopUp.checkForParticularLevel && plevel != plan.minLevel) {
                isPlanaddedtoqueue = false;
            } else if (plevel < plan.minLevel) {
                isPlanaddedtoqueue = false;
            } else if (expiryTime > curEpochTime) {
                String helper_id = BundleSalePopUp.bundleSaleBoundHelperName(plan);

                // if the player already owns the bound helper, drop the helper sale icon and skip the plan
                if (null != helper_id) {
                    // Owning the bound helper removes the helper sale HUD icon and rejects the
                    // plan before anything is scheduled.
                    for (HelperActor helperActor : Helper.getAllHelpers()) {
                        if (helperActor.getHelperId().equals(helper_id)) {
                            KiwiGame.uiStage.removeFromHudIcons(WidgetId.HELPER_SALE_HUD_ICON);
                            return false;
                        }
                    }
                }
                // Order is plan, current time, expiry, matching the constructor's parameters; both
                // longs are boxed to Long.
                ArrayList<Object> args = new ArrayList<Object>();
                args.add(plan);
                args.add(curEpochTime);
                args.add(expiryTime);
                PopupGroup.getInstance().schedulePopUp(BundleSalePopUp.class, args);
                KiwiGame.uiStage.initializeHudInUIThread(BundleSaleHUDIcon.class, new Class[] { Plan.class, long.class }, new Object[] { plan,
                        expiryTime });
                isPlanaddedtoqueue = true;
            } else {
                boolean lastChanceSeen = false;
                // Only plans whose name starts with "starter_pack" get a last-chance popup, and
                // only while its seen flag is false.
                if (plan.name.startsWith("starter_pack")) {
                    lastChanceSeen = User.getUserPreferences().getBoolean(getLastChancePreferenceString(plan));
                    if (lastChanceSeen == false) {
                        ArrayList<Object> args = new ArrayList<Object>();
                        args.add(plan);
                        args.add(curEpochTime);
                        args.add(expiryTime);
                        PopupGroup.getInstance().schedulePopUp(LastChanceBundleSalePopup.class, args);
                    }
                }
                isPlanaddedtoqueue = true;
            }
        }
        return isPlanaddedtoqueue;
    }

    public Plan getPlan() {
        return planBundle;
    }

    /**
     * Returns the id of the first asset item flagged as a bound helper, or null when there is none
     * or the item list is null.
     */
    public static String bundleSaleBoundHelperName(Plan pack) {
        List<PlanItem> planItems = pack.getPlanItems();
        if (planItems != null) {
            for (PlanItem planItem : planItems) {
                Object item = planItem.getItem();
                if (item instanceof Asset) {
                    Asset assetItem = (Asset) item;
                    if (assetItem.isBoundHelper()) {
                        return assetItem.id;
                    }
                }
            }
        }
        return null;
    }
}
