/*
 * Pop-up doober whose completion step tidies MineExplorationPopup state. Construction is the same
 * as PopUpDoober, but each update goes through tempAct, which runs with a disappear timeout of 5
 * and a scale time of 0.5 instead of zero. The getDoober factories mirror the parent's and point
 * the doober at (screen width, screen height). When an action completes with the doober exactly at
 * that point, it clears the popup's exploration state.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.ActiveModeHud;
import com.draviria.animaltown.ui.popups.MineExplorationPopup;

public class PopUpDooberWithDelay extends PopUpDoober {

    /**
     * Private: instances only come from the getDoober factories below.
     */
    private PopUpDooberWithDelay(GameAssetManager.TextureAsset asset, DbResource.Resource res, int quantity, com.draviria.animaltown.ui.common.Container parent) {
        super(asset, res, quantity, parent);
    }

    private PopUpDooberWithDelay(GameAssetManager.TextureAsset asset, Collectable collectable, int quantity, com.draviria.animaltown.ui.common.Container parent) {
        super(asset, collectable, quantity, parent);
    }

    /**
     * Replaces the parent's zeroing act with the slower timing of tempAct.
     */
    @Override
    public void act(float delta) {
        super.tempAct(delta);
    }
    
    /**
     * Hides the parent's static factory with the same signature, so calls made through this class
     * return the delayed type.
     */
    public static PopUpDooberWithDelay getDoober (GameAssetManager.TextureAsset asset, DbResource.Resource res, int quantity, PopUp parent) {
        PopUpDooberWithDelay doober = new PopUpDooberWithDelay (asset, res, quantity, parent);  
        KiwiGame.uiStage.activeModeHud.getCellByWidgetId(ActiveModeHud.getResourceButton(res));
        doober.terminationPoint.x =  Gdx.graphics.getWidth();
        doober.terminationPoint.y =  Gdx.graphics.getHeight();       
        return doober;
        
    }

    public static PopUpDooberWithDelay getDoober (GameAssetManager.TextureAsset asset, Collectable collectable, int quantity, PopUp parent) {
        PopUpDooberWithDelay doobers = new PopUpDooberWithDelay (asset, collectable, quantity, parent); 
        doobers.collectableType = collectable;
        KiwiGame.uiStage.activeModeHud.getCellByWidgetId(WidgetId.HUD_MARKET_BUTTON);
        doobers.terminationPoint.x =  Gdx.graphics.getWidth();
        doobers.terminationPoint.y =  Gdx.graphics.getHeight();     
        return doobers;         
    }
    
    /**
     * The base completion runs first. The cleanup fires only when x and y exactly equal the
     * termination point, so an action ending anywhere else leaves the popup untouched. The cleanup
     * drops the flare group from the popup's container and clears exploredAsset. Once allDebris is
     * set, it also releases the shared instance.
     */
    @Override
    public void completed(Action action) {
        super.completed(action);
        if (x == terminationPoint.x && y == terminationPoint.y) {
            MineExplorationPopup mineExplorationPopup = MineExplorationPopup.getMineExplorationInstance();
            if (mineExplorationPopup != null) {
                Group flareGroup = MineExplorationPopup.getFlareGroup();
                if (flareGroup != null) {
                    mineExplorationPopup.container.removeActor(flareGroup);
                }
                mineExplorationPopup.exploredAsset = false;
                if (mineExplorationPopup.allDebris) {
                    MineExplorationPopup.setMineExplorationInstance(null);
                }
            }
        }
    }
}
