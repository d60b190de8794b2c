/*
 * Builds the intro popup for the memory mini-game and handles its start and close actions. The
 * constructor parses the play cost parameter, written as "resource:amount", into costString and
 * actualCost. It then lays out a title, a three-point description column, an illustrative tile
 * grid and a six-round table of chests and top rewards, with a start button that shows the cost.
 * click either closes the popup and releases assets, or checks the player's resources, deducts the
 * cost locally and on the server, and opens MemoryGameMainPopUp with the same uiResource. The
 * static checkandActivate sets up the HUD icon and pivot popup when the game is enabled.
 */
package com.draviria.animaltown.minigame.memory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.sound.SoundConfig;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.SpeedUpPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryGameIntroPopUp extends GenericMiniGamePopup{
	
	/**
	 * Static, so every instance shares it; it is reset only when a popup is built with
	 * isFirstTime, and later popups keep the same value for the "session_id" sent with the start
	 * purchase.
	 */
	public static Long sessionId  = 0L;
	VerticalContainer descContainer;
	Container labelContainer;
	Container mainContainer;
	Container resourceContainer;
	Label titleLabel;
	MemoryGameUIResource uiResource;
	/**
	 * Two parts of the cost parameter after splitting on ":"; index 0 is the resource id used for
	 * lookups and icon choice, index 1 the amount.
	 */
	String[] costString ;
	int actualCost;
	private String mini_game_id;
	private String mini_game_source;

	public MemoryGameIntroPopUp(WidgetId widgetId, MemoryGameUIResource uiResource, final String miniGameId, final String miniGameSource, boolean isFirstTime) {
		super(UiAsset.BACKGROUND_FULLSCREEN, widgetId, miniGameId, miniGameSource);
		this.uiResource = uiResource;
		if (isFirstTime)
			sessionId  = Utility.getCurrentEpochTime();
		// The parameter must contain a ":" and a numeric second part, or construction throws; for
		// example "x:25" gives costString {"x","25"} and actualCost 25.
		costString = GameParameter.memoryMiniGamePlayingCost.split(":");
		actualCost = Integer.parseInt(costString[1]);
		mini_game_id = miniGameId;
		mini_game_source = miniGameSource;
		// Runs last because the layout reads uiResource, costString and actualCost, which must
		// already be set.
		initializeContents();
	}
	
	private void initializeContents(){
		initTitleAndCloseButton(UiText.MEMORY_INTRO_POPUP_TITLE.getText(), Config.scale(395), (int)this.width,
				uiResource.getUiAsset(MemoryGameConfig.CLOSE_BUTTON_SQUARE), 
				uiResource.getUiAsset(MemoryGameConfig.CLOSE_BUTTON_SQUARE_H), 
				uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_INTRO_TITLE_LABEL_STYLE), true);
		
		Image mainBrownBg = new Image(UiAsset.INSET_NINE_PATCH_IMAGE.getTextureRegion());
		mainBrownBg.width = Config.scale(753);
		mainBrownBg.height =  Config.scale(325);
		mainContainer = new Container((int)mainBrownBg.width,(int)mainBrownBg.height);
		// Centred horizontally; dividing by 2.3 rather than 2 places it below centre, e.g. height
		// 600 and container 325 gives y of about 119.6 instead of 137.5.
		mainContainer.x = (this.width - mainContainer.width)/2;
		mainContainer.y = (this.height - mainContainer.height)/2.3f;
		this.addActor(mainContainer);
		// Added as a plain actor before any table cells, so the background is drawn beneath the
		// columns and is not part of the table layout.
		mainContainer.addActor(mainBrownBg);
		
		// The call order fixes the column order in mainContainer: description, then tile grid,
		// then round table.
		addDescription();
		createGrid();
		
		
		UiAsset costButton;
		UiAsset costButton_h;
		// Matches the cost resource id case-insensitively against the configured resource names to
		// pick the icon on the start button; any other id, RESOURCE_3 included, falls back to the
		// resource 1 icon.
		if(costString[0].toLowerCase().equals(MemoryGameConfig.RESOURCE_1_NAME.getValue().toString().toLowerCase())){
			costButton = uiResource.getUiAsset(MemoryGameConfig.RESOURCE1_BUTTON);
			costButton_h = uiResource.getUiAsset(MemoryGameConfig.RESOURCE1_BUTTON_H);
		}
		else if(costString[0].toLowerCase().equals(MemoryGameConfig.RESOURCE_2_NAME.getValue().toString().toLowerCase())){
			costButton = uiResource.getUiAsset(MemoryGameConfig.RESOURCE2_BUTTON);
			costButton_h = uiResource.getUiAsset(MemoryGameConfig.RESOURCE2_BUTTON_H);
		}
		else if(costString[0].toLowerCase().equals(MemoryGameConfig.RESOURCE_4_NAME.getValue().toString().toLowerCase())){
			costButton = uiResource.getUiAsset(MemoryGameConfig.RESOURCE4_BUTTON);
			costButton_h = uiResource.getUiAsset(MemoryGameConfig.RESOURCE4_BUTTON_H);
		}
		else
		{
			costButton = uiResource.getUiAsset(MemoryGameConfig.RESOURCE1_BUTTON);
			costButton_h = uiResource.getUiAsset(MemoryGameConfig.RESOURCE1_BUTTON_H);
		}
		// The popup itself is passed as the listener, so pressing this button reaches click with
		// YES_BUTTON; the sub-label shows actualCost.
		Cell<CompositeButton> cellButton = this.add(new CompositeButton(ButtonSize.LARGE,
				uiResource.getUiAsset(MemoryGameConfig.MEMORY_INTRO_START_BUTTON),
				uiResource.getUiAsset(MemoryGameConfig.MEMORY_INTRO_START_BUTTON_H),
				uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_INTRO_START_BUTTON_LABEL_STYLE),
				costButton,
				costButton_h,
				uiResource.getTextButtonStyleName(MemoryGameConfig.MEMORY_INTRO_START_BUTTON_STYLE),
				WidgetId.YES_BUTTON, WidgetId.MEMORY_GAME_START_LABEL, "" + actualCost, UiText.START.getText(),this
				)).padBottom(Config.scale(10));
		// A negative left pad pulls the "Start" label left, clear of the cost icon on the
		// sub-button.
		cellButton.getWidget().getMainLabel().padLeft(Config.scale(-100)).padTop(Config.scale(0));
		((Button) cellButton.getWidget().getSubButtonCell().getWidget()).padLeft(Config.scale(20));
	}


	private void addDescription() {
		this.descContainer = new VerticalContainer();
		int cellWidth = Config.scale(245);
		// 1 = center alignment
		descContainer.align(1);
		Label.LabelStyle lstyle = KiwiGame.getSkin().getStyle(uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_INTRO_DESC_LABEL_STYLE_NEW));
		
		labelContainer = new Container();
		Label label = new Label("1)", lstyle, POPUP_TITLE);
		label = new Label("1. " + UiText.MEMORY_INTRO_DESC_1_LABEL.getText(), lstyle, POPUP_TITLE);
		// Wrapping only works because the cell below gives the label a fixed width of cellWidth.
		label.setWrap(true);
		labelContainer.add(label).width(cellWidth).padLeft(Config.scale(4)).padBottom(Config.scale(12));
		descContainer.add(labelContainer);
		
		labelContainer = new Container();
		label = new Label("2)", lstyle, POPUP_TITLE);
		// The description text uses "@" as a separator, which is shown as a space.
		label = new Label("2. " + UiText.MEMORY_INTRO_DESC_2_LABEL.getText().replaceAll("@", " "), lstyle, POPUP_TITLE);
		label.setWrap(true);
		labelContainer.add(label).width(cellWidth).padLeft(Config.scale(4)).padBottom(Config.scale(12));
		descContainer.add(labelContainer);
		
		labelContainer = new Container();
		label = new Label("3)", lstyle, POPUP_TITLE);
		label = new Label("3. " + UiText.MEMORY_INTRO_DESC_3_LABEL.getText(), lstyle, POPUP_TITLE);
		label.setWrap(true);
		labelContainer.add(label).width(cellWidth).padLeft(Config.scale(4)).padBottom(Config.scale(12));
		descContainer.add(labelContainer);
		
		mainContainer.add(descContainer);
	}

	private void createGrid() {
		Container gridContainer;
		resourceContainer = new Container();
		// Fixed size so the illustrative grid occupies a stable middle column regardless of its
		// image sizes.
		resourceContainer.setDimensions(Config.scale(130), Config.scale(255));
		
		gridContainer = new Container();
		
		Container arrowContainer = new Container();
		arrowContainer.addImage(uiResource.getUiAsset(MemoryGameConfig.DIRECTION_ARROW));
		arrowContainer.addImage(uiResource.getUiAsset(MemoryGameConfig.DIRECTION_ARROW));
		// The arrow row spans three columns so it sits above the tile images below it.
		gridContainer.add(arrowContainer).colspan(3).padTop(Config.scale(-50));
		gridContainer.row();
		
		Container desc2GridContainer = new Container();
		desc2GridContainer.addImage(uiResource.getUiAsset(MemoryGameConfig.SMALL_TILE_DESC1)).space(0, 0, 0, 25);
		gridContainer.add(desc2GridContainer).align(2).padTop(Config.scale(-10));
		gridContainer.row();
		
		Container desc3GridContainer = new Container();
		desc3GridContainer.addImage(uiResource.getUiAsset(MemoryGameConfig.SMALL_TILE_DESC2)).space(0, 0, 0, 25);
		gridContainer.add(desc3GridContainer).padTop(Config.scale(15));
		gridContainer.row();
		
		Container desc4GridContainer = new Container();
		desc4GridContainer.addImage(uiResource.getUiAsset(MemoryGameConfig.SMALL_TILE_DESC3)).space(0, 0, 0, 5);
		gridContainer.add(desc4GridContainer).padTop(Config.scale(15));

		
		resourceContainer.add(gridContainer).expand().padLeft(Config.scale(-30));
				
		
		mainContainer.add(resourceContainer).space(10);
		
		
		Container roundInfoContainer = new Container();
		UiAsset grid_bg = uiResource.getUiAsset(MemoryGameConfig.GRID);
		Label.LabelStyle gridTitleStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE);
		roundInfoContainer.addImage(grid_bg);
		// A negative left pad equal to the image width draws each header label over the grid image
		// just added, so image and text share one cell slot.
		roundInfoContainer.addLabel("Round", gridTitleStyle).padLeft(-grid_bg.getWidth());
		roundInfoContainer.addImage(grid_bg);
		roundInfoContainer.addLabel("Chest", gridTitleStyle).padLeft(-grid_bg.getWidth());
		roundInfoContainer.addImage(grid_bg);
		roundInfoContainer.addLabel("Max Win", gridTitleStyle).padLeft(-grid_bg.getWidth());
		Label.LabelStyle gridCellStyle = KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE);
		
		Container bgContainer = new Container();
		bgContainer.addImage(uiResource.getUiAsset(MemoryGameConfig.GRID_BGS)).space(0,0,0,0);
		// Absolute position inside mainContainer, outside its table, so the grid backdrop lines up
		// behind the round table.
		bgContainer.x = Config.scale(575);
		bgContainer.y = Config.scale(157);
		mainContainer.addActor(bgContainer);
		
		// Must not exceed 6: getChestImage only knows rounds 1 to 6 and returns null for any other
		// round.
		int totalRows = 6;
		for(int i=1; i<=totalRows ; i++){
			roundInfoContainer.row();
			roundInfoContainer.addImage(grid_bg);
			// The extra -15 shifts the round number a little further left than the header labels.
			roundInfoContainer.addLabel("" + i, gridCellStyle).padLeft(-grid_bg.getWidth() + Config.scale(-15));
			roundInfoContainer.addImage(grid_bg);
			
			TextureAssetImage chestAsset = getChestImage(i);
			roundInfoContainer.add(chestAsset).padLeft(-grid_bg.getWidth()).height(Config.scale(25)).width(Config.scale(39));
			
			
			FeatureReward maxFeatureReward = getMaxFeatureReward(i);
			Container maxRewardContainer = new Container(grid_bg);
			GameAssetManager.TextureAsset textureAsset = null;
			// The reward id is first looked up as a DbResource; if that throws for any reason it
			// is looked up as a Collectable, and a failure there propagates out of the layout.
			try{
				textureAsset = DbResource.findById(maxFeatureReward.reward).getDooberTextureAsset();
			}
			catch(Exception e){
				textureAsset= Collectable.findById(maxFeatureReward.reward).getDooberTextureAsset();
			}
			UiAsset maxRewardIcon = new UiAsset(textureAsset);
			maxRewardContainer.addImage(maxRewardIcon).width(Config.scale(30)).height(Config.scale(30)).padLeft(Config.scale(15));
			// expand lets the quantity take the remaining width of the cell beside the 30-pixel
			// icon.
			maxRewardContainer.addLabel(maxFeatureReward.quantity + "", gridCellStyle).expand();
			roundInfoContainer.add(maxRewardContainer);
			
			
		}
		
		mainContainer.add(roundInfoContainer);
	}
	
	/**
	 * Picks the "axe" reward with the highest quantity, where <= makes a later entry win ties;
	 * with no axe it returns the first reward. For example [axe 2, wood 10, axe 5] gives axe 5,
	 * while [wood 10, stone 3] gives wood 10. An empty list makes get(0) throw.
	 */
	public FeatureReward getMaxFeatureReward(int round){
		java.util.List<FeatureReward> featureRewards = getRewards(round);
		FeatureReward FR = null;
		for(FeatureReward featureReward: featureRewards){
			if ((FR == null || FR.quantity <= featureReward.quantity) && featureReward.reward.equals("axe")){
				FR = featureReward;
			}
		}
		
		if (FR == null){
			FR = featureRewards.get(0);
		}
		return FR;
	}
	
	public static java.util.List<FeatureReward> getRewards(int round){
		// The round number is appended to the key, so round 3 reads the rewards for
		// "memory_mini_game_round_3".
		return AssetHelper.getFeaturedRewards("memory_mini_game_round_" + round);
	}
	
	/**
	 * Maps rounds 1 to 6 to chest tiers from wood to ebony; any other round yields null.
	 */
	private TextureAssetImage getChestImage(int round) {
		TextureAssetImage image;
		switch(round){
		case 1:
			image = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_WOOD));
			break;
		case 2:
			image = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_BRONZE));
			break;
		case 3:
			image = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_SILVER));
			break;
		case 4:
			image = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_GOLD));
			break;
		case 5:
			image = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_PLATINUM));
			break;
		case 6:
			image = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.TREASURE_CHEST_EBONY));
			break;
		default:
			image = null;
			break;
		}
		return image;
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
		// Registers the used-tile and four resource textures as needed by this popup; the close
		// branch of click releases exactly these five.
		setRequiredAsset(uiResource.getUiAsset(MemoryGameConfig.TILE_USED).getAsset()
				, uiResource.getUiAsset(MemoryGameConfig.RESOURCE1).getAsset()
				, uiResource.getUiAsset(MemoryGameConfig.RESOURCE2).getAsset()
				, uiResource.getUiAsset(MemoryGameConfig.RESOURCE3).getAsset()
				, uiResource.getUiAsset(MemoryGameConfig.RESOURCE4).getAsset()
				);
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
			case CLOSE_BUTTON: {
				SoundManager.pauseMiniGameSound(Config.MiniGameName.MEMORY_GAME, true, true);
				// Stashing comes before the five textures are released, so the popup stops showing
				// before they are removed.
				stash(false);
				// Disposing assets which was added to be disposed on popup exit
				uiResource.getUiAsset(MemoryGameConfig.TILE_USED).getAsset().removeFromInDisposableAsset();
				uiResource.getUiAsset(MemoryGameConfig.RESOURCE1).getAsset().removeFromInDisposableAsset();
				uiResource.getUiAsset(MemoryGameConfig.RESOURCE2).getAsset().removeFromInDisposableAsset();
				uiResource.getUiAsset(MemoryGameConfig.RESOURCE3).getAsset().removeFromInDisposableAsset();
				uiResource.getUiAsset(MemoryGameConfig.RESOURCE4).getAsset().removeFromInDisposableAsset();				
				break;
			}
			case YES_BUTTON: {
				// The cost resource is looked up again from costString[0]; the check is a strict
				// less-than, so owning exactly actualCost is enough to start.
				int userResourcesCount = User.getResourceCount(DbResource.findById(costString[0]).getResource());
				if (userResourcesCount < actualCost) {
					Gdx.app.debug(SpeedUpPopup.class.getName(), "\n Don't have enough resources");
					// The JamPopup is opened for the missing amount, and the early return leaves
					// this popup open and charges nothing.
					JamPopup.show(null, DbResource.findById(costString[0]).getResource(), actualCost, JamPopup.JamPopupSource.MEMORY_GAME_START, "", "");
					return;
				}
				SoundManager.resumeMiniGameSound(Config.MiniGameName.MEMORY_GAME, true, true);
				SoundManager.play(SoundConfig.SoundName.LIGHTNING_POWER_UP);
				
				Map<String, String> extraParams = new HashMap<String, String>();
				extraParams.put("session_id", sessionId + "");
				extraParams.put("category", "minigame");
				extraParams.put("minigame_id", "memory_game");
				extraParams.put("minigame_source", mini_game_source);
				
				// The map records the change as a negative amount, e.g. a cost of 25 stores -25
				// for the cost resource.
				Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
				int quantity = -actualCost;
				DbResource.Resource resource = DbResource.findById(costString[0]).getResource();
				resourcesDifference.put(resource, quantity);
				if (resourcesDifference.size() > 0){
					// The local count is updated first, the same map is then sent to the server as
					// an "invest" exchange, and the HUD is refreshed last so it shows the new
					// total.
					User.updateResourceCount(resourcesDifference);
					ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resourcesDifference, "invest", extraParams, true);
					KiwiGame.uiStage.updateResources();
				}
				
				stash(false);
				// The main game popup receives the same uiResource and mini-game id and source, so
				// the assets this popup loaded stay available to it.
				PopupGroup.addPopUp(new MemoryGameMainPopUp(WidgetId.MG_MEMORY_GAME_POPUP, uiResource, mini_game_id, mini_game_source));
				break;
			}
			default: {
				break;
			}
			
		}
		
	}	
	
	/**
	 * Runs only when SaleSystem reports the mini-game as on and the XP level is above 3, that is
	 * level 4 or higher.
	 */
	public static void checkandActivate(){
		if (SaleSystem.isMiniGameOn()){
			if(User.getLevel(DbResource.Resource.XP) > 3){
				MemoryGameUIResource uiResource = new MemoryGameUIResource();
				// The HUD icon is built through its class and constructor argument types, with one
				// MemoryGameUIResource shared by the icon and the pivot popup.
				KiwiGame.uiStage.initializeHudInUIThread(MemoryGameHUDIcon.class, new Class<?>[]{MemoryGameUIResource.class}, new Object[]{uiResource});
				ArrayList<Object> args = new ArrayList<Object>();
				// The arguments are passed to the pivot popup in order: widget id first, then
				// uiResource.
				args.add(WidgetId.MG_MEMORY_GAME_PIVOT_POPUP);
				args.add(uiResource);
				PopupGroup.getInstance().schedulePopUp(MemoryGamePivotPopUp.class, args);
			}
		}
	}

}
