/*
 * Plays a four-scene intro comic as a popup, then closes itself and opens FUEIntroPopUp. Twelve
 * numbered action sets drive it. A tap on the scene, or three idle seconds counted in act, calls
 * handleTransitionTrigger, which checks that the next scene's assets report loaded, runs
 * performActionSet for nextActionSetIndex, and advances both that index and currentSceneIndex.
 * While a set animates, actionInProgress blocks taps and the idle clock; a
 * TransitionCompleteAction at the end of a Sequence, or the end of the scene-two food throws,
 * clears it again. Scene objects are built by the initializeFor methods when a scene's first
 * action set runs, and one pair of labels is re-texted and placed in each scene's bubbles.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.interpolators.DecelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.AssetStorage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.CustomETC1TextureData;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.intl.KiwiSkin;

import java.util.HashMap;
import java.util.Map;

public class IntroComic extends PopUp {
    /**
     * Length of sceneAssets and scene2ActionMap; callers test currentSceneIndex < TOTAL_SCENES - 1
     * so that currentSceneIndex + 1 never indexes past 3.
     */
    private final static int TOTAL_SCENES           = 4;
    /**
     * Highest action set handled by performActionSet; once nextActionSetIndex passes it, the next
     * trigger closes the comic. It is also the denominator of the skip payload.
     */
    private final static int TOTAL_ACTIONS          = 12;
    /**
     * Idle seconds after which act advances as if tapped; the idle clock only runs while
     * actionInProgress is false.
     */
    private final static float MAXIMUM_SCENE_DURATION = 3f;

	/**
	 * One-based number of the action set to run next, 1 to 12; 13 means every set has run.
	 */
	int nextActionSetIndex = 1;
	/**
	 * Set in performActionSet and cleared by TransitionCompleteAction or by the sixth call to
	 * throwFoodIntoSuitcase; while true, scene taps are ignored and sceneDuration does not grow.
	 */
	boolean actionInProgress = false;
	/**
	 * Counts only taps that reached handleTransitionTrigger; taps during an animation and
	 * skip-button taps are not counted. It is reported as intPayload1 on close.
	 */
	private int successfulTaps = 0;
	
	// text styles
    Label.LabelStyle textStyle = KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_BLACK);
    /**
     * Smaller style swapped onto speechLabel for the long scene-two line; initializeForThirdScene
     * swaps textStyle back.
     */
    Label.LabelStyle smallTextStyle = KiwiGame.getSkin().getLabelStyle(Config.scale(16), KiwiSkin.FontWeight.NORMAL, KiwiSkin.FontColor.BLACK);
    
	// common objects
    Group actionGroup = new Group();
    /**
     * Holds the background, with actionGroup inside it for the per-scene actors, so clearing
     * actionGroup removes one scene's actors while the background stays.
     */
    Container sceneContainer;
    TextureAssetImage jonReadingLetterImage;
    TextureAssetImage zzzImage;
    /**
     * speechLabel and thoughtLabel are the only text labels; each scene adds these same instances
     * to its own bubble containers and changes their text.
     */
    Label speechLabel;
    Label thoughtLabel;
    
    // Assets
    UiAsset[][] sceneAssets = {
    		// 0
    		{UiAsset.INTRO_COMIC_BACKGROUND_1, UiAsset.INTRO_COMIC_GARFIELD_1, UiAsset.INTRO_COMIC_GARFIELD_2, UiAsset.INTRO_COMIC_GARFIELD_3, UiAsset.INTRO_COMIC_JON_1, UiAsset.INTRO_COMIC_SLEEP_ZZZ,
    				UiAsset.INTRO_COMIC_THOUGHT_BUBBLE, UiAsset.INTRO_COMIC_SPEECH_BUBBLE_FULL, UiAsset.INTRO_COMIC_SPEECH_BUBBLE_HALF, UiAsset.INTRO_COMIC_SKIP_BUTTON, UiAsset.INTRO_COMIC_SKIP_BUTTON_H},
    		// 1
    		{UiAsset.IC_SCENE2_TURKEY, UiAsset.IC_SCENE2_HAM, UiAsset.IC_SCENE2_HAMBURGER, UiAsset.IC_SCENE2_PIZZA, UiAsset.IC_SCENE2_HOTDOG,
    				UiAsset.IC_SCENE2_GARFIELD, UiAsset.IC_SCENE2_GARFIELD_ARM, UiAsset.IC_SCENE2_FRIDGE_OVERLAY, UiAsset.IC_SCENE2_THOUGHT, UiAsset.IC_SCENE2_DIALOGUE},
    		// 2
    		{UiAsset.IC_SCENE3_CAR_INSIDE, UiAsset.IC_SCENE3_CAR, UiAsset.IC_SCENE3_THOUGHT, UiAsset.IC_SCENE3_DIALOGUE, UiAsset.IC_SCENE3_JON_OVERLAY},
    		// 3 - NO ASSETS FOR SCENE 3
    		{}
    };
    /**
     * Returns true only if every asset listed for the scene reports isLoaded; the first unloaded
     * asset ends the loop with false. Scene 3's list is empty, so it always returns true. The
     * constructor and the action just before a scene change call it and ignore the result.
     */
    private boolean loadSceneAssets(int scene) {
    	boolean loaded = true;
    	for (UiAsset sceneAsset : sceneAssets[scene]) {
        	if (!sceneAsset.getAsset().isLoaded()) {
        		loaded = false;
        		break;
        	}
        }
    	return loaded;
    }
    
    // Scene 1
    TextureAssetImage garfieldSleepingImage;
    TextureAssetImage garfieldEyesHalfOpenImage;
    TextureAssetImage garfieldEyesFullOpenImage;
    Container scene1SpeechContainer;
    Container scene1Speech2Container;
    Container scene1ThoughtContainer;
    Container garfieldThoughtContainer;
    Container jonSpeechContainer;
    
    // Scene 2
    TextureAssetImage garfieldArm;
    TextureAssetImage scene2Garfield;
    TextureAssetImage  turkey;
    TextureAssetImage  ham;
    TextureAssetImage  hamburger;
    TextureAssetImage  pizza;
    TextureAssetImage  hotdog;
    TextureAssetImage fridgeOverlay;
    Container scene2ThoughtContainer;
    Container scene2SpeechContainer;
    /**
     * Kept so that initializeForFourthScene can dispose the scene-two background after scene
     * four's background has replaced it.
     */
    private Texture scene2BGTexture;
    /**
     * Action set at which each scene begins, indexed by scene: scene 1 at set 5, scene 2 at set 6,
     * scene 3 at set 11. Entry 0 stands for scene 0, which is built in the constructor.
     */
    int[] scene2ActionMap =  {0, 5, 6, 11};
    /**
     * Index into sceneAssets and scene2ActionMap, 0 to 3, raised in handleTransitionTrigger right
     * after the first set of the next scene has run.
     */
    private int currentSceneIndex = 0;
    
    // Scene 3
    Image scene3BG;
    TextureAssetImage car;
    TextureAssetImage insideCar;
    TextureAssetImage jonSadOverlay;
    Container scene3ThoughtContainer;
    Container scene3SpeechContainer;
    
    /**
     * Number of the food item thrown most recently: 0 before scene two, then 1 to 5, and 6 once
     * the last throw lands, which ends the chain.
     */
    int foodItemInAction = 0;
    /**
     * Idle seconds since the last action set started; performActionSet resets it to zero.
     */
    private float sceneDuration;
    /**
     * Epoch milliseconds at construction, used for the elapsed-time payload in getExtraParams.
     */
    private long startTime;
    
    public IntroComic(WidgetId widgetId) {
        super(800, 480, widgetId);
        
        speechLabel = new Label("", textStyle);
        speechLabel.setWrap(true);
        speechLabel.setAlignment(4, 1);
        
        thoughtLabel = new Label("", textStyle);
        thoughtLabel.setWrap(true);
        thoughtLabel.setAlignment(4, 1);
        
        // Scene zero is built before the skip button is added, so sceneContainer is the earlier
        // child and the skip button, added later, draws above it.
        initializeForFirstScene();

        // The scene-three background is read from an ETC1 file here, not through sceneAssets. Its
        // region is 4000 by 1543 scaled units: after set 6 pans it 1535 left from x = -500, its
        // left edge is at -2035 and its right edge at 1965, still past the 800-wide view.
        Texture texture = new Texture( new CustomETC1TextureData(Gdx.files.internal(AssetStorage.getRelativeAssetPath(Config.INTRO_COMIC_FOLDER + "garfield_scene_03_background.etc1", GameLocation.DEFAULT))));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        scene3BG = new Image(new TextureRegion(texture, Config.scale(4000), Config.scale(1543)));
        car = new TextureAssetImage(UiAsset.IC_SCENE3_CAR);
        
        startTime = Utility.getCurrentEpochTimeMillis();
        
        // skip button
        Container skipButtonContainer = new Container();
        skipButtonContainer.addImageButton(UiAsset.INTRO_COMIC_SKIP_BUTTON, UiAsset.INTRO_COMIC_SKIP_BUTTON_H, WidgetId.INTRO_COMIC_SKIP_BUTTON);
        skipButtonContainer.x = Config.scale(729);
        skipButtonContainer.y = Config.scale(27);
        addActor(skipButtonContainer);
        // The skip button, the scene container and every bubble send their clicks to
        // click(WidgetId) on this popup.
        skipButtonContainer.setListener(this);
        
        loadSceneAssets(currentSceneIndex);
    }
    
    /**
     * Scene zero shows only the sleeping image and the zzz image; the other scene-one actors are
     * created now and added by action sets 1 to 4. The click listener on sceneContainer lets a tap
     * anywhere on the picture advance the comic.
     */
    private void initializeForFirstScene() {
    	// setup the scene
        sceneContainer = new Container(UiAsset.INTRO_COMIC_BACKGROUND_1, Config.scale(800), Config.scale(480));
        sceneContainer.setClickListener(this);
        addActor(sceneContainer);
        sceneContainer.addActor(actionGroup);
        
        // define the actors
        garfieldSleepingImage = new TextureAssetImage(UiAsset.INTRO_COMIC_GARFIELD_1);
        garfieldEyesHalfOpenImage = new TextureAssetImage(UiAsset.INTRO_COMIC_GARFIELD_2);
        garfieldEyesFullOpenImage = new TextureAssetImage(UiAsset.INTRO_COMIC_GARFIELD_3);
        jonReadingLetterImage = new TextureAssetImage(UiAsset.INTRO_COMIC_JON_1);
        zzzImage = new TextureAssetImage(UiAsset.INTRO_COMIC_SLEEP_ZZZ);
        scene1ThoughtContainer = new Container(UiAsset.INTRO_COMIC_THOUGHT_BUBBLE);
        scene1SpeechContainer = new Container(UiAsset.INTRO_COMIC_SPEECH_BUBBLE_FULL);
        scene1Speech2Container = new Container(UiAsset.INTRO_COMIC_SPEECH_BUBBLE_HALF);
        
        // add label to both speech and though containers
        scene1ThoughtContainer.add(thoughtLabel).padBottom(Config.scale(125)).center().expand().width(UiAsset.INTRO_COMIC_THOUGHT_BUBBLE.getWidth() - Config.scale(100));
        scene1ThoughtContainer.setClickListener(this);
        scene1SpeechContainer.add(speechLabel).padBottom(Config.scale(55)).center().expand().width(UiAsset.INTRO_COMIC_SPEECH_BUBBLE_FULL.getWidth() - Config.scale(60));
        scene1SpeechContainer.setClickListener(this);
        // The half-size bubble gets its listener now, but it only receives speechLabel in action
        // set 3.
        scene1Speech2Container.setClickListener(this);
        
        // arrange
        garfieldSleepingImage.x = Config.scale(350);
        garfieldSleepingImage.y = Config.scale(10);
        actionGroup.addActor(garfieldSleepingImage);
        zzzImage.x = Config.scale(396);
        zzzImage.y = Config.scale(225);
        actionGroup.addActor(zzzImage);
    }

    /**
     * Runs as the first step of action set 5. It creates the scene-two actors, swaps in a
     * background read from a file, empties actionGroup of the scene-one actors, then adds the food
     * stack, arm, fridge overlay, body and both bubbles in that order, which is their drawing
     * order from back to front.
     */
    private void initializeForSecondScene() {
    	// load assets
        garfieldArm = new TextureAssetImage(UiAsset.IC_SCENE2_GARFIELD_ARM);
        scene2Garfield = new TextureAssetImage(UiAsset.IC_SCENE2_GARFIELD);
        turkey = new TextureAssetImage(UiAsset.IC_SCENE2_TURKEY);
        ham = new TextureAssetImage(UiAsset.IC_SCENE2_HAM);
        hamburger = new TextureAssetImage(UiAsset.IC_SCENE2_HAMBURGER);
        pizza = new TextureAssetImage(UiAsset.IC_SCENE2_PIZZA);
        hotdog = new TextureAssetImage(UiAsset.IC_SCENE2_HOTDOG);
        fridgeOverlay = new TextureAssetImage(UiAsset.IC_SCENE2_FRIDGE_OVERLAY);
        scene2SpeechContainer = new Container(UiAsset.IC_SCENE2_DIALOGUE);
        scene2ThoughtContainer = new Container(UiAsset.IC_SCENE2_THOUGHT);

        thoughtLabel.setText("LASAGNA WAITS FOR NO ONE!");
        // The labels go into the scene-two bubbles before actionGroup.clear below; those bubbles
        // are not yet in actionGroup, so the clear leaves them alone.
        scene2ThoughtContainer.add(thoughtLabel).padBottom(Config.scale(35)).center().expand().width(UiAsset.IC_SCENE2_THOUGHT.getWidth() - Config.scale(12));
        scene2ThoughtContainer.setClickListener(this);
        speechLabel.setText("TO CLAIM YOUR INHERITANCE, YOU NEED TO PRESENT YOURSELF AT THE SPAGOLLI  ESTATE");
        speechLabel.setStyle(smallTextStyle);
        scene2SpeechContainer.add(speechLabel).padBottom(Config.scale(47)).center().expand().width(UiAsset.IC_SCENE2_DIALOGUE.getWidth() - Config.scale(18));
        scene2SpeechContainer.setClickListener(this);    
        
        Texture texture = new Texture( new CustomETC1TextureData(Gdx.files.internal(AssetStorage.getRelativeAssetPath(Config.INTRO_COMIC_FOLDER + "garfield_intro_scene_02_background.etc1", GameLocation.DEFAULT))));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sceneContainer.setBackground(new NinePatch (texture));
        scene2BGTexture = texture;
        // Removes every scene-one actor, including the scene-one bubbles.
        actionGroup.clear();
        
        // The food is placed first after the clear, so the items draw behind the arm and the
        // fridge overlay added next.
        addFoodInFridge();
        
        // arrange
        garfieldArm.x = Config.scale(100);
        garfieldArm.y = Config.scale(140);
        actionGroup.addActor(garfieldArm);
        // The pivot is the right edge at half height, so the RotateBy pair in
        // throwFoodIntoSuitcase swings the arm around that point.
        garfieldArm.originX = UiAsset.IC_SCENE2_GARFIELD_ARM.getWidth();
        garfieldArm.originY = UiAsset.IC_SCENE2_GARFIELD_ARM.getHeight() / 2;
        
        fridgeOverlay.y = Config.scale(120);
        actionGroup.addActor(fridgeOverlay);
        scene2Garfield.x = Config.scale(100);
        scene2Garfield.y = Config.scale(20);
        actionGroup.addActor(scene2Garfield);
        
        scene2ThoughtContainer.x = Config.scale(190);
        scene2ThoughtContainer.y = Config.scale(200);
        actionGroup.addActor(scene2ThoughtContainer);
        // Fading to alpha 0 over 0.001 s hides the bubble at once, so set 5 can fade it in later.
        scene2ThoughtContainer.action(FadeTo.$(0.f, 0.001f));
        
        scene2SpeechContainer.x = Config.scale(300);
        scene2SpeechContainer.y = Config.scale(360);
        actionGroup.addActor(scene2SpeechContainer);
        scene2SpeechContainer.action(FadeTo.$(0.f, 0.001f));  
    }
    
    /**
     * Runs for action set 6. It replaces the scene-two actors with the wide background and the car
     * interior, and reuses the scene-two bubble containers, with new text, for the first two
     * lines. The scene-three containers are only created here; set 9 fills them.
     */
    private void initializeForThirdScene(){
    	insideCar = new TextureAssetImage(UiAsset.IC_SCENE3_CAR_INSIDE);
    	
    	// Clears the food, arm and body, and also the scene-two bubbles, which are added back
    	// below at new positions.
    	actionGroup.clear();

    	scene3BG.x = Config.scale(-500);
    	scene3BG.y = Config.scale(-550);
    	actionGroup.addActor(scene3BG);
    	actionGroup.addActor(insideCar);
    	
    	scene3SpeechContainer = new Container(UiAsset.IC_SCENE3_DIALOGUE);
    	scene3SpeechContainer.setClickListener(this);
        scene3ThoughtContainer = new Container(UiAsset.IC_SCENE3_THOUGHT);
        scene3ThoughtContainer.setClickListener(this);
        jonSadOverlay = new TextureAssetImage(UiAsset.IC_SCENE3_JON_OVERLAY);
        
        thoughtLabel.setText("YOU MEAN I AM RICH!");
        speechLabel.setText("GARFIELD, THIS MEANS WE ARE RICH!");
        // Restores the normal style after the smaller scene-two style.
        speechLabel.setStyle(textStyle);
        
    	scene2ThoughtContainer.x = Config.scale(175);
        scene2ThoughtContainer.y = Config.scale(260);
        actionGroup.addActor(scene2ThoughtContainer);
        scene2ThoughtContainer.action(FadeTo.$(0.f, 0.001f));
        
        scene2SpeechContainer.x = Config.scale(200);
        scene2SpeechContainer.y = Config.scale(360);
        actionGroup.addActor(scene2SpeechContainer);
        scene2SpeechContainer.action(FadeTo.$(0.f, 0.001f));
    }
    
    /**
     * Runs for action set 11. After the new background is set, sceneContainer.clear removes the
     * car group and scene-three bubbles that set 9 added directly to sceneContainer; actionGroup
     * is then added back and emptied.
     */
    private void initializeForFourthScene(){
    	Texture texture = new Texture( new CustomETC1TextureData(Gdx.files.internal(AssetStorage.getRelativeAssetPath(Config.INTRO_COMIC_FOLDER + "garfield_scene_04_background.etc1", GameLocation.DEFAULT))));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sceneContainer.setBackground(new NinePatch (texture));
        // The null check means the texture is disposed at most once.
        if (scene2BGTexture != null) {
            scene2BGTexture.dispose();
            scene2BGTexture = null;
        }
    	sceneContainer.clear();
    	sceneContainer.addActor(actionGroup);
    	actionGroup.clear(); 
    }
    
	@Override
	public void click(WidgetId widgetId) {
		if (widgetId.equals(WidgetId.INTRO_COMIC_SKIP_BUTTON)) {
			// The payload uses nextActionSetIndex before its decrement: skipping before any tap
			// gives "skipped-1/12", and skipping after three sets have run gives "skipped-4/12".
			setEventPayloadOnClose(("skipped-" + nextActionSetIndex--) + "/" + TOTAL_ACTIONS);
			stash(true);
			PopupGroup.addPopUp(new FUEIntroPopUp());
		} else if (!actionInProgress) {
			successfulTaps++;
			handleTransitionTrigger();
		}
	}

	/**
	 * Shared by taps and the idle timer. It either closes the comic, runs the next action set, or,
	 * when that set's scene assets are not ready, does nothing.
	 */
	private void handleTransitionTrigger() {
		// After set 12 the index is 13, so the next tap or idle timeout closes the comic and opens
		// FUEIntroPopUp, as skip does but without the skip payload.
		if (nextActionSetIndex > TOTAL_ACTIONS) {
			stash(true);
			PopupGroup.addPopUp(new FUEIntroPopUp());
		} else if (checkAssetsLoadedForScene(nextActionSetIndex)) {
			performActionSet(nextActionSetIndex);
			// For example, at index 5 with currentSceneIndex 0, scene2ActionMap[1] is 5, so the
			// scene index becomes 1 after set 5 runs. It becomes 2 after set 6 and 3 after set 11;
			// after that the bound check stops further lookups.
			if (currentSceneIndex < TOTAL_SCENES - 1 && nextActionSetIndex == scene2ActionMap[currentSceneIndex + 1]) {
				++currentSceneIndex;
			}
			++nextActionSetIndex;
		} 

	}
	
	/**
	 * Looks ahead to the first action of the next scene. One action before it, loadSceneAssets is
	 * called and its result ignored; at that action, its result decides. With currentSceneIndex 0,
	 * action 4 always proceeds, and action 5 proceeds only if scene 1's assets report loaded.
	 * Every other action, and scene index 3, gives true.
	 */
	private boolean checkAssetsLoadedForScene(int action) {
		boolean loaded = true;
		if (currentSceneIndex < TOTAL_SCENES - 1) {
			final int nextSceneAction = scene2ActionMap[currentSceneIndex + 1];
			if (action == nextSceneAction - 1) {
				loadSceneAssets(currentSceneIndex + 1);
			} else if (action == nextSceneAction) {
				loaded = loadSceneAssets(currentSceneIndex + 1);
			} 
		}
		return loaded;
	}

	@Override
	protected Map<String, String> getExtraParams(boolean closePopup) {
		Map<String, String> extraParams = new HashMap<String, String>();
		if (closePopup) {
			extraParams.put("intPayload1", Integer.toString(successfulTaps));
			extraParams.put("intPayload2", Long.toString(Utility.getCurrentEpochTimeMillis() - startTime));
		}
		return extraParams;
	}

	@Override
	public void onBackPressed() { }

	@Override
	public void act(float delta) {
		if (!actionInProgress) {
			sceneDuration += delta;
			if (sceneDuration >= MAXIMUM_SCENE_DURATION) {
				handleTransitionTrigger();
			}
		}
		super.act(delta);
	}
	/**
	 * The clock reset and the flag are set before the switch. Most sets end a Sequence with
	 * TransitionCompleteAction to clear the flag. Set 5 relies on the throw chain instead, and set
	 * 8 on a TransitionCompleteAction still attached from set 6.
	 */
	private void performActionSet(int actionSetIndex) {
		sceneDuration = 0;
		actionInProgress = true;
		Sequence transitionAction = null;
		switch (actionSetIndex) {
		
		// TRANSITION SET 1 START
		case 1:
			Container jonSpeechContainer = scene1SpeechContainer;
			speechLabel.setText("GARFIELD, YOU HAVE A SPECIAL DELIVERY.");
			zzzImage.clearActions();
			zzzImage.remove();
			
			jonSpeechContainer.x = Config.scale(-10);
			jonSpeechContainer.y = Config.scale(245);
			actionGroup.addActor(jonSpeechContainer);
			// Hides the bubble instantly; the 0.1 s delay below lets that fade finish before the 1
			// s fade-in, so the flag clears about 1.1 s after the tap.
			jonSpeechContainer.action(FadeTo.$(0.f, 0.001f));
			
			transitionAction = Sequence.$(Delay.$(0.1f), FadeTo.$(1f, 1f), new TransitionCompleteAction());
			jonSpeechContainer.action(transitionAction);
			
			break;
		// TRANSITION SET 1 END	
			
			// TRANSITION SET 2 START
		case 2:
			garfieldSleepingImage.remove();
			garfieldEyesHalfOpenImage.x = Config.scale(350);
			garfieldEyesHalfOpenImage.y = Config.scale(10);
			actionGroup.addActor(garfieldEyesHalfOpenImage);
			
			Container garfieldThoughtContainer = scene1ThoughtContainer;
			thoughtLabel.setText("IF IT'S NOT PIZZA, I'M NOT INTERESTED.");
			garfieldThoughtContainer.x = Config.scale(350);
			garfieldThoughtContainer.y = Config.scale(250);
			actionGroup.addActor(garfieldThoughtContainer);
			garfieldThoughtContainer.action(FadeTo.$(0.f, 0.001f));
			
			transitionAction = Sequence.$(Delay.$(0.1f), FadeTo.$(1f, 1f), new TransitionCompleteAction());
			garfieldThoughtContainer.action(transitionAction);
			break;
			
			// TRANSITION SET 2 END
			
			// TRANSITION SET 3 START
		case 3:
			scene1SpeechContainer.remove();
			Container jonSpeechContainer2 = scene1Speech2Container;
			// speechLabel is added to the half-size bubble on the first run of set 3, with a
			// 12-unit width margin and 85 units of bottom padding.
			jonSpeechContainer2.add(speechLabel).padBottom(Config.scale(85)).center().expand().width(UiAsset.INTRO_COMIC_SPEECH_BUBBLE_HALF.getWidth() - Config.scale(12));
			speechLabel.setText("GARFIELD, IT SAYS HERE YOU ARE THE SOLE HEIR TO THE SPAGOLLI  ESTATE.");
			
			jonSpeechContainer2.x = Config.scale(0);
			jonSpeechContainer2.y = Config.scale(324);
			actionGroup.addActor(jonSpeechContainer2);
			jonSpeechContainer2.clearActions();
			jonSpeechContainer2.action(FadeTo.$(0.f, 0.001f));
			
			jonReadingLetterImage.x = Config.scale(-180);
			jonReadingLetterImage.y = Config.scale(100);
			actionGroup.addActor(jonReadingLetterImage);
			
			// Slides the half-open image 80 units right over 1.2 s with deceleration: 350 + 80 =
			// 430, the x at which set 4 places the full-open image and the thought bubble.
			garfieldEyesHalfOpenImage.action(MoveBy.$(Config.scale(80), 0, 1.2f).setInterpolator(DecelerateInterpolator.$()));
			
			garfieldThoughtContainer = scene1ThoughtContainer;
			// Clearing removes set 2's Sequence, whose TransitionCompleteAction would otherwise
			// keep clearing the flag at once; the bubble is then hidden until set 4.
			garfieldThoughtContainer.clearActions();
			garfieldThoughtContainer.action(FadeTo.$(0.f, 0.001f));
			
			// Slides the reading image from x = -180 to -20 in step with the other image; the
			// bubble waits 1.2 s for the slides to finish before fading in.
			jonReadingLetterImage.action(MoveBy.$(Config.scale(160), 0, 1.2f).setInterpolator(DecelerateInterpolator.$()));
			jonSpeechContainer2.action(Sequence.$(Delay.$(1.2f), FadeTo.$(1f, 1f), new TransitionCompleteAction()));
			break;
			// TRANSITION SET 3 END
			
			// TRANSITION SET 4 START
		case 4:
			garfieldThoughtContainer = scene1ThoughtContainer;
			thoughtLabel.setText("SPAGOLLI?! AS IN THE WORLD-FAMOUS SPAGOLLI  LASAGNA?!");
			garfieldThoughtContainer.x = Config.scale(430);
			
			garfieldEyesHalfOpenImage.remove();
			garfieldEyesFullOpenImage.x = Config.scale(430);
			garfieldEyesFullOpenImage.y = Config.scale(10);
			actionGroup.addActor(garfieldEyesFullOpenImage);
			// The bubble was hidden in set 3, so a plain 1 s fade to full opacity shows it again
			// with the new text.
			garfieldThoughtContainer.action(Sequence.$(FadeTo.$(1f, 1f), new TransitionCompleteAction()));
			break;
			// TRANSITION SET 4 END
			
			// SCENE 2 START
		case 5:
			initializeForSecondScene();
			// Starts the throw chain with item 1. No TransitionCompleteAction is attached here;
			// the flag clears when the chain reaches item 6. The thought bubble fades in 3.1 s
			// after the set starts.
			throwFoodIntoSuitcase(++foodItemInAction);
			scene2SpeechContainer.action(Sequence.$(Delay.$(0.1f), FadeTo.$(1f, 1f)));
			scene2ThoughtContainer.action(Sequence.$(Delay.$(3.1f), FadeTo.$(1f, 1f)));
			break; 
			// SCENE 2 END
			
			// SCENE 3 START
		case 6:
			initializeForThirdScene();
	        scene2SpeechContainer.action(Sequence.$(Delay.$(0.1f), FadeTo.$(1f, 1f), new TransitionCompleteAction()));
	        // Pans the background 1535 units left over 6 s. The speech bubble's
	        // TransitionCompleteAction already clears the flag after about 1.1 s, so the next set
	        // can start before the pan ends.
	        scene3BG.action(Sequence.$(MoveBy.$(Config.scale(-1535), 0, 6f).setInterpolator(DecelerateInterpolator.$()), new TransitionCompleteAction()));
			break;
			// SCENE 3 END
		case 7:
			scene2ThoughtContainer.action(Sequence.$(FadeTo.$(1f, 1f), new TransitionCompleteAction()));
			break;
		case 8:
	        jonSadOverlay.x = Config.scale(487);
	        jonSadOverlay.y = Config.scale(200);
	        // No completion action is attached. The flag is cleared by set 6's
	        // TransitionCompleteAction, which never reports done and keeps acting.
	        actionGroup.addActor(jonSadOverlay);
			break;
		case 9:
			// Empties actionGroup. The car is then put in its own group, added straight to
			// sceneContainer, and scaled toward 0.311 around (200, 230) over 0.75 s, while the
			// background is put in a group scaled to 0.311 by 0.33 around (400, 240).
			actionGroup.clear();
			car.x = Config.scale(-442);
			car.y = Config.scale(-320);
			
			Group carGroup = new Group();
			carGroup.addActor(car);
			carGroup.originX = Config.scale(200);
			carGroup.originY = Config.scale(230);
	        sceneContainer.addActor(carGroup);
	        carGroup.action(ScaleTo.$(0.311f, 0.311f, 0.75f));
	        
	        Group bgGroup = new Group();
	        bgGroup.addActor(scene3BG);
	        actionGroup.addActor(bgGroup);
	        bgGroup.originX = Config.scale(400);
	        bgGroup.originY = Config.scale(240);
	        bgGroup.action(Sequence.$(ScaleTo.$(0.311f, 0.33f, 0.75f)));
	        
	        thoughtLabel.setText("MAYBE YOU'LL HAVE BETTER LUCK FINDING A GIRLFRIEND OUT HERE");
	        // The labels move into the scene-three bubbles with new text and width margins of 7
	        // and 10 units.
	        scene3ThoughtContainer.add(thoughtLabel).padBottom(Config.scale(80)).center().expand().width(UiAsset.IC_SCENE3_THOUGHT.getWidth() - Config.scale(7));
	        
	        speechLabel.setText("THIS PLACE IS IN THE MIDDLE OF NOWHERE");
	        scene3SpeechContainer.add(speechLabel).padBottom(Config.scale(70)).center().expand().width(UiAsset.IC_SCENE3_DIALOGUE.getWidth() - Config.scale(10));
	        
	        scene3ThoughtContainer.x = Config.scale(-10);
	        scene3ThoughtContainer.y = Config.scale(250);
	        // These bubbles go straight into sceneContainer, not actionGroup, so they are the
	        // actors that initializeForFourthScene clears.
	        sceneContainer.addActor(scene3ThoughtContainer);
	        scene3ThoughtContainer.action(FadeTo.$(0.f, 0.001f));
	        
	        scene3SpeechContainer.x = Config.scale(300);
	        scene3SpeechContainer.y = Config.scale(260);
	        sceneContainer.addActor(scene3SpeechContainer);
	        scene3SpeechContainer.action(FadeTo.$(0.f, 0.001f));
	        
	        // The 0.75 s delay matches the zoom, so the speech bubble fades in once both groups
	        // have finished scaling.
	        scene3SpeechContainer.action(Sequence.$(Delay.$(0.75f), FadeTo.$(1f, 1f), new TransitionCompleteAction()));
			break;
		case 10:
			scene3ThoughtContainer.action(Sequence.$(FadeTo.$(1f, 1f), new TransitionCompleteAction()));
			break;
	    case 11:
	        initializeForFourthScene();
	    	// After the scene-four reset, the scene-three bubbles are reused inside actionGroup
	    	// with new text and positions.
	    	thoughtLabel.setText("WE SHOULDN'T LIMIT ODIE'S OPTIONS");
	        speechLabel.setText("GARFIELD, ODIE, LET'S TRY NOT TO GET LOST");
	        
	        scene3ThoughtContainer.x = Config.scale(0);
	        scene3ThoughtContainer.y = Config.scale(180);
	        actionGroup.addActor(scene3ThoughtContainer);
	        scene3ThoughtContainer.action(FadeTo.$(0.f, 0.001f));
	        
	        scene3SpeechContainer.x = Config.scale(400);
	        scene3SpeechContainer.y = Config.scale(280);
	        actionGroup.addActor(scene3SpeechContainer);
	        scene3SpeechContainer.action(FadeTo.$(0.f, 0.001f));
	        scene3SpeechContainer.action(Sequence.$(Delay.$(0.1f), FadeTo.$(1f, 1f), new TransitionCompleteAction()));
	    	break;
	     case 12:
	    	 scene3ThoughtContainer.action(Sequence.$(FadeTo.$(1f, 1f), new TransitionCompleteAction()));
	    	 break;
	    // handleTransitionTrigger never calls with an index above 12, so this branch only ends the
	    // switch.
	    default:
	    	// REACHING THE END
    	}
	} 
	
    /**
     * Throws the item for index 1 to 5 from the fridge to its landing point in 1 s. Each landing
     * calls this again with the next index, so the five items fly in turn: ham, pizza, turkey,
     * hotdog, hamburger. Index 6 clears actionInProgress and ends the chain.
     */
    private void throwFoodIntoSuitcase(int index) {

        float throwTime = 1f;
        switch (index) {
            case 1:
                ham.action(new ProjectileAction(Config.scale(0), Config.scale(195), Config.scale(476), Config.scale(90), throwTime));
                break;

            case 2:
            	pizza.action(new ProjectileAction(Config.scale(0), Config.scale(195), Config.scale(376), Config.scale(35), throwTime));
                break;

            case 3:
            	turkey.action(new ProjectileAction(Config.scale(0), Config.scale(195), Config.scale(426), Config.scale(75), throwTime));
                break;

            case 4:
            	hotdog.action(new ProjectileAction(Config.scale(0), Config.scale(195), Config.scale(426), Config.scale(64), throwTime));
                break;
                
            case 5:
            	hamburger.action(new ProjectileAction(Config.scale(0), Config.scale(195), Config.scale(396), Config.scale(48), throwTime));
                break;
                
            default:
               actionInProgress = false;
               break;
        }

        // Each throw swings the arm 10 degrees one way over 0.16 s and back over another 0.16 s,
        // ending at its starting angle.
        if (index <= 5) {
            garfieldArm.action(
            		Sequence.$(RotateBy.$(-10f, 0.16f), RotateBy.$(10f, 0.16f)));
        }
    }
	
    /**
     * Moves its target on a parabola: x at a constant speed, y from a closed form of elapsed time.
     * On landing it snaps the target to the end point and starts the next throw through
     * throwFoodIntoSuitcase.
     */
    private class ProjectileAction extends Action {
    	private Actor target;
        private boolean isDone = false;

        private float speedX;
        private float initialSpeedY;
        private float startY;
        private float endX;
        private float endY;

        private float timePassed;
        
        /**
         * Units per second squared; the positions are passed through Config.scale, but this value
         * is not.
         */
        private static final float GRAVITY = -700;

        public ProjectileAction(float startX, float startY, float endX, float endY, float duration) {
            this.speedX = (endX - startX)/duration;
            // initial vertical speed so that the parabola reaches endY after duration
            this.initialSpeedY = (endY - startY)/duration - GRAVITY / 2 * duration;
            this.startY = startY;
            
            this.endX = endX;
            this.endY = endY;
            
            timePassed = 0;
        }

		@Override
		public void setTarget(Actor actor) {
			this.target = actor;
		}

		@Override
		public Actor getTarget() {
			return target;
		}

		@Override
		public void act(float delta) {
			timePassed += delta;
			// x advances from the actor's current x, not from startX. The items start at x = 10,
			// so with endX 476 and 476 units/s they pass endX at about 0.98 s and snap to it.
			target.x += speedX * delta;
			target.y = startY + initialSpeedY * timePassed + GRAVITY / 2 * timePassed * timePassed;
            
            // The landing test assumes endX is to the right of the start. Every call above meets
            // this, since each item starts at x = 10.
            if (target.x > endX) {
            	target.x = endX;
            	target.y = endY;
            	isDone = true;
            	
                throwFoodIntoSuitcase(++foodItemInAction);
                
                // A small hop after landing: up 10 and right 2, then down 10 and right 2, over 0.2
                // s, ending 4 units right of endX.
                getTarget().action(Sequence.$(MoveBy.$(Config.scale(2), Config.scale(10), 0.1f), MoveBy.$(Config.scale(2), Config.scale(-10), 0.1f)));
            }
		}

		@Override
		public boolean isDone() {
			return isDone;
		}

		@Override
		public Action copy() {
			return null;
		}
    }

    /**
     * Clears actionInProgress whenever it is acted. isDone always returns false, so a Sequence
     * that reaches it never finishes and keeps clearing the flag every frame while the actor stays
     * on stage. Set 3 clears such actions for this reason.
     */
    private class TransitionCompleteAction extends Action {

        @Override
        public void setTarget(Actor actor) {}

        @Override
        public Actor getTarget() {
            return null;
        }

        @Override
        public void act(float delta) {
            actionInProgress = false;
        }

        @Override
        public boolean isDone() {
            return false;
        }

        @Override
        public Action copy() {
            return null;
        }
    }
    
	/**
	 * All five items stack at (10, 195). They are added from ham to hamburger, so the hamburger
	 * draws on top and is thrown last.
	 */
	private void addFoodInFridge(){
		
		ham.x = Config.scale(10);
        ham.y = Config.scale(195);
        actionGroup.addActor(ham);
        
        pizza.x = Config.scale(10);
        pizza.y = Config.scale(195);
        actionGroup.addActor(pizza);
        
        turkey.x = Config.scale(10);
        turkey.y = Config.scale(195);
        actionGroup.addActor(turkey);
        
        hotdog.x = Config.scale(10);
        hotdog.y = Config.scale(195);
        actionGroup.addActor(hotdog);
        
        hamburger.x = Config.scale(10);
        hamburger.y = Config.scale(195);
        actionGroup.addActor(hamburger);
	}

	/**
	 * Stashes the open intro comic on a first-time play when the user id modulo 4 is 2 or 3. Id 6
	 * gives 2, so the comic is stashed; id 5 gives 1, so it stays.
	 */
	public static void stashForSpecificUsers() {
		if (KiwiGame.deviceApp.isFirstTimePlay()) {
			long userid = 2;
			try {
				// If parsing throws, the default 2 gives 2 % 4 = 2, so the comic is stashed. For a
				// negative id such as -3, Java gives -3 % 4 = -3, so that comic stays.
				userid = Long.parseLong(User.getUserId(false));
			} catch (Exception e) {}
			if ((userid % 4) >= 2) {
				IntroComic popUp = (IntroComic) PopupGroup.findPopUp(WidgetId.INTRO_COMIC);
				// Nothing happens when no intro comic popup is found.
				if (popUp != null) {
					popUp.stash();
				}
			}
		}
	}
	
    @Override
    protected void pushRequiredTextureAssets() {
		setRequiredAsset(
				UiAsset.INTRO_COMIC_BACKGROUND_1.getAsset(),
				UiAsset.INTRO_COMIC_GARFIELD_1.getAsset(),
				UiAsset.INTRO_COMIC_GARFIELD_2.getAsset(),
				UiAsset.INTRO_COMIC_GARFIELD_3.getAsset(),
				UiAsset.INTRO_COMIC_JON_1.getAsset(),
				UiAsset.INTRO_COMIC_SLEEP_ZZZ.getAsset(),
				UiAsset.INTRO_COMIC_THOUGHT_BUBBLE.getAsset(),
				UiAsset.INTRO_COMIC_SPEECH_BUBBLE_FULL.getAsset(),
				UiAsset.INTRO_COMIC_SPEECH_BUBBLE_HALF.getAsset()
				);
    }
    
	
}
