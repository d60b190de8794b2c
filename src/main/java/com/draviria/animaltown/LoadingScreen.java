/*
 * Draws the game's loading screens through a small state machine kept in currentState. A logo
 * fades and then hands over to LOADING. Game start, location switches and neighbour visits each
 * show a full-screen image with a progress bar, and resuming shows a static image. render
 * dispatches on the state each frame and builds actors and textures lazily on first use; hide and
 * pause dispose those textures and null the fields, so the next render rebuilds them. The progress
 * bar follows KiwiGame.getProgress but also creeps forward on its own after long stalls.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.assets.CustomETC1TextureData;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.common.ImageProgressBar;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.intl.KiwiSkin;

public class LoadingScreen implements Screen {

    /**
     * Progress points added per bar step. VISITING and RETURNING raise it to 5, and because the
     * field is static that value stays for every later load in the process.
     */
    private static int PER_UPDATE_UNIT = 2;
    /**
     * Evaluates once at class load. The cast binds to the literal 1, so 1 / 2 in integer
     * arithmetic gives 0 and any elapsed millisecond passes the check in updateProgress; later
     * changes to PER_UPDATE_UNIT do not recompute it.
     */
    private static int PER_PERCENTAGE_UPDATE_TIME = (int) 1 / PER_UPDATE_UNIT;
    /**
     * Milliseconds without a step after which updateProgress advances the bar even when the
     * reported progress has not moved.
     */
    private static int BUFFER_LOADING_TIME = 5000;
    private static int PROGRESS_BAR_SCALE = 1;
    /**
     * Ceiling for those stall-driven steps, 90 with a scale of 1, so only real progress can take
     * the bar past it to 100.
     */
    private static int BUFFER_LOADING_MAX_PERCENTAGE = 90 * PROGRESS_BAR_SCALE;
    /**
     * Public so other code can move the screen between states; render reads it each frame, and
     * INACTIVE turns drawing off.
     */
    public ScreenState currentState;
    private SpriteBatch batch;
    private Image logo = null;
    public Group group = null;
    private Image loadingLabel = null;
    private Matrix4 projectionMatrix;
    /**
     * Counts logo frames. At 0 the fade sequence still needs attaching, and render builds the
     * progress group once the count exceeds 1; pause and the fade's completion reset it.
     */
    private int renderIndex;
    /**
     * Wall-clock time in milliseconds of the last bar step; starting at 0 makes the first check in
     * updateProgress pass at once.
     */
    private long lastUpdateTime;
    private Label loadingDescLabel;
    private Image resumeImage = null;
    private Group resumeGroup = new Group();
    private ImageProgressBar progressBar;
    private VerticalContainer progressBarContainer = new VerticalContainer();
    /**
     * Owns the background texture of the current progress group; it is disposed only when
     * initializeProgressbarContainer builds the next group.
     */
    private Texture loadScreenTexture = null;

    public LoadingScreen(SpriteBatch spriteBatch) {
        currentState = null;
        renderIndex = 0;
        lastUpdateTime = 0;
        this.batch = spriteBatch;
        currentState = ScreenState.LOADING;
        projectionMatrix = new Matrix4();
        // Projection in screen pixels, fixed at construction, so a later window resize does not
        // change it.
        projectionMatrix.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {

        if (currentState != ScreenState.INACTIVE) {
            if (currentState == ScreenState.LOGO) {
                renderLogoScreen();
                // From the second logo frame on, the progress group is built ahead of time so
                // LOADING has it ready when the fade completes; later calls only act it.
                if (renderIndex > 1) {
                    initializeProgressbarContainer(LOADINGSCREEN_TYPE.GAME_START);
                }
            } else if (currentState == ScreenState.LOADING) {
                // Builds the group on the first LOADING frame; afterwards the call finds group set
                // and only advances its actions.
                initializeProgressbarContainer(LOADINGSCREEN_TYPE.GAME_START);
                renderLoadingScreen();
            } else if (currentState == ScreenState.SWITCHING) {
                // The type matters only when group is null. If a group from an earlier state still
                // exists, its image and labels are reused whatever type is passed here.
                initializeSwitchLocationScreen(LOADINGSCREEN_TYPE.LOCATION_SWITCH);
                renderSwitchLocationScreen();
            } else if (currentState == ScreenState.VISITING) {
                PER_UPDATE_UNIT = 5;
                initializeSwitchLocationScreen(LOADINGSCREEN_TYPE.NEIGHBOR_VISIT);
                renderSwitchLocationScreen();
            } else if (currentState == ScreenState.RETURNING) {
                PER_UPDATE_UNIT = 5;
                initializeSwitchLocationScreen(LOADINGSCREEN_TYPE.LOCATION_SWITCH);
                renderSwitchLocationScreen();
            } else if (currentState == ScreenState.RESUMING) {
                renderResumeScreen();
            } else {
                // Reached only when currentState is null, since every other constant is matched by
                // a branch above.
                renderResumeScreen();
            }

            // While a network error or update notice is active, the UI stage is drawn over the
            // loading art with each non-popup group hidden for that one draw and then made visible
            // again, so only popups appear on top.
            if (((KiwiGame.networkMonitor != null && KiwiGame.networkMonitor.isConnectionError())) || KiwiGame.gState == KiwiGame.GState.UPDATE_AVAILABLE) {
                KiwiGame.uiStage.act(Gdx.graphics.getDeltaTime());
                for (Group stageGroup : KiwiGame.uiStage.getGroups()) {
                    if (!PopupGroup.POPUP_GROUP_NAME.equals(stageGroup.name)) {
                        stageGroup.visible = false;
                    }
                }
                KiwiGame.uiStage.draw();
                for (Group stageGroup : KiwiGame.uiStage.getGroups()) {
                    if (!PopupGroup.POPUP_GROUP_NAME.equals(stageGroup.name)) {
                        stageGroup.visible = true;
                    }
                }
            }
        }
    }

    private void renderLogoScreen() {
        if (null == logo) {
            initializeLogoScreen();
        }

        if (renderIndex == 0) {
            // The logo waits 3 seconds inside Delay, then runs FadeTo with 0.1f and 0.9f; the
            // sequence is attached once, on frame 0.
            Sequence actions = Sequence.$(Delay.$(FadeTo.$(0.1f, 0.9f), 3f));

            // Completion hands over to LOADING and resets renderIndex, so render's LOADING branch
            // draws from the next frame.
            actions.setCompletionListener(new OnActionCompleted() {
                @Override
                public void completed(Action action) {
                    currentState = ScreenState.LOADING;
                    renderIndex = 0;
                }
            });
            logo.action(actions);
            renderIndex++;
        } else {
            renderIndex++;
        }
        // Clears the frame to the configured loading background colour so nothing from earlier
        // frames stays behind the fading logo.
        paintWhiteScreen();

        logo.act(Gdx.graphics.getDeltaTime());
        batch.setProjectionMatrix(projectionMatrix);
        batch.begin();
        logo.draw(batch, 1f);
        batch.end();
    }

    /**
     * Moves the bar by at most one step per call. Example with PER_UPDATE_UNIT 2: if getProgress
     * reports 40 and the bar shows 38, the first branch steps it to 40. Once the bar is at 40 and
     * more than 5000 ms pass without a step, the second branch adds 2 anyway, repeating every 5 s
     * until the bar reaches 90.
     */
    private void updateProgress() {
        int currentProgress = KiwiGame.getProgress() * PROGRESS_BAR_SCALE;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime > PER_PERCENTAGE_UPDATE_TIME && progressBar.getCurrentProgressValue() < currentProgress) {
            progressBar.updateProgressBy(PER_UPDATE_UNIT);
            lastUpdateTime = currentTime;
        } else if (currentTime - lastUpdateTime > BUFFER_LOADING_TIME && progressBar.getCurrentProgressValue() < BUFFER_LOADING_MAX_PERCENTAGE) {
            progressBar.updateProgressBy(PER_UPDATE_UNIT);
            lastUpdateTime = currentTime;
        }
    }

    /**
     * Appends a new label below the progress bar in progressBarContainer; the container is cleared
     * only when a fresh group is built, so the label lasts until then.
     */
    public void showLoadingDesc() {
        loadingDescLabel = new Label(Config.LOADING_SCREEN_MESSAGE, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_CUSTOM_BLUE, true));
        loadingDescLabel.setAlignment(1, 1);
        loadingDescLabel.visible = true;
        progressBarContainer.add(loadingDescLabel);
    }

    /**
     * Does nothing until showLoadingDesc has created the label; after that it swaps the label's
     * text.
     */
    public void showDataLoadingDesc() {
        if (loadingDescLabel != null) {
            loadingDescLabel.setText("Getting cool stuffs from the server...");
            loadingDescLabel.visible = true;
        }
    }

    public void hideDataLoadingDesc() {
        if (loadingDescLabel != null) {
            loadingDescLabel.visible = false;
        }
    }

    /**
     * Compares against 100 with a scale of 1. progressBar exists only after
     * initializeProgressbarContainer has run, so callers must wait for the first build.
     */
    public boolean isProgressComplete() {
        return progressBar.getCurrentProgressValue() >= (PROGRESS_BAR_SCALE * 100);
    }

    /**
     * Steps the bar toward the reported progress, then advances and draws the group using the
     * screen-pixel projection.
     */
    private void renderLoadingScreen() {
        updateProgress();
        group.act(Gdx.graphics.getDeltaTime());
        batch.setProjectionMatrix(projectionMatrix);
        batch.begin();
        progressBar.draw(batch, 1f);
        group.draw(batch, 1f);
        batch.end();
    }

    public void resize(int width, int height) {

    }

    @Override
    public void hide() {

        // Frees the logo, resume and label textures and drops the group, so the next load builds a
        // fresh one for its own type; INACTIVE then stops render from drawing.
        disposeUnUsedTextures();
        group = null;
        currentState = ScreenState.INACTIVE;
    }

    @Override
    public void pause() {
        // Restarts the logo frame count and frees the lazily loaded textures. RESUMING is chosen
        // only once the game's stages exist; otherwise the earlier state stays.
        renderIndex = 0;
        disposeUnUsedTextures();
        if (KiwiGame.areStagesInitialized()) {
            currentState = ScreenState.RESUMING;
        }
    }

    /**
     * Each texture is disposed together with clearing its field, so the lazy builders load it
     * again. resumeGroup keeps the old resumeImage actor until renderResumeScreen sees null and
     * clears and refills it.
     */
    private void disposeUnUsedTextures() {
        if (null != logo) {
            logo.getRegion().getTexture().dispose();
            logo = null;
        }

        if (null != resumeImage) {
            resumeImage.getRegion().getTexture().dispose();
            resumeImage = null;
        }

        if (null != loadingLabel) {
            loadingLabel.getRegion().getTexture().dispose();
            loadingLabel = null;
        }
    }

    @Override
    public void resume() {

    }

    /**
     * Uses the top-left region of the viewport's default size from the logo image, then scales it
     * to the device like the other screens.
     */
    private void initializeLogoScreen() {
        Texture loadingTexture = new Texture(Gdx.files.internal(Config.LOGO_IMAGE), Config.DEFAULT_TEXTURE_FORMAT, false);
        loadingTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion logoTextureRegion = new TextureRegion(loadingTexture, Config.VIEWPORT_DEFAULT_WIDTH, Config.VIEWPORT_DEFAULT_HEIGHT);
        logo = new Image(logoTextureRegion);
        logo.scaleX = Config.SCALE_X;
        logo.scaleY = Config.SCALE_Y;
    }

    /**
     * Builds its actors on the first call after resumeImage is null and draws them on every call.
     * Only the background image and the text label are added to resumeGroup, so those two are what
     * appear.
     */
    public void renderResumeScreen() {
        if (resumeImage == null) {
            Texture resumeTexture = new Texture(new CustomETC1TextureData(Gdx.files.internal(AssetStorage.getRelativeAssetPath(Config.LOADING_SCREEN_IMAGE, GameLocation.DEFAULT))));
            resumeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            TextureRegion resumeScreen = new TextureRegion(resumeTexture, Config.VIEWPORT_DEFAULT_WIDTH, Config.VIEWPORT_DEFAULT_HEIGHT);
            resumeImage = new Image(resumeScreen);
            initLoadingLabel();

            // Centres horizontally: with a viewport width of 480 and a label 120 wide, x = 240 −
            // 60 = 180.
            loadingLabel.x = Config.VIEWPORT_DEFAULT_WIDTH / 2 - loadingLabel.width / 2f;
            loadingLabel.y = Config.scale(25.0);

            final Label loadingLabelText = new Label(UiText.LOADING_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_CUSTOM_BLUE));
            loadingLabelText.x = Config.VIEWPORT_DEFAULT_WIDTH / 2 - loadingLabelText.width / 2f;
            loadingLabelText.y = Config.scale(25.0);

            // Clearing first drops actors from a previous build, whose texture
            // disposeUnUsedTextures may already have freed.
            resumeGroup.clear();
            resumeGroup.addActor(resumeImage);
            resumeGroup.addActor(loadingLabelText);
            resumeGroup.scaleX = Config.SCALE_X;
            resumeGroup.scaleY = Config.SCALE_Y;
        }

        resumeImage.act(Gdx.graphics.getDeltaTime());
        loadingLabel.act(Gdx.graphics.getDeltaTime());

        batch.setProjectionMatrix(projectionMatrix);
        batch.begin();
        resumeGroup.draw(batch, 1f);
        batch.end();

    }

    private void paintWhiteScreen() {
        Gdx.gl.glClearColor(Config.LOADING_BACKGROUND_COLOR.r, Config.LOADING_BACKGROUND_COLOR.g, Config.LOADING_BACKGROUND_COLOR.b, Config.LOADING_BACKGROUND_COLOR.a);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void dispose() {

    }

    /**
     * True only for SWITCHING; VISITING and RETURNING also show the switch screen but return
     * false.
     */
    public boolean isSwitchingLocation() {
        return (currentState == ScreenState.SWITCHING);
    }


    private void renderSwitchLocationScreen() {
        renderLoadingScreen();
    }

    void initializeSwitchLocationScreen(LOADINGSCREEN_TYPE switchLocation) {
        initializeProgressbarContainer(switchLocation);
    }

    /**
     * Builds the group only when group is null, so the first type passed after construction or
     * hide decides the image and labels until the next hide. Every call then advances the group's
     * actions by one frame.
     */
    void initializeProgressbarContainer(LOADINGSCREEN_TYPE loadingType) {
        if (group == null) {
            group = new Group();
            progressBarContainer.clear();
            boolean showLabel = false;
            String loadTextureFileName = Config.LOADING_SCREEN_IMAGE;
            // GAME_START falls to the default case, the only one that may show the description
            // label, and only when KiwiGame.isDBUpgraded is set.
            switch (loadingType) {
                case LOCATION_SWITCH:
                    loadTextureFileName = Config.LOADING_LOCATION_SWITCH;
                    break;
                case NEIGHBOR_VISIT:
                    loadTextureFileName = Config.NEIGHBOUR_VISIT_IMAGE;
                    break;
                default:
                    showLabel = KiwiGame.isDBUpgraded;
                    loadTextureFileName = Config.LOADING_SCREEN_IMAGE;
            }
            // Frees the previous load image's texture before replacing it, since the group that
            // used it has been dropped.
            if (loadScreenTexture != null) {
                loadScreenTexture.dispose();
            }
            Texture loadTexture = new Texture(new CustomETC1TextureData(Gdx.files.internal(AssetStorage.getRelativeAssetPath(loadTextureFileName, GameLocation.DEFAULT))));
            loadScreenTexture = loadTexture;
            loadTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Image loadingScreenImage = new Image(new TextureRegion(loadTexture, Config.VIEWPORT_DEFAULT_WIDTH, Config.VIEWPORT_DEFAULT_HEIGHT));
            group.addActor(loadingScreenImage);
            // The range is 0 to 100 times PROGRESS_BAR_SCALE, starting at 0, so each new group
            // starts with an empty bar.
            progressBar = new ImageProgressBar(UiAsset.LOADING_PROGRESSBAR_BG_FADED, UiAsset.LOADING_PROGRESSBAR_BG, 0, (PROGRESS_BAR_SCALE * 100), 0);
            progressBar.setRequiredAsset(UiAsset.LOADING_PROGRESSBAR_BG.getAsset());
            progressBar.setRequiredAsset(UiAsset.LOADING_PROGRESSBAR_BG_FADED.getAsset());
            progressBarContainer.add(progressBar);
            progressBarContainer.x = (Config.VIEWPORT_DEFAULT_WIDTH / 2);
            progressBarContainer.y = Config.scale(34.0);
            // Location switches add a message under the bar and lift the container from 34 to 60
            // scaled units to fit it.
            if (loadingType == LOADINGSCREEN_TYPE.LOCATION_SWITCH) {
                final Label loadingLabel = new Label(Config.LOADING_LOCATION_SWITCH_MESSAGE, KiwiGame.getSkin().getLabelStyle(Config.scale(14.0), KiwiSkin.FontWeight.BOLD, KiwiSkin.FontColor.CUSTOMBLUE));
                loadingLabel.setAlignment(1, 1);
                progressBarContainer.add(loadingLabel);
                progressBarContainer.y = Config.scale(60.0);
            }
            group.addActor(progressBarContainer);
            if (showLabel) {
                showLoadingDesc();
            }
            group.scaleX = Config.SCALE_X;
            group.scaleY = Config.SCALE_Y;
        }
        group.act(Gdx.graphics.getDeltaTime());
    }

    /**
     * Loads the text image once; disposeUnUsedTextures nulls the field so the next call loads it
     * again.
     */
    private void initLoadingLabel() {
        if (loadingLabel == null) {
            Texture loadingText = new Texture(Gdx.files.internal(Config.LOADING_TEXT_IMAGE), Config.DEFAULT_TEXTURE_FORMAT, false);
            loadingText.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            loadingLabel = new Image(loadingText);
        }
    }

    /**
     * Render modes. INACTIVE skips all drawing, and VISITING and RETURNING use the switch screen
     * like SWITCHING but also set the bar step to 5.
     */
    enum ScreenState {
        LOGO, LOADING, RESUMING, INACTIVE, SWITCHING, VISITING, RETURNING;
    }

    /**
     * Picks the background image, and for LOCATION_SWITCH the extra message, when a progress group
     * is built.
     */
    enum LOADINGSCREEN_TYPE {
        GAME_START, LOCATION_SWITCH, NEIGHBOR_VISIT;
    }
}
