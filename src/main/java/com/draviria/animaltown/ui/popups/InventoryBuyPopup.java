/*
 * A popup for buying extra inventory slots, built on ReFillPopup's three purchase options. The
 * constructor replaces the subtitle and writes the three option labels from the first three refill
 * plans. When a plan is chosen, checkAndPurchase checks the balance of the active resource. If it
 * is high enough, it sends a collectable update to the server, updates the local slot count and
 * resources, refreshes the inventory view and closes; otherwise it opens JamPopup.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

import java.util.HashMap;
import java.util.Map;

public class InventoryBuyPopup extends ReFillPopup implements IClickListener
{
    /**
     * May be null; checkAndPurchase skips the refresh in that case.
     */
    private InventoryCombinedPopup inventoryView = null;

    public InventoryBuyPopup(DbResource.Resource resource, JamPopup.JamPopupSource source, UiText title, String purchaseListName,
            InventoryCombinedPopup inventoryView)
    {
        super(resource, source, null, title, purchaseListName, WidgetId.INVENTORY_BUY_POPUP);
        subTitle.setText(UiText.WOULD_YOU_LIKE_SOME_MORE.getText());
        this.inventoryView = inventoryView;
        resetPurchaseText();
        setTapjoyListeners(this);
    }

    /**
     * Needs at least three refill plans, each with a first PlanItem, or the index lookups throw.
     */
    public void resetPurchaseText()
    {
        String s = ((PlanItem) refillPlans.get(0).getPlanItems().get(0)).itemId + "s";
        int quantity = ((PlanItem) refillPlans.get(0).getPlanItems().get(0)).getQuantity();
        Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_CUSTOM_BLUE);
        // Builds the translated buy text, the quantity and the translated slots text joined by
        // spaces, e.g. quantity 5 gives "<buy> 5 <slots>".
        String optionText = IntlTranslation.getTranslation(UiText.BUY.getText()) + " " + quantity + " "
                + IntlTranslation.getTranslation(UiText.INVENTORY_SLOTS.getText()).trim();

        // For Japanese the order becomes slots text, quantity, buy text with no spaces, using the
        // untranslated UiText values.
        if (IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.JAPANESE.getLocaleCode()))
        {
            optionText = UiText.INVENTORY_SLOTS.getText() + quantity + UiText.INVENTORY_BUY.getText();
        }

        buyOptionLabel1.setStyle(style);
        buyOptionLabel2.setStyle(style);
        buyOptionLabel3.setStyle(style);
        buyOptionLabel1.setText(optionText);
        quantity = ((PlanItem) refillPlans.get(1).getPlanItems().get(0)).getQuantity();
        optionText = IntlTranslation.getTranslation(UiText.BUY.getText()) + " " + quantity + " "
                + IntlTranslation.getTranslation(UiText.INVENTORY_SLOTS.getText()).trim();
        if (IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.JAPANESE.getLocaleCode()))
        {
            optionText = UiText.INVENTORY_SLOTS.getText() + quantity + UiText.INVENTORY_BUY.getText();
        }
        buyOptionLabel2.setText(optionText);
        quantity = ((PlanItem) refillPlans.get(2).getPlanItems().get(0)).getQuantity();
        optionText = IntlTranslation.getTranslation(UiText.BUY.getText()) + " " + quantity + " "
                + IntlTranslation.getTranslation(UiText.INVENTORY_SLOTS.getText()).trim();
        if (IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.JAPANESE.getLocaleCode()))
        {
            optionText = UiText.INVENTORY_SLOTS.getText() + quantity + UiText.INVENTORY_BUY.getText();
        }
        buyOptionLabel3.setText(optionText);
        // The shift is added to the current x, so each call moves the labels a further 5 scaled
        // units right.
        buyOptionLabel1.x += Config.scale(5);
        buyOptionLabel2.x += Config.scale(5);
        buyOptionLabel3.x += Config.scale(5);
    }

    @Override
    public void checkAndPurchase(Plan selectedPlan)
    {
        // A null plan does nothing.
        if (selectedPlan != null)
        {
            DbResource.Resource res = getActiveResource();
            Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
            // The cost always comes from the gold price, whichever resource is active.
            int value = selectedPlan.getCostGold();
            int buySlotCount = ((PlanItem) selectedPlan.getPlanItems().get(0)).getQuantity();
            // An exact balance is enough: with 10 held and a cost of 10 the purchase goes ahead.
            if (User.getResourceCount(res) >= value)
            {
                resourcesDifference.put(res, 0 - value);// negative sign for deduction of currency
                User.getCollectables();
                // New total = current "inventorycollectable" count + the plan's quantity, e.g. 20
                // + 5 = 25. The server gets both the amount added and the new total.
                int newSlotCount = User.getCollectableCount("inventorycollectable") + buySlotCount;
                Map<String, String> extraParams = new HashMap<String, String>();
                ServerApi.takeAction(ServerAction.COLLECTABLE_UPDATE, "inventorycollectable", buySlotCount,
                        newSlotCount, resourcesDifference, true, extraParams);
                // The local count and resources are updated right after the server call is made.
                // The inventory view is refreshed from those updated values.
                User.getCollectables().put("inventorycollectable", newSlotCount);
                User.updateResourceCount(resourcesDifference);
                if (inventoryView != null) inventoryView.refreshInventoryView();
                Shop.updateResources(InventoryCombinedPopup.resourceBar);
                stash(true);
            }
            else
            {// move to jampopup
                // The required amount and resource are passed on so JamPopup can offer the missing
                // currency.
                JamPopup.show(null, res, value, JamPopup.JamPopupSource.INVENTORY_BUY_SLOT, "", "");
            }

        }

    }

    public void click(WidgetId widgetId)
    {

        switch (widgetId)
        {
        case CLOSE_BUTTON:
            // After the base close handling, the inventory's resource bar is updated too.
            super.click(widgetId);
            // update coins and gold in status bar
            InventoryCombinedPopup.updateResourcesBar();
            break;

        default:
            super.click(widgetId);
        }

    }

    /**
     * Always returns true once the popup has been queued.
     */
    public static boolean show(DbResource.Resource resource, JamPopup.JamPopupSource source, UiText title, String purchaseListName,
            InventoryCombinedPopup inventoryView)
    {
        PopupGroup.addPopUp(new InventoryBuyPopup(resource, source, title, purchaseListName, inventoryView));
        return true;

    }

}
