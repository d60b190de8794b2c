/*
 * HUD icon for a timed bundle sale tied to one Plan, whose sale status decides what a tap does.
 * The constructor marks the plan ACTIVE. A tap on an active plan opens the bundle sale popup. An
 * expired plan opens a last-chance popup for starter packs and removes the icon otherwise, and a
 * purchased plan removes the icon. Ending the timer marks the plan EXPIRED, and each frame ends
 * the timer once the plan is PURCHASED.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;

public class BundleSaleHUDIcon extends SaleHUDIcon {
	private Plan planBundle;
	private long currentEpochTime;
	private long endEpochTime;

	public BundleSaleHUDIcon(Plan planBundle, long endTime) {
		super(WidgetId.BUNDLE_SALE_HUD_ICON, WidgetId.BUNDLE_SALE_POPUP, UiAsset.SALE_TREASURE_CHEST_MIXED, endTime);
		this.planBundle = planBundle;
		// Marks the plan ACTIVE as soon as its icon is created, so the first tap opens the regular
		// bundle popup.
		this.planBundle.setSaleStatus(Plan.SaleStatus.ACTIVE);
		endEpochTime = endTime;
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
			case BUNDLE_SALE_HUD_ICON:
				switch (this.planBundle.getSaleStatus()) {
					case ACTIVE: 
						PopupGroup.addPopUp(new BundleSalePopUp(planBundle, currentEpochTime, endEpochTime));
						break;
					case EXPIRED:
						// Only plans whose name starts with "starter_pack" get a last-chance offer
						// after expiry; any other expired bundle just loses its HUD icon.
						if (this.planBundle.name.startsWith("starter_pack")) {
							PopupGroup.addPopUp(new LastChanceBundleSalePopup(planBundle, currentEpochTime, endEpochTime));
						}
						else {
							KiwiGame.uiStage.removeFromHudIcons(WidgetId.BUNDLE_SALE_HUD_ICON);
						}
						break;
					case PURCHASED:
						KiwiGame.uiStage.removeFromHudIcons(WidgetId.BUNDLE_SALE_HUD_ICON);
						break;
					default:
						break;
				}
				break;
		}
	}
	
	/**
	 * Empty overrides: focus changes and timer ticks cause no action for this icon.
	 */
	@Override
	public void unfocus() {
		
	}
	@Override
	public void focus() {
		
	}
	
	@Override
	public void notifyTimerUpdate() {
		
	}
	@Override
	public void endTimer() {
		// Runs the base timer ending first, then marks the plan EXPIRED so later taps take the
		// expired branch.
		super.endTimer();
		this.planBundle.setSaleStatus(Plan.SaleStatus.EXPIRED);
	}
	
	public Plan getPlan() {
		return planBundle;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Checked every frame. Once the plan is PURCHASED, endTimer runs and changes the status to
		// EXPIRED, so later taps follow the EXPIRED branch.
		if(Plan.SaleStatus.PURCHASED.equals(this.planBundle.getSaleStatus())) {
			endTimer();
		}

	}
	
}
