/*
 * Handles a draggable treasure chest that opens a mini-game once it reaches its last state,
 * whether that state comes from a tap or from a callout click. While quest GUEFQ07c is active it
 * shows the scratch-off mini-game, otherwise a random chest mini-game.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.minigame.MiniGameManager;
import com.draviria.animaltown.user.UserAsset;

public class TreasureChestActor extends DraggableActor {

    public static String TREASURE_CHEST_PREFIX = "treasurebox_";
    public TreasureChestActor(String assetId, TiledAsset initialTiledAsset, TiledAsset fallBackTiledAsset, UserAsset userAsset, TileActor parentBaseTile, boolean initializeNow) {
        super(assetId, initialTiledAsset, fallBackTiledAsset, userAsset, parentBaseTile, initializeNow);
    }

    @Override
    public void tap(int count) {
        super.tap(count);
        if(this.userAsset.getState().isLastState()){
            showMiniGamePopup();
        }
    }

    @Override
    protected void onActivityStatusCalloutClick() {
        // Starts the transition through the superclass with the endurance flag set, then checks
        // whether the chest has now reached its last state.
        super.checkPreConditionsAndStartStateTransition(true);
        if(this.userAsset.getState().isLastState()){
            showMiniGamePopup();
        }
    }

    private void showMiniGamePopup() {
        if (KiwiGame.uiStage.questQueueUI.isQuestActive("GUEFQ07c")) {
            MiniGameManager.showScratchOffMiniGame("treasurechest_fue");
        } else {
            MiniGameManager.showRandomMiniGame("treasurechest");
        }
    }
}
