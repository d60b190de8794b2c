/*
 * Popup for buying extra neighbor invite slots with a resource. The constructor labels the three
 * buy options from the first three refill plans. checkAndPurchase charges the active resource,
 * sends a collectable update to the server and raises the local slot count, or shows JamPopup when
 * the balance is short. Every click refreshes the parent neighbor widget if one was given, and
 * show adds a new instance to the popup group.
 */
package com.draviria.animaltown.social;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.ReFillPopup;
import com.draviria.animaltown.ui.social.SocialNeighborWidget;
import com.draviria.animaltown.ui.social.SocialRequestWidget;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;

import java.util.HashMap;
import java.util.Map;

public class SocialInviteSlotBuyPopUp extends ReFillPopup implements IClickListener {

	public SocialRequestWidget requestWidget = null;
    SocialNeighborWidget parentWidget;

	public SocialInviteSlotBuyPopUp(DbResource.Resource resource, JamPopup.JamPopupSource source, UiText uitext, String planName, SocialNeighborWidget parentWidget, SocialRequestWidget requestWidget) {
		super(resource, source, null, uitext, planName, WidgetId.SOCIAL_INVITE_SLOT_BUY_POPUP);
		subTitle.setText("");
		this.parentWidget = parentWidget;
		this.requestWidget = requestWidget;
        // refillPlans must hold at least three plans, each with a PlanItem first, because
        // resetPurchaseText reads indices 0 to 2.
        resetPurchaseText();
        setTapjoyListeners(this);
	}

    public void resetPurchaseText(){
        String collectableName = ((PlanItem) refillPlans.get(0).getPlanItems().get(0)).itemId+"s";
        int slotCount = ((PlanItem) refillPlans.get(0).getPlanItems().get(0)).getQuantity();
        Label.LabelStyle labelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE);
        // The first option uses the singular word and the other two the plural, so quantities 1, 5
        // and 10 give Open 1 Neighbor Slot, Open 5 Neighbor Slots and Open 10 Neighbor Slots.
        String optionText = "Open "+slotCount+" Neighbor Slot";
        buyOptionLabel1.setStyle(labelStyle);
        buyOptionLabel2.setStyle(labelStyle);
        buyOptionLabel3.setStyle(labelStyle);
        buyOptionLabel1.setText(optionText);
        slotCount = ((PlanItem) refillPlans.get(1).getPlanItems().get(0)).getQuantity();
        optionText = "Open "+slotCount+" Neighbor Slots";
        buyOptionLabel2.setText(optionText);
        slotCount = ((PlanItem) refillPlans.get(2).getPlanItems().get(0)).getQuantity();
        optionText = "Open "+slotCount+" Neighbor Slots";
        buyOptionLabel3.setText(optionText);
    }

    @Override
    public void checkAndPurchase(Plan selectedPlan) {
        // A null plan is ignored.
        if (selectedPlan != null) {
            DbResource.Resource res = getActiveResource();
            Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
            int rupeesRequired = selectedPlan.getCostGold();
            int buySlotCount = ((PlanItem) selectedPlan.getPlanItems().get(0)).getQuantity();
            // With enough balance the cost is recorded as a negative difference, so 10 becomes
            // -10, and the new total is the current count plus the plan quantity, for example 2 +
            // 3 = 5.
            if (User.getResourceCount(res) >= rupeesRequired) {
                resourcesDifference.put(res, 0 - rupeesRequired);
                User.getCollectables();
                int newSlotCount = User.getCollectableCount("inviteslotcollectable") + buySlotCount;
                Map<String, String> extraParams = new HashMap<String, String>();
                // The server gets both the bought amount and the new total; the local collectable
                // and resources are then updated to match, and the popup closes.
                ServerApi.takeAction(ServerAction.COLLECTABLE_UPDATE, "inviteslotcollectable", buySlotCount, newSlotCount, resourcesDifference, true, extraParams);
                User.getCollectables().put("inviteslotcollectable", newSlotCount);
                User.updateResourceCount(resourcesDifference);
                stash(false);
            }
            else {
                // If the balance is below the cost, JamPopup is shown for the required amount and
                // this popup stays open.
                JamPopup.show(null, res, rupeesRequired, JamPopup.JamPopupSource.SOCIAL_BUY_SLOT, "", "");
            }
        }
    }

    @Override
	public void click(WidgetId widgetId) {
    	switch (widgetId) {
            case CLOSE_BUTTON:
                stash(false);
                break;

            default:
                super.click(widgetId);
                break;

        }
        // Runs after every click, including close, so the neighbor widget reflects any purchase.
        if(parentWidget != null) {
            parentWidget.refresh();
        }
	}

	
	/******* static popup show methods *******/
	public static boolean show(DbResource.Resource defaultResource, JamPopup.JamPopupSource source, UiText uitext, String planName, SocialNeighborWidget parentWidget, SocialRequestWidget requestWidget) {
		PopupGroup.addPopUp(new SocialInviteSlotBuyPopUp(defaultResource, source, uitext, planName, parentWidget, requestWidget));
		// Always reports success once the popup has been added.
		return true;
	}
}
