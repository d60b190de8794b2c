/*
 * HUD icon for helper outfits, built on SaleHUDIcon with a zero sale end time and no extra view or
 * timer logic. Tapping it opens the helper outfit intro pop-up. checkAndRemoveHudIcon removes the
 * icon, and stashes any open intro pop-up, once the user owns a helper wardrobe asset.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;

import java.util.List;

public class HelperOutfitHUDIcon extends SaleHUDIcon 
{
	public HelperOutfitHUDIcon(){		
		super(WidgetId.HELPER_OUTFIT_HUD_ICON, WidgetId.HELPER_OUTFIT_INTRO_POPUP, UiAsset.HELPER_OUTFIT_HUD_ICON, 0L); 
	}
	
	@Override
	protected void initializeView(WidgetId widgetId, TextureAssetImage saleAsset, long saleEndTime) {
	}

	@Override
	public void click(WidgetId widgetId) 
	{
		switch(widgetId) 
		{
		case HELPER_OUTFIT_HUD_ICON:
			PopupGroup.addPopUp(new HelperOutfitIntroPopup(WidgetId.HELPER_OUTFIT_INTRO_POPUP)); 
			break;
		}
	}
	
	public void checkAndRemoveHudIcon()
	{
		List<UserAsset> asset = UserAsset.getUserAssetsbyAssetId(Config.HELPER_WARDROBE_ASSETID);
		// Owning any asset with the wardrobe id is enough; an empty list leaves both the icon and
		// the pop-up alone.
		if(!asset.isEmpty())
			{
			KiwiGame.uiStage.removeFromHudIcons(WidgetId.HELPER_OUTFIT_HUD_ICON);
			PopUp helperOutfitPopup = PopupGroup.findPopUp(WidgetId.HELPER_OUTFIT_INTRO_POPUP);
			if(helperOutfitPopup != null)
				helperOutfitPopup.stash(false);
			}
	}

	@Override
	public void endTimer() 
	{		
	}
}
