/*
 * Represents a map border that cannot be crossed yet. Tapping the border, or its text-only status
 * callout, opens a StaticBorderPopUp. The callout is built by createActivityStatus, added to the
 * stage's active-mode group, and sends its taps back to the border actor. A shared list of border
 * states is kept statically and cleared by disposeOnFinish.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.ui.ActivityStatus;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.StaticBorderPopUp;
import com.draviria.animaltown.user.UserAsset;

import java.util.List;

public class StaticBorderActor extends BorderActor {
    /**
     * Shared by every instance; disposeOnFinish sets it to null.
     */
    public static List<AssetState> staticBorderAssetStates;

    public StaticBorderActor(String name, TiledAsset asset, TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
        super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
    }

    /**
     * Every tap opens a new popup, in edit mode as well, and the tap count is ignored.
     */
    @Override
    public void tap(int count) {
        PopupGroup.addPopUp(new StaticBorderPopUp());
    }

    /**
     * The status widget is attached to the active-mode group here, so the caller only keeps the
     * returned reference.
     */
    protected ActivityStatus createActivityStatus() {
        ActivityStatusTextOnly aStat = new ActivityStatusTextOnly(KiwiGame.getSkin(), this);
        KiwiGame.gameStage.activeModeGroup.addActor(aStat);
        return aStat;
    }

    /**
     * A callout with a fixed text label and no icon.
     */
    public static class ActivityStatusTextOnly extends ActivityStatus {

        public ActivityStatusTextOnly(Skin skin, PlaceableActor actor) {
            super();
            associatedPlaceableActor = actor;
            // The background is created only while it is null, so later callouts reuse the first
            // one.
            if (CALLOUT_BG == null) {
                CALLOUT_BG = new UiAsset(new GameAssetManager.TextureAsset(Config.FS_ASSET_PATH_PREFIX + "activities/callout_bg.png", 0, 0, Config.scaleFS(78), Config.scaleFS(82)));
            }
            calloutContainer = new Container(CALLOUT_BG, WidgetId.ACTIVITY_STATUS_CALLOUT_BUTTON);
            Label.LabelStyle labelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_THICK_BROWN);
            Label label = new Label("   You cannot cross\nthese mountains yet", labelStyle);
            // 1 = center alignment
            calloutContainer.add(label).align(Integer.valueOf(1)).padTop(Config.scale(5.0)).padBottom(Config.scale(25.0)).padLeft(Config.scale(10.0)).padRight(Config.scale(30.0));
            this.add(calloutContainer);
            // Taps on the callout container are sent to the border actor.
            calloutContainer.setTapListener(associatedPlaceableActor);
        }

        /**
         * Forwards to the border actor, which opens the popup.
         */
        @Override
        public void tap(int count) {
            associatedPlaceableActor.tap(count);
        }

        /**
         * Left empty, so the callout never swaps containers.
         */
        @Override
        protected void shuffle(Container toShowContainer, Container toHideContainer) {
        }
    }

    public static void disposeOnFinish() {
        staticBorderAssetStates = null;
    }

}
