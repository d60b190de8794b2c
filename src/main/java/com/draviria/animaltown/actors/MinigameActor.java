/*
 * Map actor that runs the normal tap handling and then, outside edit mode, opens a fresh slots
 * minigame popup on every tap.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.popups.MiniGameSlotsPopup;
import com.draviria.animaltown.user.UserAsset;

public class MinigameActor extends AnimationActor {

	public static final String MINIGAME_PREFIX = "mg_";

	public MinigameActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}

	@Override
	public void tap(int count) {
		super.tap(count);
		// In edit mode the tap still reaches the superclass, but no popup opens.
		if (!KiwiGame.gameStage.editMode) {
			PopupGroup.addPopUp(new MiniGameSlotsPopup());
		}
	}

}
