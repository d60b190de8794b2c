/*
 * Runs a memory mini-game popup in which each round hides treasures in a grid, shows them briefly,
 * hides them again and lets the player click to find them. The constructor builds the board and
 * side panel, and createPuzzle then lays out one round. act drives every timed step through
 * boolean phase flags and one shared timer: the 3-2-1 countdown, the reveal, the hide, the round
 * end and game over. The click listener counts hits and misses. Once all treasures are found or
 * the miss limit is reached, it hands control back to act, which calls nextPuzzleOrEnd to build
 * the next grid or show the finished or failed screen before the rewards popup. The static
 * allowActToExecute is cleared when the cancel popup opens, which halts every timed phase.
 */
package com.draviria.animaltown.minigame.memory;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.Repeat;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.sound.SoundConfig;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.Label3D;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MemoryGameMainPopUp extends GenericMiniGamePopup {
	/**
	 * Phase flags read by act. Each phase waits on the shared timer, then clears its own flag and
	 * sets the next one, so in normal play only one is active at a time.
	 */
	private boolean WaitToshowAllBlackTiles,show1,show2,show3,showGo,showAnimationNewRound,waitforFinishGame,showBlackTilesAfterCountdown,gameOver,showLabel,WaitforStartGame;
	MemoryGameUIResource uiResource;
	private String mini_game_id, mini_game_source;
	/**
	 * Single timer shared by all phases in act. Each phase keeps the remainder with %=, so
	 * overshoot carries into the next phase instead of being dropped.
	 */
	private float animation;
	/**
	 * Cell indices holding a treasure in the current round; its size is the number of hits that
	 * ends the round.
	 */
	private ArrayList<Integer> answerListMap;
	public int clickedIndex;
	/**
	 * blockDimension is the tile side, chosen from the row count. userLevel is the key into
	 * memoryMap. Treasures per round are userLevel + valueAddedToUserLavel. gridsPlayed is the
	 * 1-based current round and is lowered by one when the round is lost.
	 */
	private int blockDimension, userLevel, valueAddedToUserLavel, totalCorrect,totalWrongs,gridsPlayed,totalWrongAllowed;
	/**
	 * eachBlockAsGroup[i] wraps only givenSquares[i], so flipButton can scale the wrapper about
	 * the tile centre.
	 */
	private Group[] eachBlockAsGroup;
	private MemoryBlock[] givenSquares;
	private Label foundTreasures, totalTreasureToBeFound;
	Label nextRoundLabel;
	private Container  treasureCounterContainer;
	public boolean allowClicking,singleReward, keepPlayingGame;
	private HashMap<Integer, String> memoryMap;
	private VerticalContainer outerContainer, roundMarkerContainer, treasureChestContainer;
	private Container roundAndChestHolderContainer;
	Image countDown3, countDown2, countDown1,countDownGo,finishedImg;
	Label3D titleLabel;
	/**
	 * Pool of cell indices that is shuffled to pick treasures. disposePuzzle must empty it between
	 * rounds because createPuzzle appends to it.
	 */
	List<Integer> totalSpace;
	private String[] size;
	protected Group uiGroup;
	/**
	 * Static gate checked by every phase in act. The close button clears it before showing the
	 * cancel popup, so no timer advances meanwhile.
	 */
	public static boolean allowActToExecute;
	UiAsset BG_TILE;
	Group flareGroupWhite,flareGroupRed;
	Container itemContainer;
	/**
	 * Direction values for nextPuzzleOrEnd, compared with ==. The constructor sets NEXT to true
	 * and PREVIOUS to false.
	 */
	private boolean NEXT,PREVIOUS;
	/**
	 * Acts only while allowClicking is set, which happens when a flip's grow step finishes. A hit
	 * flips the tile and counts toward answerListMap.size(). A miss lays the wrong-block image
	 * over the tile and counts toward totalWrongAllowed. Either way the tile is made untouchable,
	 * so it cannot be counted twice.
	 */
	ClickListener numberClickListener = new ClickListener() {
		public void click(Actor actor, float arg1, float arg2) {
			if (allowClicking){
				MemoryBlock button = (MemoryBlock) actor;
				button.setChecked(true);
				clickedIndex = button.getIndex();
				MemoryBlock.showReward = true;
				if (givenSquares[clickedIndex].isAnswerSquare()) {
					flipButton(eachBlockAsGroup[clickedIndex]);
					button.setChecked(true);
					button.touchable = false;
					SoundManager.play(SoundConfig.SoundName.DOOBER_DROP);
					totalCorrect++;
					foundTreasures.setText("" + totalCorrect);
					if (totalCorrect == answerListMap.size()) {
						stopUserFromClicking();
					}
				} else {
					// The wrong-block image is sized to the full tile, and the tile's first child
					// is hidden beneath it.
					Image resourceImage = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.WRONG_BLOCK_IMAGE));
					uiResource.getUiAsset(MemoryGameConfig.WRONG_BLOCK_IMAGE).getAsset().setAsInDisposableAsset();
					resourceImage.width = blockDimension;
					resourceImage.height = blockDimension;
					button.addActor(resourceImage);
					button.getActors().get(0).visible = false;
					flipButton(eachBlockAsGroup[clickedIndex]);
					button.setChecked(true);
					button.touchable = false;
					SoundManager.play(SoundConfig.SoundName.MATCH_FAIL);
					totalWrongs++;
					// Reaching the miss limit of 3 ends the game. keepPlayingGame false sends
					// nextPuzzleOrEnd to the failure screen, and gridsPlayed drops by one, so the
					// lost round is not passed to the rewards popup or highlighted in the side
					// panel.
					if (totalWrongs==totalWrongAllowed){
						keepPlayingGame=false;
						gridsPlayed--;
						stopUserFromClicking();
					}
				}
			}
		}
	};

	/**
	 * Completion listener for the grow half of flipButton; it is the only place that turns
	 * clicking back on after startRound switched it off.
	 */
	OnActionCompleted showActionCompleted = new OnActionCompleted() {
		@Override
		public void completed(Action action) {
			allowClicking = true;
		}
	};

	public MemoryGameMainPopUp(WidgetId widgetId, MemoryGameUIResource uiResource, String mini_game_id,
			String mini_game_source) {
		super(UiAsset.BACKGROUND_FULLSCREEN, widgetId, mini_game_id, mini_game_source);
		this.uiResource = uiResource;
		this.mini_game_id = mini_game_id;
		this.mini_game_source = mini_game_source;
		NEXT=true;PREVIOUS=false;
		allowActToExecute=true;
		// Created before initializeBackground, because that method positions the label and adds it
		// to the board.
		nextRoundLabel= new Label("", KiwiGame.getSkin().getStyle(uiResource.getLabelStyleName(MemoryGameConfig.NEXT_GAME_TILE_TEXT_LABEL_NAME)),"Next Round");
		// Must exist before initializeBackground puts it inside itemContainer. Tiles are later
		// added here, so they are placed relative to the board.
		uiGroup = new Group();
		initializeBackground();
		// With x and y both starting at 3, the loop below yields levels 1 to 8 as "3,3", "3,4",
		// "4,4", "4,5", "5,5", "5,6", "6,6", "6,7", so columns are never fewer than rows.
		int y = 3, x = y;
		totalCorrect = 0;totalWrongs=0;gridsPlayed=0;totalWrongAllowed=3;
		memoryMap = new HashMap<Integer, String>();
		totalSpace = new ArrayList<Integer>();
		// level -> grid size "rows,columns", growing alternately in columns and rows
		for (int i = 1; i < 9; i++) {
			memoryMap.put(i, x + "," + y);
			if (i % 2 == 0)
				x++;
			else
				y++;
		}
		// The starting grid is read as "rows,columns". userLevel is rows + columns − 5, which
		// matches the table key; for example "3,4" gives 2, and memoryMap.get(2) is "3,4".
		size = GameParameter.memoryMiniGameStartingGrid.split(",");
		userLevel = Integer.parseInt(size[0]) + Integer.parseInt(size[1])-5;
		// Treasures per round are userLevel + 2. Level 1 (9 cells) hides 3; level 8 (42 cells)
		// hides 10.
		valueAddedToUserLavel=2;

		// The first round passes isFirstTimePlay as true, so it opens with the countdown. It must
		// follow initializeBackground, because createPuzzle writes to foundTreasures,
		// outerContainer and itemContainer.
		createPuzzle(userLevel, true);
		
	}

	/**
	 * Builds the title bar and the brown board, nests uiGroup and the side panel inside
	 * itemContainer, places the hidden next-round label near the board centre and registers the
	 * countdown, wrong-block and end images as required assets.
	 */
	private void initializeBackground() {
		GameStack titleStack = initTitleAndCloseButton(UiText.MEMORY_GAME_POPUP_TITLE.getText(), Config.scale(395),
				(int) width, uiResource.getUiAsset(MemoryGameConfig.CLOSE_BUTTON_SQUARE),
				uiResource.getUiAsset(MemoryGameConfig.CLOSE_BUTTON_SQUARE_H),
				uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_INTRO_TITLE_LABEL_STYLE), true);
		titleLabel = (Label3D) titleStack.findActor(POPUP_TITLE);
		Image mainBrownBg = new Image(UiAsset.INSET_NINE_PATCH_IMAGE.getTextureRegion());
		mainBrownBg.width = Config.scale(757);
		mainBrownBg.height = Config.scale(380);

		itemContainer = new Container((int) mainBrownBg.width, (int) mainBrownBg.height);
		itemContainer.x = (width - itemContainer.width) / 2;
		// The board is centred horizontally and sits one sixth of the free vertical space up, plus
		// 15 scaled units.
		itemContainer.y = ((height - itemContainer.height) / 6) + Config.scale(15);
		itemContainer.addActor(mainBrownBg);
		itemContainer.addActor(uiGroup);
		addActor(itemContainer);
		
		
		initializeSideContainer();
		nextRoundLabel.setAlignment(1);
		nextRoundLabel.x = (itemContainer.width)/2-Config.scale(10);
		nextRoundLabel.y = (itemContainer.height)/2;
		itemContainer.addActor(nextRoundLabel);
		nextRoundLabel.visible=false;
		setRequiredAsset(uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_3).getAsset());
		setRequiredAsset(uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_2).getAsset());
		setRequiredAsset(uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_1).getAsset());
		setRequiredAsset(uiResource.getUiAsset(MemoryGameConfig.WRONG_BLOCK_IMAGE).getAsset());
		setRequiredAsset(uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_FINISHED).getAsset());
		setRequiredAsset(uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_END).getAsset());

		BG_TILE = uiResource.getUiAsset(MemoryGameConfig.TILE_USED);
		BG_TILE.getAsset().setAsInDisposableAsset();
	}
	


	/**
	 * Side panel layout: a counter row (current chest icon, found count, "/total"), then the round
	 * and chest columns from addSideGrid. createPuzzle replaces child 0 of the counter row, so the
	 * chest image must stay first in treasureCounterContainer.
	 */
	private void initializeSideContainer() {
		outerContainer = new VerticalContainer();
		treasureCounterContainer = new Container();
		treasureCounterContainer.add(getChestImage(1)).width(Config.scale(90)).height(Config.scale(50));
		Label.LabelStyle lstyle = KiwiGame.getSkin().getStyle(uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_GAME_ROUND_LABEL_STYLE));
		 
		 foundTreasures = new Label("0", lstyle);
		 totalTreasureToBeFound = new Label("/0", lstyle);
		 treasureCounterContainer.add(foundTreasures);
		 treasureCounterContainer.add(totalTreasureToBeFound);
		outerContainer.add(treasureCounterContainer);
		Container bgsContainer=new Container();
		bgsContainer.addImage(uiResource.getUiAsset(MemoryGameConfig.GRID_BGS_MAIN));
		bgsContainer.y=Config.scale(-30);
		outerContainer.addActor(bgsContainer);
		roundAndChestHolderContainer = new Container();
		roundMarkerContainer = new VerticalContainer();
		treasureChestContainer = new VerticalContainer();
		addSideGrid();
		outerContainer.add(roundAndChestHolderContainer);
		// At x 617 the panel sits to the right of the 452-wide tile area that createPuzzle centres
		// the grid in.
		outerContainer.x = Config.scale(617);
		outerContainer.y = ((itemContainer.height - outerContainer.height) / 2);
		itemContainer.addActor(outerContainer);
	}

	/**
	 * Rebuilds both side columns from scratch, so it can be called after each round to move the
	 * highlight. Each column has a header, then one cell per playable grid. The negative padTop
	 * equal to the grid height pulls each label or chest up over the cell image added just before
	 * it.
	 */
	private void addSideGrid() {
		Label.LabelStyle lstyle1 = KiwiGame.getSkin().getStyle(uiResource.getLabelStyleName(MemoryGameConfig.MEMORY_INTRO_DESC_LABEL_STYLE));
		roundAndChestHolderContainer.clear();
		roundMarkerContainer.clear();
		treasureChestContainer.clear();
		UiAsset grid = uiResource.getUiAsset(MemoryGameConfig.GRID);
		UiAsset grid_h = uiResource.getUiAsset(MemoryGameConfig.GRID_HIGHLIGHTED);
		UiAsset cellBG;
		
		roundMarkerContainer.addImage(grid);
		roundMarkerContainer.add(new Label("Round", lstyle1)).padTop(-grid.getHeight());
		treasureChestContainer.addImage(grid);
		treasureChestContainer.add(new Label("Chest",lstyle1)).padTop(-grid.getHeight());
		// The highlighted index is gridsPlayed − 1. Once round 2 is built, cell index 1 is lit; if
		// round 3 is lost, gridsPlayed falls back to 2 and index 1 stays lit.
		for (int i = 0; i < GameParameter.memoryMiniGamePlayableGrids; i++) {
			// highlight the current round (the first one before any round was played)
			if ((i == gridsPlayed - 1) || ((gridsPlayed == 0) && (i == 0))) {
				 cellBG=grid_h;
			}
			else{
				cellBG=grid;
			}
			roundMarkerContainer.addImage(cellBG).padLeft(Config.scale(-10));
			roundMarkerContainer.add(new Label(""+(i+1), lstyle1)).padTop(-grid.getHeight()).padRight(Config.scale(-10));
		}
		for (int i = 0; i < GameParameter.memoryMiniGamePlayableGrids; i++) {
			if ((i == gridsPlayed - 1) || ((gridsPlayed == 0) && (i == 0))) {
				 cellBG=grid_h;
			}
			else{
				cellBG=grid;
			}
			treasureChestContainer.addImage(cellBG);
			Image chestImage = getChestImage(i+1);
			treasureChestContainer.add(chestImage).padTop(-grid.getHeight()).height(Config.scale(25)).width(Config.scale(39));
		}
		roundAndChestHolderContainer.add(roundMarkerContainer);
		roundAndChestHolderContainer.add(treasureChestContainer);
	}

	/**
	 * Picks the chest art for rounds 1 to 6, from wood up to ebony; any other value returns null.
	 */
	private TextureAssetImage getChestImage(int round) {
		TextureAssetImage image = null;
		switch (round) {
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
			break;
		}
		return image;
	}

	/**
	 * Resets per-round state, advances gridsPlayed, updates the counter row, picks treasure cells
	 * and lays out a fresh grid of untouchable tiles. The first round starts the countdown; every
	 * later round goes straight to showAllBlackTiles with the next-round label.
	 */
	private void createPuzzle(int userLevel, boolean isFirstTimePlay) {
		singleReward = false;
		keepPlayingGame=true;
		gridsPlayed++;
		foundTreasures.setText("0");
		totalTreasureToBeFound.setText("/"+(valueAddedToUserLavel+userLevel));
		((Container)outerContainer.getActors().get(0)).getActors().get(0).remove();
			// Replaces the counter row's chest icon with this round's chest, shown at 40% scale.
			Image chestImage=getChestImage(gridsPlayed);
			chestImage.scaleX=0.4f;
			chestImage.scaleY=0.4f;
		((Container)outerContainer.getActors().get(0)).addActorAt(0, chestImage);
		size = memoryMap.get(userLevel).split(",");
		answerListMap = new ArrayList<Integer>();
		// size[0] is the row count (stacked vertically) and size[1] the column count (laid out
		// across).
		int totalX = Integer.parseInt(size[0]); 
		int totalY = Integer.parseInt(size[1]);
		int Size = totalX * totalY;
		givenSquares = new MemoryBlock[totalX * totalY];
		eachBlockAsGroup = new Group[totalX * totalY];
		// Tiles shrink as rows grow: 98, 85 and 71 scaled units for 3, 4 and 5 rows, and 59
		// otherwise.
		switch (totalX) {
		case 3:	blockDimension=Config.scale(98);break;
		case 4:	blockDimension=Config.scale(85);break;
		case 5:	blockDimension=Config.scale(71);break;
		default:blockDimension=Config.scale(59);break;
		}
		int cutOffContainerWidth = Config.scale(426)+Config.scale(26);
		// Worked example with Config.scale leaving values unchanged: a 3x3 grid of 98-unit tiles
		// starts at x = (452 − 294) / 2 = 79 and y = (380 − 294) / 2 = 43. The x division is done
		// on ints.
		float x = ((cutOffContainerWidth - (blockDimension * totalY)) / 2), y = (itemContainer.height - (blockDimension * totalX)) / 2;
		for (int i = 0; i < Size; i++) {
			totalSpace.add(i);
		}
		// pick random cells as the treasure (answer) cells
		Collections.shuffle(totalSpace);
		// Takes the first userLevel + 2 shuffled indices; every table size has more cells than
		// that.
		for (int index : totalSpace.subList(0, valueAddedToUserLavel+userLevel)) {
			answerListMap.add(index);
		}
		// Treasure tiles get the check texture as their second region, while the others use the
		// plain texture twice.
		for (int i = 0; i < Size; i++) {
			UiAsset normalRegion = uiResource.getUiAsset(MemoryGameConfig.TILE_USED);
			UiAsset checkRegion = uiResource.getUiAsset(MemoryGameConfig.CHECK_TILE_USED);
			normalRegion.getAsset().load();
			checkRegion.getAsset().load();
			normalRegion.getAsset().setAsInDisposableAsset();
			checkRegion.getAsset().setAsInDisposableAsset();
			if (answerListMap.contains(i))
				givenSquares[i] = new MemoryBlock(normalRegion, checkRegion);
			else
				givenSquares[i] = new MemoryBlock(normalRegion, normalRegion);
			// Treasure tiles receive a chest image inset 20 units. The tile's first child is then
			// offset and hidden: y is 12 after round 3, otherwise 15 in odd rounds and 10 in even
			// ones.
			if (answerListMap.contains(i)) {
				Image resourceImage = getChestImage(gridsPlayed);
				resourceImage.width = blockDimension - Config.scale(20);
				resourceImage.height = blockDimension - Config.scale(20);
					givenSquares[i].addActor(resourceImage);
					givenSquares[i].getActors().get(0).x=Config.scale(8);
					if(gridsPlayed>3)
						givenSquares[i].getActors().get(0).y=Config.scale(12);
					else if(gridsPlayed%2!=0)
						givenSquares[i].getActors().get(0).y=Config.scale(15);
					else
						givenSquares[i].getActors().get(0).y=Config.scale(10);

					givenSquares[i].getActors().get(0).visible = false;
					
				givenSquares[i].setAnswerSquare(true);
			}
			// At each row start x returns to the left edge. y climbs one tile for each row after
			// the first, so row 0 is at the bottom. Because columns are never fewer than rows, i /
			// totalX is at least 1 for every later row; in a 3x4 grid, i = 4 gives 1 and i = 8
			// gives 2.
			if (i % totalY == 0) {
				x = ((cutOffContainerWidth - (blockDimension * totalY)) / 2);
				y += (i / totalX != 0 ? blockDimension : 0);
			}
			givenSquares[i].x = x;
			givenSquares[i].y = y;
			givenSquares[i].width = blockDimension;
			givenSquares[i].height = blockDimension;
			x += blockDimension;
			givenSquares[i].setIndex(i);
			givenSquares[i].setClickListener(numberClickListener);
			eachBlockAsGroup[i] = new Group();
			eachBlockAsGroup[i].addActor(givenSquares[i]);
			uiGroup.addActor(eachBlockAsGroup[i]);
			// Tiles stay untouchable until startRound.
			givenSquares[i].touchable = false;
		}
		if(isFirstTimePlay){
			show3 = true;
		showLabel=false;}
		else{
			showLabel=true;
			showAllBlackTiles();
		}
	}
	
	/**
	 * Turns every tile face-down and untouchable, and fills the next-round text by replacing "@"
	 * with the round and "#" with the treasure count. It then starts the WaitToshowAllBlackTiles
	 * phase, which hides the label after 2 s and reveals the answers.
	 */
	private void showAllBlackTiles(){
		showBlackTilesAfterCountdown=false;
		nextRoundLabel.setText(UiText.NEXT_ROUND_TEXT.getText().replace("@", ""+gridsPlayed).replace("#", ""+(userLevel + valueAddedToUserLavel)));
		if(showLabel)
		nextRoundLabel.visible = true;
		for (int i = 0; i < givenSquares.length; i++) {
			givenSquares[i].setChecked(false);
			givenSquares[i].touchable = false;
			MemoryBlock.showReward = false;
			}
		SoundManager.play(SoundConfig.SoundName.SWAP_PIECE);
		WaitToshowAllBlackTiles=true;
	}

	/**
	 * Checks every tile and flips only the treasure tiles. With isGamestarting it queues
	 * WaitforStartGame, whose 2 s wait ends in startRound.
	 */
	private void showAnswerInitial(boolean isGamestarting) {
		singleReward=false;
		MemoryBlock.showReward = true;
		for (int i = 0; i < givenSquares.length; i++) {
			givenSquares[i].setChecked(true);
			givenSquares[i].touchable = false;
			if (givenSquares[i].isAnswerSquare()) {
				flipButton(eachBlockAsGroup[i]);
			}
		}
		if(isGamestarting){
			WaitforStartGame=true;}
	}

	/**
	 * Freezes the board after the last hit or the last allowed miss. waitforFinishGame then leads,
	 * 1 s plus 0.6 s later, to nextPuzzleOrEnd.
	 */
	private void stopUserFromClicking() {
		for (int i = 0; i < givenSquares.length; i++) {
			givenSquares[i].touchable = false;
			}
		waitforFinishGame=true;
	}

	/**
	 * Flips the treasure tiles back and unlocks every tile. allowClicking stays false until one of
	 * those flips completes through showActionCompleted, so clicks during the animation are
	 * ignored.
	 */
	private void startRound() {
		MemoryBlock.showReward = false;
		allowClicking = false;
		for (int i = 0; i < givenSquares.length; i++) {
			givenSquares[i].setChecked(false);
			givenSquares[i].touchable = true;
			if (givenSquares[i].isAnswerSquare()) {
				flipButton(eachBlockAsGroup[i]);
			}
		}
		singleReward = true;
		clickedIndex = -1;
	}

	/**
	 * Detaches and clears every tile and its wrapper, then drops the tile array. It resets the hit
	 * and miss counters and the three mid-round wait flags, so a stale phase cannot fire against
	 * the next grid.
	 */
	private void removeTiles() {
		for (int i = 0; i < givenSquares.length; i++) {
			uiGroup.removeActor(eachBlockAsGroup[i]);
			eachBlockAsGroup[i].removeActor(givenSquares[i]);
			givenSquares[i].clear();
			givenSquares[i].clearActions();
			givenSquares[i].remove();
			givenSquares[i] = null;
		}
		givenSquares=null;
		totalWrongs=0;totalCorrect=0;
		waitforFinishGame=false;
		WaitforStartGame=false;
		WaitToshowAllBlackTiles=false;
	}

	public void disposePuzzle() {
		removeTiles();
		// Empties the index pool. Without this, createPuzzle would append a second run of indices
		// and could pick the same cell twice, leaving answerListMap.size() above the number of
		// treasure tiles.
		totalSpace.removeAll(totalSpace);
	}

	/**
	 * While rounds remain and none was lost, clears the board and builds the next grid. NEXT goes
	 * one level up unless level 8 is reached; PREVIOUS goes one level down but not below 1. After
	 * the final round it shows the finished image with the white flare; after a loss it shows the
	 * end image with the red flare. Both paths set gameOver, and addSideGrid then refreshes the
	 * highlight.
	 */
	public void nextPuzzleOrEnd (boolean what){
		if ((gridsPlayed < GameParameter.memoryMiniGamePlayableGrids) && keepPlayingGame==true){
			disposePuzzle();
			if (what==NEXT){
				if (memoryMap.get(userLevel+1) != null) {
					userLevel++;
					createPuzzle(userLevel,false);
				} 
				else 
					createPuzzle(userLevel, false);
			}
			else if (what==PREVIOUS)	{
				if (userLevel>1) {
					userLevel--;
					createPuzzle(userLevel,false);
				} 
				else 
					createPuzzle(userLevel, false);
			}
		}
			else if(keepPlayingGame==true){
				// The white flare was removed when the countdown ended and is re-added here. Both
				// flares already spin from addRotatingImageFlare.
				itemContainer.addActor(flareGroupWhite);
				finishedImg = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_FINISHED));
				uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_FINISHED).getAsset().setAsInDisposableAsset();
				finishedImg.width = itemContainer.width;
				finishedImg.height = itemContainer.height;
				finishedImg.x = ((itemContainer.width) - finishedImg.width) / 2;
				finishedImg.y = ((itemContainer.height) - finishedImg.height) / 2;
				itemContainer.addActor(finishedImg);
				SoundManager.play(SoundConfig.SoundName.POPUP_LEVELUP_XP);
				gameOver=true;
			}
			else{
				itemContainer.addActor(flareGroupRed);
				finishedImg = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_END));
				uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_END).getAsset().setAsInDisposableAsset();
				finishedImg.width = itemContainer.width;
				finishedImg.height = itemContainer.height;
				finishedImg.x = ((itemContainer.width) - finishedImg.width) / 2;
				finishedImg.y = ((itemContainer.height) - finishedImg.height) / 2;
				itemContainer.addActor(finishedImg);
				SoundManager.play(SoundConfig.SoundName.LARGE_BOMB);
				gameOver=true;
			}
		addSideGrid();
	}

	@Override
	public void click(WidgetId popUpId) {
		switch (popUpId) {
		case CLOSE_BUTTON:
			if(keepPlayingGame){
			allowActToExecute=false;
				PopupGroup.addPopUp(new MemoryGameCancelPopUp(WidgetId.MG_MEMORY_GAME_CANCEL_POPUP, this, uiResource, mini_game_id, mini_game_source));
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean canBeOverWritten(WidgetId popUpToBeShown) {
		if (popUpToBeShown.equals(WidgetId.GAME_CONNECTION_ERROR_POPUP)
				|| popUpToBeShown.equals(WidgetId.MG_MEMORY_GAME_CANCEL_POPUP))
			return true;
		return false;
	}

	/**
	 * Builds two flare groups centred on (x, y), with each image shifted by half its size so it
	 * rotates about its centre. Only the white group is added to the container; the red one waits
	 * for the failure screen. RotateBy −75 over 1 s, repeated 1,000,000,000 times, keeps both
	 * turning at 75° per second for as long as the popup lives.
	 */
	public void addRotatingImageFlare(Container container, float scale, float x, float y) {
		flareGroupWhite = new Group();
		flareGroupRed = new Group();
			Image flare = new TextureAssetImage(UiAsset.FLARE);
		flare.x = -UiAsset.FLARE.getWidth() / 2;
		flare.y = -UiAsset.FLARE.getHeight() / 2;
		flareGroupWhite.addActor(flare);
			Image flare1 = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.FLARE_RED));
			flare1.x = -uiResource.getUiAsset(MemoryGameConfig.FLARE_RED).getWidth() / 2;
			flare1.y = -uiResource.getUiAsset(MemoryGameConfig.FLARE_RED).getHeight() / 2;
			flareGroupRed.addActor(flare1);
		container.setRequiredAsset(UiAsset.FLARE.getAsset());
		container.setRequiredAsset(uiResource.getUiAsset(MemoryGameConfig.FLARE_RED).getAsset());
		flareGroupWhite.x = x;
		flareGroupWhite.y = y;
		flareGroupWhite.scaleY = flareGroupWhite.scaleX = scale;
		container.addActor(flareGroupWhite);
		flareGroupWhite.action(Repeat.$(RotateBy.$(-75, 1.0f), 1000000000));
		flareGroupRed.x = x;
		flareGroupRed.y = y;
		flareGroupRed.scaleY = flareGroupRed.scaleX = scale;
		flareGroupRed.action(Repeat.$(RotateBy.$(-75, 1), 1000000000));
	}

	/**
	 * Card flip on the wrapper, with the origin at the tile centre. The first action squashes the
	 * width to 1% in 0.2 s and then notifies the MemoryBlock. The second action runs alongside it,
	 * waits 0.2 s, restores the width in 0.2 s and finally calls showActionCompleted, so the whole
	 * flip takes 0.4 s.
	 */
	public void flipButton(Group tile) {
		float x = ((MemoryBlock) tile.getActors().get(0)).x;
		tile.originX = x + ((MemoryBlock) tile.getActors().get(0)).width / 2;
		float y = ((MemoryBlock) tile.getActors().get(0)).y;
		tile.originY = y + ((MemoryBlock) tile.getActors().get(0)).height / 2;
		Action hideAction = Sequence.$(ScaleTo.$(0.01f, 1.0f, 0.2f));
		hideAction.setCompletionListener(((MemoryBlock) tile.getActors().get(0)));
		tile.action(hideAction);
		Action showAction = Sequence.$(Delay.$(0.2f), ScaleTo.$(1, 1, 0.2f));
		tile.action(showAction.setCompletionListener(showActionCompleted));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (WaitToshowAllBlackTiles && allowActToExecute == true) {
			animation += delta;
			// The label phase lasts 2 s; the other branch waits only 0.5 s.
			if (showLabel){
				if (animation >= 2) {
					animation %= 2;
					nextRoundLabel.visible = false;
					showAnswerInitial(true);
					WaitToshowAllBlackTiles = false;
				}
			}
			else{
				if (animation >= 0.5) {
					animation %= 0.5;
					showAnswerInitial(true);
					WaitToshowAllBlackTiles = false;
				}
			}
		}
		if(WaitforStartGame && allowActToExecute == true){
			animation +=delta;
			if(animation >=2f){
				animation %=2f;
				WaitforStartGame=false;
				startRound();
			}
		}
		// Short 1 s pause after the last click before the round-end step.
		if(waitforFinishGame && allowActToExecute == true){
			animation +=delta;
			if(animation>=1){
				animation %= 1;
				waitforFinishGame=false;
				if (totalWrongs!=totalWrongAllowed) {}
				showAnimationNewRound=true;
			}
		}
		if(showAnimationNewRound && allowActToExecute == true){
			animation += delta;
			if(animation >=0.6){
				animation %= 0.6;
				showAnimationNewRound=false;
				// The miss limit selects PREVIOUS, but keepPlayingGame is already false by then,
				// so nextPuzzleOrEnd shows the failure screen.
				if(totalWrongs==totalWrongAllowed)
					nextPuzzleOrEnd(PREVIOUS);
				else
					nextPuzzleOrEnd(NEXT);
			}
		}
		// 2 s after the end image, clears the board, stashes this popup and opens the rewards
		// popup with the rounds counted and whether the game was finished.
		if(gameOver && allowActToExecute == true){
			animation += delta;
			if (animation >=2){
				animation %=2;
				disposePuzzle();
				stash(false);
				gameOver=false;
				PopupGroup.addPopUp(new MemoryGameRewardsPopUp(WidgetId.MG_MEMORY_GAME_REWARD_POPUP, uiResource, gridsPlayed, keepPlayingGame, mini_game_id, mini_game_source));
			}
		}
		
		// First countdown step: after 0.2 s it creates the flares and shows "3" over the whole
		// board.
		if (show3 && allowActToExecute == true) {
			animation += delta;
			if (animation >= 0.2f) {
				animation %= 0.2f;
				addRotatingImageFlare(itemContainer,1,itemContainer.width/2,itemContainer.height/2);
				countDown3 =  new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_3));
				uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_3).getAsset().setAsInDisposableAsset();
				countDown3.width = itemContainer.width;
				countDown3.height = itemContainer.height;
				countDown3.x = ((itemContainer.width) - countDown3.width) / 2;
				countDown3.y= ((itemContainer.height) - countDown3.height) / 2;
				itemContainer.addActor(countDown3);
				SoundManager.play(SoundConfig.SoundName.BUTTON_TAP);
				show3=false;show2=true;
			}
		}
		if (show2 && allowActToExecute == true) {
			animation += delta;
			if (animation >= 1f) {
				animation %= 1f;
				itemContainer.removeActor(countDown3);
				countDown2 = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_2));
				uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_2).getAsset().setAsInDisposableAsset();
				countDown2.width = itemContainer.width;
				countDown2.height = itemContainer.height;
				countDown2.x = ((itemContainer.width) - countDown2.width) / 2;
				countDown2.y= ((itemContainer.height) - countDown2.height) / 2;
				itemContainer.addActor(countDown2);
				SoundManager.play(SoundConfig.SoundName.BUTTON_TAP);
				show2=false;show1=true;
			}
		}
		if (show1 && allowActToExecute == true) {
			animation += delta;
			if (animation >= 1f) {
				animation %= 1f;
				itemContainer.removeActor(countDown2);
				countDown1 = new TextureAssetImage(uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_1));
				uiResource.getUiAsset(MemoryGameConfig.MINI_GAME_COUNT_DOWN_1).getAsset().setAsInDisposableAsset();
				countDown1.width = itemContainer.width;
				countDown1.height = itemContainer.height;
				countDown1.x = ((itemContainer.width) - countDown1.width) / 2;
				countDown1.y= ((itemContainer.height) - countDown1.height) / 2;
				itemContainer.addActor(countDown1);
				SoundManager.play(SoundConfig.SoundName.BUTTON_TAP);
				show1=false;showGo=true;
			}
		}
		// The last step removes "1" and the white flare, then forces showLabel on so round 1 is
		// announced through showAllBlackTiles.
		if (showGo && allowActToExecute == true) {
			animation += delta;
			if (animation >= 1f) {
				animation %= 1f;
				itemContainer.removeActor(countDown1);
				showGo=false;
				itemContainer.removeActor(flareGroupWhite);
				showLabel=true;
				showAllBlackTiles();
			}
		}
	}
}
