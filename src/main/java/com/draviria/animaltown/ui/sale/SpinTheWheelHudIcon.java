/*
 * A HUD icon bound to the spin-the-wheel end-time parameter. A tap on it opens the wheel minigame
 * popup. When its timer ends, it removes itself from the HUD, repopulates the featured market
 * category, schedules placement of the wheel actor and stashes any open wheel popup. Focus hooks
 * and timer updates do nothing.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.SpinTheWheelActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.minigame.SpinTheWheelPopup;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

public class SpinTheWheelHudIcon extends SaleHUDIcon {

	public SpinTheWheelHudIcon() {
		super(WidgetId.SPIN_THE_WHEEL_HUD_ICON, WidgetId.MG_SPIN_THE_WHEEL_POPUP, UiAsset.SPIN_WHEEL_HUD_ICON, GameParameter.spinTheWheelEndTime);
	}

	@Override
	public void click(WidgetId wId) {
        switch (wId) {
        case SPIN_THE_WHEEL_HUD_ICON:
            // Any other widget id reaching this listener is ignored.
            PopupGroup.addPopUp(new SpinTheWheelPopup("spinthewheel_minigame", "spinthewheel"));
            break;
        }
	}

	@Override
	public void unfocus() {
	}

	@Override
	public void focus() {
	}

	@Override
	public void endTimer() {
		KiwiGame.uiStage.removeFromHudIcons(WidgetId.SPIN_THE_WHEEL_HUD_ICON);
		KiwiGame.uiStage.market.rePopulateCategory(Utility.toLowerCase(Config.AssetCategoryName.FEATUREDS.name()));
		// Placing the wheel actor is handed to KiwiGame.setRunnable rather than done inline here.
		KiwiGame.setRunnable(new Runnable() {
			@Override
			public void run() {
				SpinTheWheelActor.place();
			}
		});
        // The null check skips the stash when no wheel popup is open.
        if (PopupGroup.findPopUp(WidgetId.MG_SPIN_THE_WHEEL_POPUP) != null) {
            PopupGroup.findPopUp(WidgetId.MG_SPIN_THE_WHEEL_POPUP).stash(true);
        }
	}

	@Override
	public void notifyTimerUpdate() {
	}
}
