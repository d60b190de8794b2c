/*
 * A resource generator that opens a video ad popup when tapped outside edit mode, and whose
 * animation runs only while the ad manager can show an ad and the asset is in its last state. The
 * static place method adds one instance on a free river tile when the user owns none, sends it to
 * the server and sets its sprite from its state and level.
 */
package com.draviria.animaltown.actors;

import com.jirbo.adcolony.AdColonyVideoAd;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.VideoAdPopup;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.videoad.VideoAdManager;
import com.draviria.backend.ServerAction;

import java.util.List;

public class VideoAdActor extends ResourceGeneratorActor {

	public static String VIDEO_AD_ASSET_PREFIX = "sw_video_ad";

	AdColonyVideoAd vidoeAd;
	public VideoAdActor(String name, TiledAsset asset,
			TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile,
			boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}

	@Override
	public void initializeContinuousAnimations() {
		super.initializeContinuousAnimations();
	}

	@Override
	public void tap(int count) {
		if(KiwiGame.gameStage.editMode){//block ads while edit mode is on, not to show popup while moving AdActor
			super.tap(count);
		}else{
			showVideoAdPopup();
		}
	}

	public void showVideoAdPopup() {
		// An open video ad popup is reused; otherwise a new one is created for this actor.
		PopUp popUp = PopupGroup.findPopUp(WidgetId.VIDEO_AD_POPUP);
		if (popUp == null) {
			popUp = new VideoAdPopup(this);
		} 
		popUp.activate();
	}

	public static boolean place(){
		boolean placed = false;
		// The method places nothing and returns false when the user already owns an asset with the
		// configured video ad asset id.
		List<UserAsset> videoAdAsset = UserAsset.getUserAssetsbyAssetId(GameParameter.videoAdActorAssetId);
		if(videoAdAsset.isEmpty()){
			Asset ast = AssetHelper.getAsset(GameParameter.videoAdActorAssetId);
			TileActor freeTile = null;
			// Try a few random river tiles, preferring one away from the map's top and bottom edges
			for (int i=0; i<3; i++){
				freeTile = TileActor.getRandomFreeTile(TileActor.TileType.RIVER);
				// Accepts a tile whose isoY lies strictly between MAP_START_Y+2 and MAP_END_Y-2;
				// if all three tries miss, the last tile drawn is still used, even near an edge.
				if(freeTile != null && freeTile.isoY < (Config.MAP_END_Y-2) && freeTile.isoY > (Config.MAP_START_Y+2)){
					break;
				}
			}
			if(freeTile != null) {
				VideoAdActor actor = ast.getLastState().place(freeTile, VideoAdActor.class);
				if(actor != null) {
					if(actor.userAsset!= null && actor.getBasePrimaryTile()!= null){
						actor.userAsset.x = actor.getBasePrimaryTile().isoX;
						actor.userAsset.y = actor.getBasePrimaryTile().isoY;
					}
					// Set before the server call and used below to choose the sprite for the
					// current state.
					actor.userAsset.setLevel(4);
					ServerApi.takeAction(ServerAction.ADD, actor, null, true, null);
					actor.initializeStateTransitions();
					actor.setAsset(actor.userAsset.getState().getTiledAsset(actor.userAsset.getLevel()));
				}
			}
			// Returns true whenever no instance existed beforehand, including when no free tile
			// was found and nothing was placed.
			return true;
		}
		return placed;
	}
	@Override
	public boolean allowZoomOnStart() {
		return VideoAdManager.getInstance().newVideoAdAvailabe();
	}

	@Override
	public void act(float delta){
		// Checked each frame, so the animation pauses as soon as no ad can be shown or the asset
		// leaves its last state.
		if (VideoAdManager.getInstance().canShowAd() && this.userAsset.getState().isLastState()){	
			resumeAnimation();
		}else{
			pauseAnimation();
		}
		super.act(delta);
	}

}
