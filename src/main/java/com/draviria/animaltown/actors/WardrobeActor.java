/*
 * A draggable actor that, when tapped, runs the normal tap handling and then, if edit mode is off,
 * adds a helper outfits popup for itself.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.HelperOutfitsPopup;
import com.draviria.animaltown.user.UserAsset;

public class WardrobeActor extends DraggableActor {
	
	public static final String WARDROBE_SUFFIX = "wardrobe";
	
	
	public WardrobeActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}

	@Override
	public void tap(int count) {
		super.tap(count);
		if(!KiwiGame.gameStage.editMode) {
			// A new popup is added on every such tap; no existing one is looked up first.
			PopupGroup.addPopUp(new HelperOutfitsPopup(this));
		}
	}
}
