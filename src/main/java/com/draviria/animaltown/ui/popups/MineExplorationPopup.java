/*
 * Runs the exploration popup: twelve crate images sit on a background pane, and the player breaks
 * them one at a time to pay an exploration cost and possibly uncover an asset and its rewards. One
 * popup is kept in a static field, built by getPopup and cleared by disposeOnFinish. The
 * constructor loads the textures, shuffles which slots start as debris, builds the layout and then
 * places the crates. A click on a crate moves the shared sword callout over it, and a second click
 * starts a dust emitter. The crate's act then steps it to debris, charges the cost and hands out
 * rewards.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.RelativePosition;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.ExplorationActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.AssetStateRewardCollectable.RewardType;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopUpDooberWithDelay;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.common.particleEmitter;
import com.draviria.animaltown.ui.popups.JamPopup.JamPopupSource;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MineExplorationPopup extends PopUp implements IClickListener, OnActionCompleted{

    /**
     * The cast holds as long as only MineExplorationPopup objects are stored in instance, which is
     * all the shown code ever assigns.
     */
    public static MineExplorationPopup getMineExplorationInstance(){
        return instance!=null ? (MineExplorationPopup)instance:null;
    }
    public static void setMineExplorationInstance(MineExplorationPopup popupInstance){
        instance = popupInstance;
    }

	/**
	 * Screen slots for the twelve crates, in unscaled units. Crate i is placed at entry i after
	 * Config.scale, so the list needs at least as many entries as mineAssetsConfig.
	 */
	private static List<Vector2> positionList = new ArrayList<Vector2>();

	static {
		positionList.clear();
		positionList.add( new Vector2(420, 140) );
		positionList.add( new Vector2(151,200) );
		positionList.add( new Vector2(257, 147) );
		positionList.add( new Vector2(363, 94) );
		positionList.add( new Vector2(473, 51) );
		positionList.add( new Vector2(575, 0) );
		positionList.add( new Vector2(60, 140) );
		positionList.add( new Vector2(140, 97) );
		positionList.add( new Vector2(230, 54) );
		positionList.add( new Vector2(315, 11) );
		positionList.add( new Vector2(440, 0) );
		positionList.add( new Vector2(155, 5) );
		vertexY = Config.scale(280.0);
	}

	private static PopUp instance = null;
	TextureAssetImage paneBg;

	PopUpDooberWithDelay doober = null;
	Container subtitleContainer = new Container();
	Label descLabel = null;
	public Container container = null;
	private static int vertexY;
	public boolean exploredAsset = false;
	List<TextureAsset> minesAsset = new ArrayList<GameAssetManager.TextureAsset>();
	List<Integer> mineAssetsConfig = new ArrayList<Integer>(12);
	Vector2 touchDownLocation = new Vector2( 0,0 );
	public boolean lastCrateLeft = false;
	public boolean allDebris = false;
	private SwordAssetImage swordCallout = null;
	private ExplorationActor actor = null;
	DbResource.Resource res = null;
	int quantity = 0;
	boolean rewardsToBeShown = true;
	/**
	 * The call order matters: initAssets creates swordCallout and the shuffled config, and
	 * initBackground (reached through initLayout) creates container. addMines uses all three, so
	 * it would throw a NullPointerException if it ran earlier.
	 */
	public MineExplorationPopup( ExplorationActor actor ){
		super( UiAsset.BACKGROUND_FULLSCREEN, WidgetId.MINE_EXPLORATION_POPUP );

		this.actor = actor;

		initializeCost();
		// pre load textures
		initAssets();

		// title, subtitle and background
		initLayout();

		// take care of adding mines
		addMines();

		// receive widget clicks
		setListener( this );
	}

	/**
	 * An existing instance is reused as it stands, so the actor passed in only counts when no
	 * popup exists yet. Calling disposeOnFinish first forces a fresh popup with a new shuffle.
	 */
	public static void getPopup( ExplorationActor actor ){
		if(instance == null){
			instance  = new MineExplorationPopup(actor );
		}
		PopupGroup.addPopUp( instance );
	}

	private void initializeCost() {
		// explorationTaskCost must look like "resourceId:quantity". For example "gold:5" gives the
		// resource found for "gold" and a quantity of 5. Without a colon, str[1] throws
		// ArrayIndexOutOfBoundsException, and a non-numeric quantity throws NumberFormatException.
		String[] str = GameParameter.explorationTaskCost.split(":");
		res = DbResource.findByResourceId(str[0]);
		quantity = Integer.parseInt(str[1]);
	}


	private void showRewards( float x, float y ){

		AssetState aState = actor.userAsset.getState();
		int level = actor.getLevel();

		Map<Resource, Integer> newResources = new HashMap<Resource, Integer>();

		if(rewardsToBeShown){

			Collection<AssetStateReward> resourceRewards = actor.getRewards(aState, level);

			if(resourceRewards!=null){

				for(AssetStateReward resourceReward: resourceRewards){

					DbResource.Resource rewardRes = resourceReward.getDbResource().getResource();

					// The boost is a percentage applied with integer division. With quantity 10
					// and boost 25 this gives 10 + 250/100 = 12, while boost 5 adds nothing
					// (50/100 = 0).
					int rewardQuantity = resourceReward.quantity + (UserAsset.getBoost(rewardRes)*resourceReward.quantity)/100;

					TextureAsset rewardTxtAsset = rewardRes.getDooberTextureAsset();

					// The doober field is replaced for each reward, so only the last doober
					// created keeps its reference and gets the positioning calls at the end of
					// this method.
					doober = PopUpDooberWithDelay.getDoober( rewardTxtAsset, rewardRes, rewardQuantity, this );

					Map<Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
					resourcesDifference.put(rewardRes, rewardQuantity);

					Map<String, Object> params = new HashMap<String, Object>();
					ServerApi.takeAction(ServerAction.FEATURE_RESOURCE_UPDATE, actor, resourcesDifference, true, null, "explore");

					// store the resourcesDifference in the actual resources of the user i.e. add to the player's account.
					User.updateResourceCount(resourcesDifference);
				}
			}
			List<Float> probabilityList = new ArrayList<Float>();
			List<AssetStateRewardCollectable> collectableRewards = actor.getCollectableRewards( aState, level );
          	// The explored asset is removed from the actor before the collectable roll, which only
          	// needs the collectable list already fetched.
          	actor.removeExploredAsset();

			for(AssetStateRewardCollectable reward_collectable: collectableRewards){
				probabilityList.add(reward_collectable.getProbability());
			}

			// Picks one collectable entry using the listed probabilities. An index of -1 means
			// nothing is awarded, and only COLLECTIBLE reward types are granted below.
			int executableIndex = new DistributedProbabilityModel(probabilityList, false).getNextIndex();

			if(executableIndex != -1){

				AssetStateRewardCollectable reward_collectable = collectableRewards.get(executableIndex);
				RewardType rewardType = reward_collectable.getRewardType();

				if(rewardType.equals(RewardType.COLLECTIBLE)){

					Collectable collectable = (Collectable) reward_collectable.getReward();
					TextureAsset rewardTxtAsset = collectable.getDooberTextureAsset();

					doober = PopUpDooberWithDelay.getDoober( rewardTxtAsset, collectable, reward_collectable.quantity, this );

					User.addCollectableCount( collectable, reward_collectable.quantity, null, null );
				}
			}


			// The doober can still be null here when neither a resource reward nor a collectable
			// was created on this or any earlier call.
			if(doober != null){
				doober.setPopupDooberProperty();
				doober.SetInitialPosition( (int)x, (int)y );
			}


		}
	}
	private void addMines(){
		// Add the mines in the shuffled order read from the config.
		// This method should be called ONLY AFTER initAssets() method is called
		for (int i = 0; i < mineAssetsConfig.size(); i++) {
			// Entries of mineAssetsConfig index into minesAsset, so 0 is the intact crate texture
			// and 4 is the debris texture. A crate whose entry is 4 therefore starts as debris and
			// ignores clicks.
			minesAsset.get(mineAssetsConfig.get(i)).load();
			MineAsset image = new MineAsset(minesAsset.get(mineAssetsConfig.get(i)), i, mineAssetsConfig.get(i) == 4);
			image.scaleX = 0.85f;
			image.scaleY = .85f;
			image.x = Config.scale(positionList.get( i ).x);
			image.y = Config.scale(positionList.get( i ).y);

			container.addActor(image);
		}
		// The callout starts hidden and untouchable, and it is added last so it draws above every
		// crate.
		swordCallout.touchable = false;
		swordCallout.visible = false;
		container.addActor(swordCallout);
	}

	private void initAssets(){
		// create mine assets first:
		minesAsset.add(TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/bog_shelter/crate_state1.png", true));
		minesAsset.add(TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/bog_shelter/crate_state2.png", true));
		minesAsset.add(TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/bog_shelter/crate_state3.png", true));
		minesAsset.add(TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/bog_shelter/crate_state4.png", true));
		minesAsset.add(TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/bog_shelter/debris.png", true));
		Random random = UserAssetRenderer.random;
		// Gives three debris slots and nine intact crates. After the shuffle, the debris can land
		// on any three of the twelve positions.
		for (int i = 0; i < 12 ; i++) {
			if(i<3){
				// randomly add explored mines out of total mines
				mineAssetsConfig.add(4);
			}else{
				mineAssetsConfig.add(0);
			}
		} 
		Collections.shuffle(mineAssetsConfig);

		// sword click callout image
		swordCallout = new SwordAssetImage(TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/bog_shelter/new_callout_axe.png", 0, 0, Config.scale(78.0), Config.scale(82.0), true));	
	}

	public void initLayout(){
		// shelter title label
		Cell<Container> title = initTitleAndCloseButton( UiText.SHELTER_EXPLORATION.getText().toUpperCase(), skin.getStyle(LabelStyleName.BOLD_48_CUSTOM_WHITE), UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, true);
		// Cell 0 of the title container holds the title label, and these pads shift it right and
		// up. The close button cell is found by its widget name.
		title.getWidget().getCells().get(0).padTop( Config.scale(-5.0) ).padLeft( Config.scale(50.0) );
		title.getWidget().getCell(WidgetId.CLOSE_BUTTON.getName()).padTop( Config.scale(10.0) ).padRight( Config.scale(9.0) );

		Label.LabelStyle  descStyle = skin.getStyle( LabelStyleName.NORMAL_18_WHITE );

		descLabel = new Label( UiText.SHELTER_EXPLORATION_SUBTITLE1.getText(), descStyle );
		descLabel.setWrap( true );
		descLabel.setAlignment( 2, 1 );
		subtitleContainer.add( descLabel );
		// Centres the subtitle horizontally and places it 50 units above the unscaled height of
		// the mine background, just above the pane.
		subtitleContainer.x = (width - subtitleContainer.width )/2.0f;
		subtitleContainer.y = Config.scale(UiAsset.MINE_WINDOW_BACKGROUND.getHeight() + 50);
		addActor( subtitleContainer );

		// shelter background image
		initBackground();
	}

	public void initBackground(){
		container = new VerticalContainer( UiAsset.MINE_WINDOW_BACKGROUND, WidgetId.MINE_EXPLORATION_POPUP );
		// The pane is centred horizontally and sits 30 scaled units above the popup bottom. Its
		// clicks are routed back to this popup's click method.
		container.x = (width - container.width)/2.0f;
		container.y = Config.scale(30.0);
		addActor( container );
		container.setListener(this);

	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	@Override
	public void click( WidgetId widgetId ) {
		switch( widgetId )
		{
		case CLOSE_BUTTON:
			// Counts the intact crates left when the popup closes. For example, five intact crates
			// give the payload "5crates", and none gives "0 crates".
			allDebris = true;
			List<Actor> actors =  container.getActors();
			int numCrates = 0;
			for(Actor actor : actors){
				if(actor instanceof MineAsset){
					if(!((MineAsset) actor).isDebris){
						allDebris = false;
						numCrates ++;
					}
				}
			}
			
			String biStr = "0 crates";
			if(!allDebris){
				biStr = numCrates+"crates";
			}
			
			// The payload is attached and stash receives true only when a quest is active on the
			// actor.
			if(ExpansionHandler.isQuestActivatedOnActor(actor)){
				setEventPayloadOnClose(biStr);
				stash( true );
			}else{
				stash( false );
			}			
			break;
		default:
			break;
		}
	}

	public boolean isValidMineActor(Actor actor) {
		// True only for a non-null MineAsset that is not yet debris.
		return !(actor == null || !(actor instanceof MineAsset) || (((MineAsset)actor).isDebris));
	}

	/**
	 *  @return true if emitter currently show up
	 */
	public  boolean isParticleEmitterShowing() {
		List<Actor> actors =  container.getActors();
		for(Actor actor : actors){
			if(actor instanceof MineAsset){
				if(((MineAsset) actor).emittershowingup){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		super.touchDown(x, y, pointer);
		// Keeps the last touch point and returns true, so the popup consumes every touch that
		// reaches it.
		touchDownLocation.set( x, y );
		return true;
	}

	@Override
	public void attach(Actor actor, RelativePosition position){
		super.attach(actor, position);
	}

	@Override
	public void completed(Action action) {
	}

	/**
	 * An image for one crate slot. Its timer, driven by act, swaps textures and finishes the
	 * break.
	 */
	private class MineAsset extends TextureAssetImage implements ClickListener{
		int position = 0;
		public boolean isDebris=false;
		private float emitterStartTime = 0;
		particleEmitter emitter = null;
		/**
		 * Set when the dust emitter starts and cleared after the four-second break sequence, and
		 * it gates the timer in act.
		 */
		private boolean emittershowingup;

		public MineAsset(TextureAsset asset, int position, boolean isDebris) {
			super(asset, null, true, Scaling.stretch, 1, WidgetId.MINE_ASSET.setSuffix( ""+position).getName() );
			this.position = position;
			this.isDebris = isDebris;
			setClickListener( this );
		}

		@Override
		public void click(Actor actor, float x, float y) {
			// Debris never reacts, and no crate reacts while another crate is animating, so only
			// one crate can break at a time.
			if(isDebris || isParticleEmitterShowing()){
				return;
			}

			// Reached on the second click of the same crate, or through the callout, whose click
			// forwards here. When JamPopup.show returns true, nothing else happens, and the crate
			// stays selected.
			if(swordCallout.getMineAsset() == this){
				// show jam pop up when clicked the second time
				if(JamPopup.show( MineExplorationPopup.this.actor.userAsset.getAsset(), res, quantity, JamPopupSource.EXPLORATION_TASK, "", "", false)){
				}
				else{
					emitterStartTime = 0;
					emittershowingup = true;
					// The emitter's position from the constructor is overwritten on the next two
					// lines with the crate's own origin.
					emitter = new particleEmitter( this.x - Config.scale(280.0), this.y - Config.scale(100.0), Config.scale(50.0), 0, 0, "particle_effects/mine/dust_large", "particle_effects/mine");
					emitter.x = this.x;
					emitter.y = this.y;

					container.addActor(emitter);
					swordCallout.deactivate();
				}

			}
			else{
				/*
				 * mark the current mine as active and start showing 
				 * callout
				 */
				if(!isDebris && !exploredAsset) {
					swordCallout.setMineAsset(this);
				}
			}
		}

		@Override
		public void act(float delta) {
			if(emittershowingup){
				emitterStartTime += delta;
			}
			// The checks are cumulative and run every frame, so the last one that passes decides
			// the texture. At 2.5 seconds, state 1 and then state 2 are set, and state 2 is shown.
			if(emitterStartTime>1){
				setAsset(minesAsset.get(1));
			}
			if(emitterStartTime>2){
				setAsset(minesAsset.get(2));
			}
			if(emitterStartTime>3){
				setAsset(minesAsset.get(3));
			}
			// After four seconds the crate becomes debris and the emitter and timer are reset. The
			// cost is then charged as a negative difference, so a quantity of 5 is sent as -5,
			// both to the server and to the local counts.
			if(emitterStartTime>4){
				setAsset(minesAsset.get(4));
				isDebris = true;
				emitter.remove();
				emitterStartTime = 0;
				emittershowingup = false;
				Map<DbResource.Resource, Integer> resDiff = User.getNewResourceDifferenceMap();
				resDiff.put(res, quantity*-1);
				ServerApi.takeAction(ServerAction.INVEST, actor, resDiff, true, null, "explore");
				User.updateResourceCount( resDiff );
				// produceAsset is only tried while no asset has been explored, and it flags the
				// first success.
				if(!exploredAsset && actor.produceAsset()){
					exploredAsset = true;
				}
				if(exploredAsset){
					UserAsset uasset = actor.getExploredUserAsset();
					// Uses tile 1 of the explored asset's first state as the image to show. The
					// placeholder texture is loaded when that texture fails to load.
					TextureAsset asset = uasset.getAsset().getFirstState().getTiledAsset(1);
					asset.load();
					if(!asset.isLoaded()){
						asset = TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + "ui/exploration_mine/placeholder_market.png",false);
						asset.load();
					}
					// This sets the scale of this crate image itself, and only when running at
					// high resolution without fluid stage and the chosen texture is outside the UI
					// asset path.
					if(Config.HIGH_RESOLUTION && !Config.FLUIDSTAGE_HIGH_RESOLUTION && !asset.fileName.contains(Config.UI_ASSET_PATH_PREFIX)) {
						scaleY = scaleX = Config.RES_SCALE;
					}

					// The rotating image and the rewards both appear at the crate's centre,
					// lowered by 10 scaled units.
					PopUp.addRotatingImage(container, 0.25f, 
							x + width/2, y + height/2 - Config.scale(10.0));

					showRewards(x+width/2, y+height/2 - Config.scale(10.0));
				}else{
					descLabel.setText(UiText.SHELTER_EXPLORATION_SUBTITLE2.getText());
				}

				// check if this is the last crate being destroyed
				List<Actor> actors =  container.getActors();
				int cratesLeft = 0;
				for(Actor mineActors : actors){
					if(mineActors instanceof MineAsset){
						if(!((MineAsset) mineActors).isDebris){
							cratesLeft++;
						}
					}
				}
				lastCrateLeft = cratesLeft == 1 ? true:false;
				allDebris = cratesLeft == 0 ? true:false;
			}
			super.act(delta);
		}
	}

	/**
	 * One callout shared by all crates. It marks the selected crate and forwards its own clicks to
	 * that crate.
	 */
	private class SwordAssetImage extends TextureAssetImage implements ClickListener {
		MineAsset mineAsset;
		TextureAsset asset = null;

		public SwordAssetImage( GameAssetManager.TextureAsset asset ) {
			super( asset, null,  true, Scaling.stretch, 1,  WidgetId.MINE_CALLOUT.getName() );
			this.setClickListener( this );
		}

		public void setMineAsset(MineAsset mineAsset) {
			this.mineAsset = mineAsset;
			// Centres the callout horizontally over the crate and sets its bottom 35 scaled units
			// below the crate's top edge, then shows it.
			this.x = this.mineAsset.x + (this.mineAsset.width - width)/2.0f;
			this.y = this.mineAsset.y + this.mineAsset.height -Config.scale(35.0);
			activate();
		}
		public MineAsset getMineAsset(){
			return mineAsset;
		}

		@Override
		public void click(Actor actor, float x, float y) {
			// Before any crate has been selected, clicks on the callout are ignored.
			if(mineAsset != null)
			{
				mineAsset.click(actor,x,y);
			}
		}
		public void activate() {
			this.touchable = true;
			this.visible = true;
		}

		public void deactivate() {
			this.touchable = false;
			this.visible = false;
		}
		@Override
		public void act(float delta) {
			super.act(delta);
		}
		

	}

	/**
	 * Drops the stored popup so the next getPopup call builds a new one.
	 */
	public static void disposeOnFinish() {
		instance = null;	
	}
}
