package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.RelativePosition;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.util.Utility;

import java.util.Map;

/**
 * Base of every actor that stands on the tiles of the town: a tile image (its asset, with a
 * fallback shown while it loads) that helpers can walk to and players can tap.
 */
public abstract class BaseActor extends TextureAssetImage {

    /**
     * @param tryLoadingActualAsset when the asset fails to load, keep retrying it (the fallback
     *        is shown meanwhile)
     */
    public BaseActor(String name, TiledAsset asset, TiledAsset fallbackAsset, boolean tryLoadingActualAsset) {
        super(asset, fallbackAsset, tryLoadingActualAsset, Scaling.stretch, 1, name);
    }

    @Override
    public TiledAsset getAsset() {
        return (TiledAsset) asset;
    }

    /** Shows the actor again at full opacity, after fade(). */
    public void show() {
        visible = true;
        color.a = 1f;
    }

    /**
     * A touch on an opaque pixel is the actor's: the stage gives it the touch focus, where the
     * town's tap (FluidStage.tap) and the edit mode's drag look for the touched actor.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer) {
        return !isTransparent((int) x, (int) y);
    }

    /** A tap (count taps in a row) on the actor in the town. */
    public abstract void tap(int count);

    /** Distance in tiles from the given tile, used to pick the nearest target of a helper. */
    public abstract float distanceFrom(TileActor tileActor);

    /** A helper was sent to this actor. */
    public abstract void doHelperAction(HelperActor helper);

    /** The helper sent to this actor has arrived; resourcesDifference holds what its work cost. */
    public abstract void helperReached(HelperActor helper, Map<DbResource.Resource, Integer> resourcesDifference);

    /**
     * A point in this actor's parent coordinates (town coordinates), in screen pixels with the
     * origin at the bottom left, through the camera of the town stage.
     */
    public Vector2 toScreenCoordinates(float townX, float townY) {
        Vector2 point = parent == null ? new Vector2(townX, townY)
                : Utility.ActorUtils.toStageCoordinates(parent, townX, townY);
        OrthographicCamera camera = KiwiGame.gameStage.camera;
        point.x = (point.x - camera.position.x) / camera.zoom + Config.VIEWPORT_WIDTH / 2f;
        point.y = (point.y - camera.position.y) / camera.zoom + Config.VIEWPORT_HEIGHT / 2f;
        return point;
    }

    /** The screen point of a side of this actor: e.g. TOPCENTER is the middle of its top edge. */
    public Vector2 toScreenCoordinates(RelativePosition position) {
        switch (position) {
        case BOTTOMCENTER:
            return toScreenCoordinates(x + width / 2, y);
        case LEFTCENTER:
            return toScreenCoordinates(x, y + height / 2);
        case RIGHTCENTER:
            return toScreenCoordinates(x + width, y + height / 2);
        default:
            return toScreenCoordinates(x + width / 2, y + height);
        }
    }
}
