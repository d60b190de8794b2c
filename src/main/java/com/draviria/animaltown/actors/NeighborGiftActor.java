/*
 * Shows a gift animation that stays hidden and ignores taps while its asset's next activity is
 * automatic. It never needs a helper, never uses its fallback asset and shows no speed-up popup;
 * after each state transition it asks the active HUD to recheck the harvest timer.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.user.UserAsset;

import java.util.Map;

public class NeighborGiftActor extends AnimationActor {

    public NeighborGiftActor(String id, TiledAsset asset, TiledAsset fallbackAsset, UserAsset userAsset, TileActor tileActor, boolean star) {
        super(id, asset, fallbackAsset, userAsset, tileActor, star);
        // Taps reach tap() only because the actor is touchable.
        touchable = true;
    }

    @Override
    public void tap(int count) {
        // Auto activities run without the player, so taps are dropped and never reach the
        // superclass.
        if(userAsset.getNextActivity().isAuto())
            return;
        super.tap(count);
    }
    @Override
    public boolean helperRequired() {
        return false;
    }

    @Override
    public boolean isFallBackAssetActive() {
        return false;
    }

    @Override
    public void showSpeedUpPopup() {

    }
    @Override
    public void afterStateTransition(AssetState prevState, AssetState currentState, Map<DbResource.Resource, Integer> specialRewards, int dummyLevel) {
        super.afterStateTransition(prevState, currentState, specialRewards, dummyLevel);

        // This runs after the superclass has finished the transition, so the HUD sees the new
        // state.
        KiwiGame.uiStage.activeModeHud.checkAndActivateHarvestTimer();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Draw is skipped under the same condition as tap, so a hidden gift cannot be tapped
        // either.
        if(userAsset.getNextActivity().isAuto())
            return;
        super.draw(batch, parentAlpha);
    }
}
