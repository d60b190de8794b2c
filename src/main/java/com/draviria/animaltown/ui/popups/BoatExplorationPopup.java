/*
 * Runs a boat exploration mini-game with twelve tiles, each showing a random rock or debris
 * texture at a fixed spot. Tapping a tile moves a shared callout above it. Tapping that tile
 * again, or the callout, spends the exploration cost, reports an INVEST action and plays a dust
 * effect. If the exploration actor produces an asset, the tile turns into it and arcs away along a
 * parabola. The popup then closes and the actor starts its next state; otherwise the tile becomes
 * debris.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.MoveAlongParabolaY;
import com.draviria.animaltown.RelativePosition;
import com.draviria.animaltown.SymmetricParabolaAlongY;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.ExplorationActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.sound.SoundConfig;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.common.particleEmitter;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BoatExplorationPopup extends PopUp implements IClickListener, OnActionCompleted {


	/**
	 * Number of textures a tile can be given: indices 0 to 3 are rocks and index 4 is debris_1.
	 */
	private static int boatAssetsSize = 5;
	/**
	 * Twelve unscaled tile positions, used in order with boatAssetsConfig; addBoats scales each
	 * one with Config.scale.
	 */
	private static List<Vector2> positionList = new ArrayList<>();
	TextureAssetImage paneBg; 
	static {
		positionList.clear();
		
		//First Row
		positionList.add(new Vector2(240, 230));
		positionList.add(new Vector2(380, 235));
		positionList.add(new Vector2(535, 225));
		
		//Second Row
		positionList.add(new Vector2(175, 155));
		positionList.add(new Vector2(305, 145));
		positionList.add(new Vector2(445, 155));
		positionList.add(new Vector2(590, 145));
		
		//Third Row
		positionList.add(new Vector2(225, 70));
		positionList.add(new Vector2(395, 80));
		positionList.add(new Vector2(545, 60));
		
		//Fourth Row
		positionList.add(new Vector2(129, 17));
		positionList.add(new Vector2(329, 17));
	}

	private static int vertexY = Config.scale(280);
	public Container container = null;
	/**
	 * Set once a tile yields the explored asset; from then on every tile ignores clicks.
	 */
	boolean exploredAsset = false;
	List<GameAssetManager.TextureAsset> boatsAsset = new ArrayList<>();
	List<Integer> boatAssetsConfig = new ArrayList<>(12);
	SwordAssetImage swordCallout = null;
	
	private ExplorationActor actor = null;
	DbResource.Resource res = null;
	int quantity = 0;
	
	public BoatExplorationPopup(ExplorationActor actor) {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.BOAT_EXPLORATION_POPUP);
		this.actor = actor;
		// Order matters: initAssets creates the textures and swordCallout, initLayout creates
		// container, and addBoats needs both.
		initializeCost();
		initAssets();
		initLayout();
		addBoats();
		this.setListener(this);
	}

	private void  initializeCost(){
		// The parameter is split on a colon into a resource id and a count. Fewer than two parts
		// throws ArrayIndexOutOfBoundsException, and a non-numeric count throws
		// NumberFormatException.
		final String[] cost = GameParameter.explorationTaskCost.split(":");
		this.res = DbResource.findByResourceId(cost[0]);
		this.quantity = Integer.parseInt(cost[1]);
	}
	
	private void addBoats() {
		for (int i = 0; i < boatAssetsConfig.size(); i++) {
			boatsAsset.get(boatAssetsConfig.get(i)).load();
			// Only texture index 4 marks a tile as debris, and a debris tile can never be picked.
			BoatAsset image = new BoatAsset(boatsAsset.get(boatAssetsConfig.get(i)), i ,(boatAssetsConfig.get(i) == 4));
			image.x = Config.scale(positionList.get(i).x);
			image.y = Config.scale(positionList.get(i).y);
			container.addActor(image);
		}
		// The callout is added after every tile so it draws above them. It starts hidden and
		// untouchable until a tile is picked.
		swordCallout.touchable = false;
		swordCallout.visible = false;
		container.addActor(swordCallout);
	}
	private void initAssets() {
		boatsAsset.add(GameAssetManager.TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/exploration_boat/rock_1.png", true));
		boatsAsset.add(GameAssetManager.TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/exploration_boat/rock_2.png", true));
		boatsAsset.add(GameAssetManager.TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/exploration_boat/rock_3.png", true));
		boatsAsset.add(GameAssetManager.TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/exploration_boat/rock_4.png", true));
		boatsAsset.add(GameAssetManager.TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/exploration_boat/debris_1.png", true));
		boatsAsset.add(GameAssetManager.TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/exploration_boat/debris_2.png", true));
		
		final Random random = UserAssetRenderer.random;

		for (int i = 0 ; i < 12 ; i++) {
			
			// The first three draws use nextInt(4), which gives rock indices 0 to 3 only, so at
			// least three tiles are never debris. The other nine may draw debris index 4. The
			// shuffle below scatters those three rocks, and index 5 is never drawn here; it only
			// appears during the clearing animation.
			if (i < 3) {
				boatAssetsConfig.add(random.nextInt(boatAssetsSize - 1));
			}
			else {
				boatAssetsConfig.add(random.nextInt(boatAssetsSize));
			}
		}
		
		Collections.shuffle(boatAssetsConfig);
		swordCallout = new SwordAssetImage(
				GameAssetManager.TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/exploration_mine/new_callout_axe.png", 0, 0,
						Config.scale(78), Config.scale(82), true)
				);
	}

	public void initLayout() {
		Cell<Container> title = initTitleAndCloseButton(
				UiText.BOAT_EXPLRATION.getText().toUpperCase(),
				UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, true);
		((Cell) title.getWidget().getCells().get(0)).padTop(Config.scale(-5)).padLeft(Config.scale(50));
		title.getWidget().getCell(WidgetId.CLOSE_BUTTON.getName()).padTop(Config.scale(10)).padRight(Config.scale(9));
		initBackground();
	}
	
	public void initBackground() {
		this.container = new VerticalContainer(UiAsset.BOAT_WINDOW_BACKGROUND, WidgetId.BOAT_EXPLORATION_POPUP);
		container.x = (width - container.width) / 2;
		container.y = Config.scale(25);
		this.addActor(container);
		container.setListener(this);
	}

	@Override
	protected void pushRequiredTextureAssets() {

	}
	
	@Override
	public void click(WidgetId id) {
		switch (id) {
			case CLOSE_BUTTON:
				stash(false);
				break;
			default:
				break;
		}
		// Every widget click reaching this listener, close included, hides the callout and clears
		// its tile.
		swordCallout.deactivate();
	}
	
	private class BoatAsset extends TextureAssetImage implements ClickListener {
		
		// Index into the position list
		int position = 0;
		public boolean isDebris = false;
		private float emitterStartTime = 0;
		private boolean emittershowingup;
		particleEmitter emitter = null;

		public BoatAsset(GameAssetManager.TextureAsset asset, int position, boolean debris) {
			super(asset, null, true, Scaling.stretch, 1, WidgetId.BOAT_ASSET.setSuffix(position+"").getName());
			this.position = position;
			this.isDebris = debris;
			this.setClickListener(this);
		}

		
		@Override
		public void click(Actor actor, float x, float y) {
			// Clicks are ignored once an asset has been found, on debris, and while any tile's
			// dust effect is still running.
			if (exploredAsset || isDebris || isParticleEmitterShowing()) return;
			
			// A tap on the tile already under the callout, whether direct or forwarded from the
			// callout, explores it. A tap on any other non-debris tile only selects that tile.
			if( swordCallout.getBoatAsset() == this )
			{
			    // When JamPopup.show returns true, nothing is spent and the callout stays on this
			    // tile.
			    if (JamPopup.show(BoatExplorationPopup.this.actor.userAsset.getAsset(), res, quantity, JamPopup.JamPopupSource.EXPLORATION_TASK, "", "",false)) {
				    return;
			     }
			    
			     Map<DbResource.Resource, Integer> diffMap = User.getNewResourceDifferenceMap();
			     // The cost is stored as a negative change: a quantity of 3 becomes -3. The same
			     // map goes to the server and to the local resource counts.
			     diffMap.put(res, quantity * -1);
				
				ServerApi.takeAction(ServerAction.INVEST, BoatExplorationPopup.this.actor, diffMap, true, null);
				User.updateResourceCount(diffMap);
				emitterStartTime = 0;
				emittershowingup = true;
				
				emitter = new particleEmitter(this.x-Config.scale(300),this.y-Config.scale(120), Config.scale(50), 0, 0, "particle_effects/boat/dust_large", "particle_effects/boat");
				emitter.x = this.x;
				emitter.y = this.y;
				container.addActor(emitter);
				BoatExplorationPopup.this.swordCallout.deactivate();
				
				// produceAsset decides whether this tile yields the explored asset; if it does
				// not, the tile becomes debris and can't be picked again.
				if (!exploredAsset && BoatExplorationPopup.this.actor.produceAsset()) {
					exploredAsset = true;
					swordCallout.deactivate();
				}
				else {
					isDebris = true;
				}
				
				SoundManager.playSoundFromSet(SoundConfig.SoundSet.BGS_EXPAND);
				
			}
			else if (!isDebris){
				swordCallout.setBoatAsset(this);
			}
		}
		
		@Override
		public void act(float delta) {
			
			// After a clear starts, the tile shows debris_2 once 1 second has passed. After 2
			// seconds it settles on debris_1, the dust emitter is removed and the timer resets.
			if (emittershowingup)
				emitterStartTime += delta;
				
			if (emitterStartTime > 1) {
				setAsset(boatsAsset.get(5));
			}
			
			if (emitterStartTime > 2) {
				setAsset(boatsAsset.get(4));
				emitter.remove();
				emitterStartTime = 0;
				emittershowingup = false;
				
				if (exploredAsset) {
					final UserAsset uasset = BoatExplorationPopup.this.actor.getExploredUserAsset();
					GameAssetManager.TextureAsset asset = uasset.getAsset().getFirstState().getTiledAsset(1);
					asset.load();
					// If the explored asset's texture is not loaded after load(), a market
					// placeholder image is shown instead.
					if (!asset.isLoaded()) {
						asset = GameAssetManager.TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/exploration_boat/placeholder_market.png", false);
						asset.load();
					}
					
					// In high resolution without a fluid stage, textures from outside the UI asset
					// path are scaled by RES_SCALE.
					if( Config.HIGH_RESOLUTION && !Config.FLUIDSTAGE_HIGH_RESOLUTION && !asset.fileName.contains(Config.UI_ASSET_PATH_PREFIX) ) {
						this.scaleX = this.scaleY = Config.RES_SCALE;
					}
					setAsset(asset);
					
					// Removing the tile and adding it again puts it last among the container's
					// children, so it draws above the other tiles and the callout.
					this.remove();
					container.addActor(this);
					MoveAlongParabolaY(this, new Vector2(Config.scale(38), Config.scale(185)), new Vector2(x,y));
				}
			}

			super.act(delta);
		}
	}
	
	public boolean isValidBoatActor(Actor actor2) {
		if (actor2 == null || !(actor2 instanceof BoatAsset) || ((BoatAsset)actor2).isDebris)
			return false;
		
		return true;
	}
	
	public boolean isParticleEmitterShowing() {
		boolean result = false;
		// Scans every container child; the instanceof check skips the callout and the emitters.
		List<Actor> actors = container.getActors();
		for (Actor actor : actors) {
			if (actor instanceof BoatAsset) {
				if (((BoatAsset)actor).emittershowingup) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	private class SwordAssetImage extends TextureAssetImage implements ClickListener {

		BoatAsset boatAsset;
		GameAssetManager.TextureAsset asset = null;

		
		public SwordAssetImage(GameAssetManager.TextureAsset asset) {
			super(asset, null, true, Scaling.stretch, 1, WidgetId.BOAT_CALLOUT.getName());
			this.setClickListener(this);
		}

		public void setBoatAsset(BoatAsset boatAsset) {
			this.boatAsset = boatAsset;
			// Centres the callout over the tile and rests it on the tile's top edge. A tile at x
			// 100 with width 120 and a callout width of 78 gives x = 100 + 21 = 121.
			this.x = this.boatAsset.x + (this.boatAsset.width - this.width) / 2;
			this.y = this.boatAsset.y + this.boatAsset.height;
			this.activate();
		}

		public BoatAsset getBoatAsset() {
			return this.boatAsset;
		}
		
		@Override
		public void click(Actor actor, float x, float y) {
			// Forwards the tap to the selected tile, which treats it as the second, exploring tap.
			if (boatAsset != null) {
				boatAsset.click(actor, x, y);
			}
		}
		
		public void activate() {
			this.touchable = true;
			this.visible = true;
		}
		
		public void deactivate() {
			// Clearing the tile means the next tap on any tile only selects it again.
			this.boatAsset = null;
			this.touchable = false;
			this.visible = false;
		}
		
		   @Override
		public void act(float delta) {
			super.act(delta);
		}
	}
	
   // Moves the asset along a parabola to the termination point
		public void MoveAlongParabolaY(TextureAssetImage asset, Vector2 terminationPoint, Vector2 startPoint) {
		// The parabola's vertex sits midway between start and end on x, at height vertexY. Start
		// and end x of 400 and 38 put it at x 219.
		SymmetricParabolaAlongY disAppearPath = new SymmetricParabolaAlongY(startPoint, new Vector2((terminationPoint.x + startPoint.x)/2 , vertexY), terminationPoint);	
		// The completion listener is set on the two-second move, so completed fires when the move
		// ends; the trailing two-second delay is not waited for.
		asset.action(Sequence.$(MoveAlongParabolaY.$$(terminationPoint.x, terminationPoint.y, disAppearPath.getParams(), 2f).setCompletionListener(this),
				             Delay.$(2)));
		}

		@Override
		public void completed(Action action) {
			// Closes the popup, then has the exploration actor check its preconditions and start
			// its state transition.
			stash(true);
			actor.checkPreConditionsAndStartStateTransition(false);
		}
		
		@Override
		public void attach(Actor actorToAttach, RelativePosition position) {
			super.attach(actorToAttach, position);
		}

		
}
