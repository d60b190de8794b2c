/*
 * Replays an animation at changing spots. Frame time is added up until the sprite reports that its
 * animation has finished, and then the actor moves itself to a free tile and restarts the timer.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.user.UserAsset;

public class RandomAnimationActor extends AnimationActor
{

    TileActor.TileType tileType = TileActor.TileType.LAND;
    SpriteAsset spriteAsset = null;
    

    public RandomAnimationActor(String assetId, TiledAsset initialState, TiledAsset fallbackAsset, UserAsset userAsset, TileActor tileActor, boolean star)
    {
        super(assetId, initialState, fallbackAsset, userAsset, tileActor, star);
        tileType = userAsset.getAsset().getTileType();
        // The initial asset must be a SpriteAsset, or this cast throws ClassCastException.
        spriteAsset = (SpriteAsset) initialState;
    }

    private float stateTime = 0.0f;
    
    @Override
    public void act(float delta)
    {
        stateTime += delta;
        // For example, with 0.5 s deltas and an animation the asset reports finished at 2 s, the
        // fourth act call moves the actor.
        if(spriteAsset.isAnimationFinished(stateTime))
        {
            placeOnFreeTile(true);
            // The timer restarts from zero after each move, and any overshoot is dropped.
            stateTime = 0.0f;
        }
        
        super.act(delta);
    }
    
    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {     
        super.draw(batch, parentAlpha);
    }
}
