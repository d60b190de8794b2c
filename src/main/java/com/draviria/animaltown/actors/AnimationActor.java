/*
 * Attaches sprite animations to a draggable placed object and keeps them in step with its asset
 * state. Continuous animations come from the asset's animation list for the current level and are
 * gated on the user's state. State animations are built per level and state while a transition
 * runs, then cached for reuse. Every image is added hidden to the stage's active mode group and
 * tracked in activeAnimations, which pause, resume, flip, fade and remove forward to. draw
 * positions and paints each animating image over the object.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Scaling;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.user.UserAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnimationActor extends DraggableActor {
    // animations
	protected Map<Integer, Map<AssetState, TextureAssetImage>> stateAnimations = new HashMap<Integer, Map<AssetState,TextureAssetImage>>();
	/**
	 * Records which continuous animations already have an image, so initializeContinuousAnimations
	 * can run again without adding duplicates.
	 */
	private Set<SpriteAnimation> continuousAnimations = new HashSet<SpriteAnimation>();
	/**
	 * Images currently attached to the stage; draw, pause, resume, flip, fade and remove all walk
	 * this list.
	 */
	private List<TextureAssetImage> activeAnimations = new ArrayList<TextureAssetImage>();
	public float speedY = 0;
	/**
	 * moveX and moveY are offsets added to each animation's position in draw.
	 */
	public float moveY = 0;
	public float speedX = 0;
	public float moveX = 0;
	/**
	 * When true, animations are drawn even if the active mode group is hidden or the frame rate is
	 * low, and the activity status is always drawn.
	 */
	public boolean showAlways = false;
		
	public AnimationActor(String name, TiledAsset primaryAsset, TiledAsset secondaryAsset, UserAsset uAsset, TileActor baseTile, boolean isFlipped) {
		super(name, primaryAsset, secondaryAsset, uAsset, baseTile, isFlipped);
	}
	
	@Override
	public void initializeStateTransitions() {
		super.initializeStateTransitions();

		initializeContinuousAnimations();
	}
	
	@Override
	public void startStateTransition(Map<DbResource.Resource, Integer> stateTransitionCost) {
		// initializeStateAnimations does nothing unless isTransitioning is set, so it runs after
		// the super call.
		super.startStateTransition(stateTransitionCost);
		initializeStateAnimations();		
	}	
	
	protected void resetAnimations() {
		// continuousAnimations must be cleared too, or the rebuild below would skip every
		// animation it already lists.
		continuousAnimations.clear();
		for(TextureAssetImage animation : activeAnimations) {
			animation.remove();
		}
		activeAnimations.clear();;
		initializeContinuousAnimations();
		initializeStateAnimations();
	}
	
	/**
	 * Detaches and pauses the previous state's image at the current level but keeps it in the
	 * cache for later reuse.
	 */
	protected void resetStateAnimations(AssetState prevState) {
		Map<AssetState, TextureAssetImage> animationImageMap = stateAnimations.get(getLevel());
		if(animationImageMap != null) {
			TextureAssetImage animationImage = animationImageMap.get(prevState);
			if(animationImage != null) {
				activeAnimations.remove(animationImage);
				KiwiGame.gameStage.activeModeGroup.removeActor(animationImage);
				animationImage.pause();
			}
		}
	}
	
	public void initializeStateAnimations() {
		if (isTransitioning) {
			AssetState assetState = userAsset.getState();
			int level = getLevel();
			TextureAssetImage animationImage = null;
			Map<AssetState, TextureAssetImage> stateAnimationMap;
			if(! stateAnimations.containsKey(level)) {
				stateAnimationMap = new HashMap<AssetState, TextureAssetImage>();
				stateAnimations.put(level, stateAnimationMap);
			}
			else {
				stateAnimationMap = stateAnimations.get(level);
			}
			// A state's animation is built at most once per level; a missing animation is stored
			// as null.
			if (! stateAnimationMap.containsKey(assetState)) {				
				SpriteAnimation spriteAnimation = assetState.getAnimation(getLevel());
				if(spriteAnimation != null){
					SpriteAsset spriteAsset = spriteAnimation.getAsset(true);
					animationImage = new TextureAssetImage(spriteAsset, null, true, Scaling.none, 4, name + " : " + spriteAnimation.getActivity(), isUnderCulling());					
				}
				stateAnimationMap.put(assetState, animationImage);
			}
			TextureAssetImage stateAnimation = stateAnimations.get(level).get(assetState);
			if (stateAnimation != null) {
				KiwiGame.gameStage.activeModeGroup.addActor(stateAnimation);
				// Hidden so the group does not draw it itself; draw paints it at the object's
				// position instead.
				stateAnimation.visible = false;				
				activeAnimations.add(stateAnimation);
				((SpriteAsset)stateAnimation.getAsset()).resetFrame();
				if (isFlipped) { stateAnimation.flip(); }
				stateAnimation.resume();
			}
		}
	}
	
	public void initializeContinuousAnimations() {
		Asset asset = userAsset.getAsset();
		List<SpriteAnimation> spriteAnimations = asset.getAnimations(getLevel());
		if(spriteAnimations != null ) {
			for(SpriteAnimation spriteAnimation : spriteAnimations) {
				if(spriteAnimation.isContinuous() && ! continuousAnimations.contains(spriteAnimation)) {	
					SpriteAsset spriteAsset = null;
					// An animation with no activity is always shown.
					if(spriteAnimation.getActivity() == null)
					{
						spriteAsset = spriteAnimation.getAsset(true);
					}
					else
					{	
						AssetState animationState = null;
						if(spriteAnimation.isCitizenUnlock()) {
							Citizen citizen = Citizen.getCitizen(asset);
							if(citizen != null && citizen.isUnlocked()) {
								animationState = asset.getStateFromActivity(Config.CITIZEN_TRIGGER_ACTIVITY);
							}
						}
						else {
							animationState = asset.getStateFromActivity(spriteAnimation.getActivity());
						}
						
						AssetState currentState = userAsset.getState();
						// An activity-bound animation is shown only once the current state comes
						// after the state that activity leads to.
						if(currentState != null && currentState.isAfter(animationState))
						{
							spriteAsset = spriteAnimation.getAsset(true);						
						}
					}
					if(spriteAsset != null) {
						TextureAssetImage animationImage = new TextureAssetImage(spriteAsset, null, true, Scaling.none, 4, name + " : " + spriteAnimation.getActivity(), isUnderCulling());
						KiwiGame.gameStage.activeModeGroup.addActor(animationImage);
						animationImage.visible = false;
						activeAnimations.add(animationImage);
						continuousAnimations.add(spriteAnimation);
						if (isFlipped) { animationImage.flip(); }
					}
				}
			}
			// Resumes the object and every tracked image so newly added ones start animating.
			if(! activeAnimations.isEmpty())
			{
				resume();
			}
		}
	}
	
	@Override
	public void remove() {
		for(TextureAssetImage animation : activeAnimations) {
			animation.remove();
		}
		super.remove();
	}
	
	@Override
	protected void afterStateTransition(AssetState prevState, AssetState currentState, Map<DbResource.Resource, Integer> specialRewards, int dummyLevel) {
		super.afterStateTransition(prevState, currentState, specialRewards, dummyLevel);
		resetStateAnimations(prevState);
		// After an upgrade all images are discarded, so the rebuild below creates them from the
		// animation list for the current level.
		if(prevState.getActivity().id.equals(Activity.UPGRADE)) {
			continuousAnimations.clear();
			for(TextureAssetImage animation : activeAnimations) {
				animation.remove();
			}
			activeAnimations.clear();
		}
		initializeContinuousAnimations();
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {		
		super.draw(batch, parentAlpha);
		if(KiwiGame.gameStage.activeModeGroup.visible || showAlways) {
			// hide animation still loading
			if(isFallBackAssetActive()) {
				return;
			}
			if(Gdx.graphics.getFramesPerSecond() > Config.MIN_FPS_TO_SHOW_ANIMATIONS || showAlways) {
				for(int i = 0; i < activeAnimations.size(); i++) {
					TextureAssetImage animation = activeAnimations.get(i);
					if(animation.isAnimating) {			
						// The object's x minus the asset's origin keeps the animation centred on
						// the object, shifted by moveX.
						animation.x = this.x - this.getAsset().originX + moveX; // keep it in the middle of the object
						animation.y = this.y + this.moveY;
						animation.draw(batch, parentAlpha);
					}
				}
			}
		}
	}
	
	
	@Override
	protected void drawActivityStatus(SpriteBatch batch, float parentAlpha) {
		// When zoomed away from the default but past two-thirds of MIN_ZOOM times ZOOM_FACTOR, and
		// no transition status is showing, the status is drawn only in a neighbor's village.
		if(KiwiGame.gameStage.camera.zoom != Config.DEFAULT_ZOOM && (KiwiGame.gameStage.camera.zoom > Config.MIN_ZOOM*Config.ZOOM_FACTOR*2/3) 
				&& (!isTransitioning || activityStatus == null || !activityStatus.visible) && !showAlways){
			if(KiwiGame.isNeighborVillage) {
				super.drawActivityStatus(batch, parentAlpha);
			}
		}
		else {
			super.drawActivityStatus(batch, parentAlpha);
		}
	}
	
	
	@Override
	public void pause() {
		super.pause();
		for(TextureAssetImage animation : activeAnimations) {
			animation.pause();
		}
	}
	
	@Override
	public void resume() {
		super.resume();
		for(TextureAssetImage animation : activeAnimations) {
			animation.resume();
		}
	}
	
	@Override
	public void flip() {
		super.flip();
		if(activeAnimations != null) {
			for(TextureAssetImage animation : activeAnimations) {
				animation.flip();
			}
		}
	}
	
	@Override
	public void fade() {
		super.fade();
		for(TextureAssetImage animationImage : activeAnimations) {
			animationImage.fade();
		}
	}
	
	@Override
	public void fadeIn() {
		super.fadeIn();
		for(TextureAssetImage animationImage : activeAnimations) {
			animationImage.fadeIn();
		}
	}
	
	/**
	 * Unlike pause, only the images stop; the object itself keeps its state.
	 */
	public void pauseAnimation() {
		for(TextureAssetImage animation : activeAnimations) {
			animation.pause();
		}
	}

	public void resumeAnimation() {
		for(TextureAssetImage animation : activeAnimations) {
			animation.resume();
		}
	}
}
