/*
 * Shows a pooled status widget above a placed game actor, and the widget switches between two
 * faces. One face is a callout button with an activity icon, optionally showing a count of
 * remaining regenerations or an axe cost. The other is a countdown panel with a progress bar and
 * hour, minute and second labels. Callers take an instance with obtain, which runs initialize and
 * adds it to the active stage group; they then pick a face with showCallout, showBlank or
 * initializeTimer (followed by repeated updateTimer calls) and position it with attach. shuffle
 * swaps the faces inside this container, and free resets the flags and returns the widget to a
 * static pool. Callout backgrounds are cached in a static map shared by every instance.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.BorderActor;
import com.draviria.animaltown.actors.ExplorationActor;
import com.draviria.animaltown.actors.LostCargoActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.StaticBorderActor;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.ContainerObjPool;
import com.draviria.animaltown.ui.common.Label3D;
import com.draviria.animaltown.ui.common.OverlayContainer;
import com.draviria.animaltown.ui.common.ProgressBar;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class ActivityStatus extends Container{

    /**
     * Shared pool of reusable instances; obtain and free move instances in and out of it, and
     * disposeOnFinish empties it.
     */
    private static final ContainerObjPool<ActivityStatus> pool = new ContainerObjPool<ActivityStatus>(10, 100) { @Override protected ActivityStatus newObject() { return new ActivityStatus(); } };

    private Group calloutGroup;
    public OverlayContainer progressBarContainer;
    private ProgressBar progressBar;
    /**
     * Set by initializeTimer; the countdown labels show this total minus the whole seconds
     * elapsed.
     */
    float totalDurationInMillis = 0;
    /**
     * Elapsed time at the last label refresh, so the labels change at most once per
     * TIMER_UPDATE_INTERVAL while the bar moves on every call.
     */
    int lastTimerUpdateTime = 0;
    private Label3D textLabel;
    private Label countDownHourLabel;
    private Label countDownMinLabel;
    private Label countDownSecLabel;
    private static String DEFAULT_ACTIVITY_NAME = "default";
    /**
     * Static, so each key has one entry serving all instances; the default key is rewritten by
     * every initialize call with that instance's background.
     */
    private static Map<String, UiAsset> calloutButtonStyleMap = new HashMap<String, UiAsset>();
    private UiAsset currentCalloutAsset = null;
    private TextureAssetImage postContractImage = null;
    public Container calloutContainer;
    public UiAsset CALLOUT_BG;
    private Label regenerateCountLabel;
    protected PlaceableActor associatedPlaceableActor;
    /**
     * When set, shuffle adds 40 padding below and to the right of the shown face; obtain and free
     * reset it to false.
     */
    public boolean toAddPad = false;
    /**
     * Cached result of isDrawable; once true, required assets are not rechecked until obtain or
     * free clears it.
     */
    public boolean actStatusAssetsLoaded = false;
    private static int TIMER_UPDATE_INTERVAL = 1000;

    public ActivityStatus() {
        super(WidgetId.ACTIVITY_STATUS);
        this.setActOptCheck(true);
    }

    /**
     * Binds the widget to an actor and builds both faces on first use; pooled instances keep those
     * children, so later calls only refresh the count text and the tap listeners. The count is the
     * number of remaining regenerations (a max of 5 with 2 used shows 3), or a LostCargoActor's
     * axe cost when no regeneration limit exists; with neither, the count group is removed.
     */
    public void initialize(PlaceableActor actor){
        associatedPlaceableActor = actor;

        // The callout face is created once per instance; if either field is null, both are
        // rebuilt.
        if(calloutContainer == null || CALLOUT_BG == null) {
            CALLOUT_BG = new UiAsset(new GameAssetManager.TextureAsset(Config.FS_ASSET_PATH_PREFIX + "activities/callout_bg.png",0,0,Config.scaleFS(78),Config.scaleFS(82)));
            calloutContainer = new Container(CALLOUT_BG, WidgetId.ACTIVITY_STATUS_CALLOUT_BUTTON);
        }
        int showCount=0;
        boolean showcalloutCount=false;
        if(actor.userAsset.getAsset().maxRegenerateCount > 0 ){
            showCount = actor.userAsset.getAsset().maxRegenerateCount - actor.userAsset.getRegenerateCount();
            showcalloutCount = true;
        }else if(actor instanceof LostCargoActor){
            showcalloutCount = true;
            showCount = ((LostCargoActor)actor).getstateCostAxe();
        }
        int maxRegenerateCount = actor.userAsset.getAsset().maxRegenerateCount;
        if(showcalloutCount){
            // The count group is built only when a count must show and is reused while it exists;
            // free drops it, so the next initialize builds a fresh one.
            if (calloutGroup == null) {
                calloutGroup = new Group();
                Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.CALLOUT_ICON_COUNT_LABEL_SD);
                if(Config.FLUIDSTAGE_HIGH_RESOLUTION){
                    style = KiwiGame.getSkin().getStyle(LabelStyleName.CALLOUT_ICON_COUNT_LABEL);
                }
                regenerateCountLabel = new Label(""+showCount, style);

                regenerateCountLabel.x = calloutContainer.width/2 - Config.scaleFS(30);
                regenerateCountLabel.y = Config.scaleFS(51);
                calloutGroup.width = calloutContainer.width;
                calloutGroup.height = calloutContainer.height;
                calloutGroup.addActor(regenerateCountLabel);
                calloutContainer.add(calloutGroup).center().padTop(Config.scaleFS(2));
            }else{
                regenerateCountLabel.setText("" + showCount);
            }
        }else{
            if(calloutGroup != null){
                calloutContainer.removeActor(calloutGroup);
                calloutGroup = null;
            }
        }

        // showBlank reads this default entry back, so it must be stored before showBlank runs.
        calloutButtonStyleMap.put(DEFAULT_ACTIVITY_NAME, CALLOUT_BG);
        calloutContainer.setTapListener(actor);

        // The countdown face is built once; its labels start at 00 and are filled in by
        // initializeTimer.
        if(progressBarContainer == null){
            progressBarContainer = new OverlayContainer(UiAsset.TIMER_BG, WidgetId.ACTIVITY_STATUS_PROGRESS_BAR);
            Label.LabelStyle countDownLabelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.ACTIVITY_STATUS_COUNTDOWN_LABEL_SD, true);
            Label.LabelStyle readyInLabelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_WHITE);
            if(Config.FLUIDSTAGE_HIGH_RESOLUTION){
                countDownLabelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.ACTIVITY_STATUS_COUNTDOWN_LABEL, true);
            }
            {
                textLabel = new Label3D(UiText.READY_IN.getText(), readyInLabelStyle, null);
                Container assetNameContainer = new Container(UiAsset.TIMER_BG.getWidth(), Config.scaleFS(20));
                assetNameContainer.add(textLabel).expand().center();
                progressBarContainer.add(assetNameContainer, 0, UiAsset.TIMER_BG.getHeight() + Config.scaleFS(13)).expand().center();
                Label3D readyLabel = new Label3D(UiText.READY_IN.getText(), readyInLabelStyle, null);
                progressBarContainer.add(readyLabel, UiAsset.TIMER_BG.getWidth()/2, UiAsset.TIMER_BG.getHeight() + Config.scaleFS(4)).expand().center();
            }

            progressBar = new ProgressBar(UiAsset.TIMER_BG,
                    UiAsset.PROGRESSBAR_ACTIVITY_VALUE,
                    UiAsset.PROGRESSBAR_ACTIVITY_VALUE_CURVED_LEFT,
                    UiAsset.PROGRESSBAR_ACTIVITY_VALUE_CURVED_RIGHT);
            progressBar.decreaseTotalChunks(Config.scaleFS(16));
            progressBarContainer.add(progressBar, 0, 0);
            progressBar.addPad(Config.scaleFS(5), Config.scaleFS(5), 0, 0);
            {
                Container countDownContainer = new Container(UiAsset.TIMER_BG.getWidth(), UiAsset.TIMER_BG.getHeight());
                countDownHourLabel = new Label("00", countDownLabelStyle);
                countDownContainer.add(countDownHourLabel);
                countDownContainer.add(new Label(":", countDownLabelStyle));
                countDownMinLabel = new Label("00", countDownLabelStyle);
                countDownContainer.add(countDownMinLabel);
                countDownContainer.add(new Label(":", countDownLabelStyle));
                countDownSecLabel = new Label("00", countDownLabelStyle);
                countDownContainer.add(countDownSecLabel);

                countDownContainer.padBottom(Config.scaleFS(13)).padRight(Config.scaleFS(3));
                progressBarContainer.add(countDownContainer, x, y + Config.scaleFS(3));
            }
        }
        // Both faces forward taps to the current actor, so the listener is reset on every
        // initialize even when the faces are reused.
        progressBarContainer.setTapListener(actor);
    }


    /**
     * Replaces the content with one face, sizes this widget to it and activates it while
     * deactivating the other; invalidating the hierarchy makes parents lay out the new size.
     */
    protected void shuffle(Container toShowContainer, Container toHideContainer){
        this.clear();

        if(toAddPad){
            this.add(toShowContainer).pad(0, 0, 40, 40);
        }else {
            this.add(toShowContainer);
        }

        this.width = toShowContainer.width;
        this.height = toShowContainer.height;

        toShowContainer.activate();
        toHideContainer.deactivate();

        this.invalidateHierarchy();
    }

    /**
     * Starts a countdown: the labels show the full duration, the bar runs from 0 to the duration
     * in milliseconds, and the countdown face is shown. It must precede updateTimer, which reads
     * the stored total.
     */
    public void initializeTimer(float totalDurationInMillis){
        this.totalDurationInMillis = totalDurationInMillis;
        lastTimerUpdateTime = 0;
        Utility.updateTimer((long)(totalDurationInMillis/1000f), countDownHourLabel, countDownMinLabel, countDownSecLabel);
        progressBar.initialize(0, (int)(totalDurationInMillis));
        shuffle(progressBarContainer,calloutContainer);
    }

    /**
     * Moves the bar on every call while visible but rewrites the labels only once a full interval
     * has passed since the last rewrite. Example: with a total of 90000 ms and 2500 ms elapsed, 2
     * whole seconds have passed, so the labels show (90000 - 2000) / 1000 = 88 seconds. Hidden
     * widgets skip both updates.
     */
    public void updateTimer(int elapsedTimeInMillis){
        if(visible){
            progressBar.updateProgress(elapsedTimeInMillis);
            if(elapsedTimeInMillis - lastTimerUpdateTime >= TIMER_UPDATE_INTERVAL) {
                lastTimerUpdateTime = elapsedTimeInMillis;
                int secIntervals = (int)(elapsedTimeInMillis/1000);
                Utility.updateTimer((long)(totalDurationInMillis - secIntervals * 1000)/1000, countDownHourLabel, countDownMinLabel, countDownSecLabel);
            }
        }
    }

    /**
     * Needs the count label, which exists only after an initialize that showed a count; the same
     * holds for setRegenerateCount.
     */
    public void setCountVisibility(boolean isVisible){
        regenerateCountLabel.visible = isVisible;
    }

    public void setRegenerateCount(int count) {
        regenerateCountLabel.setText("" + count);
    }

    /**
     * Shows a callout whose background is the image at the given path, cached in the shared map at
     * a fixed size on first use. The previous background is released from the required assets and
     * the new one is registered, so isDrawable waits for it to load.
     */
    public void showCallout(String imgPath){
        if(currentCalloutAsset != null){
            unsetRequiredAsset(currentCalloutAsset.getAsset());
        }
        currentCalloutAsset = calloutButtonStyleMap.get(imgPath);
        if(currentCalloutAsset == null){
            currentCalloutAsset = new UiAsset(new GameAssetManager.TextureAsset(imgPath,0,0,Config.scaleFS(87),Config.scaleFS(98)));
            calloutButtonStyleMap.put(imgPath, currentCalloutAsset);
        }
        setRequiredAsset(currentCalloutAsset.getAsset());
        shuffle(calloutContainer,progressBarContainer);
        this.calloutContainer.clear();
        this.calloutContainer.setBackground(currentCalloutAsset);
        this.setDimensions(calloutContainer);
    }

    /**
     * Shows an activity's action icon. With an empty custom path outside the default location, the
     * path becomes a location prefix (a location named X gives loc_x_), and the cache key is that
     * path plus the activity id. If the actor's next activity is the post-contract one, the plain
     * callout background is used with the custom-path image drawn on top at 55 percent scale;
     * otherwise any such image is removed and the icon becomes the background.
     */
    public void showCallout(Activity activity,String customImagePath){
        if(currentCalloutAsset != null){
            this.unsetRequiredAsset(currentCalloutAsset.getAsset());
        }
        if(Config.CURRENT_LOCATION != GameLocation.DEFAULT && "".equals(customImagePath)){
            String location_prefix = "loc_"+Utility.toLowerCase(Config.CURRENT_LOCATION.toString())+"_";
            customImagePath = location_prefix;
        }

        currentCalloutAsset = calloutButtonStyleMap.get(customImagePath + activity.id);
        if(currentCalloutAsset == null){
            currentCalloutAsset = activity.getActionIconTextureAsset(customImagePath);
            calloutButtonStyleMap.put(customImagePath + activity.id, currentCalloutAsset);
        }
        setRequiredAsset(currentCalloutAsset.getAsset());
        shuffle(calloutContainer,progressBarContainer);

        // Relies on initialize having bound an actor.
        if(hasPostContract(associatedPlaceableActor)){
            float scaleFactor = 0.55f;
            calloutContainer.clear();
            calloutContainer.setBackground(CALLOUT_BG);
            TextureAssetImage img = new TextureAssetImage(GameAssetManager.TextureAsset.get(customImagePath, false));
            img.x = Config.scaleFS(10);
            img.y = Config.scaleFS(24);
            img.scaleY = scaleFactor;
            img.scaleX = scaleFactor;
            calloutContainer.addActor(img);
            postContractImage = img;
        }
        else{
            if(postContractImage != null){
                calloutContainer.removeActor(postContractImage);
                postContractImage = null;
            }
            calloutContainer.setBackground(currentCalloutAsset);
        }

        this.setDimensions(calloutContainer);
    }

    /**
     * Returns the callout to the default background stored by initialize, without swapping faces
     * or clearing content.
     */
    public void showBlank(){
        if(currentCalloutAsset != null){
            unsetRequiredAsset(currentCalloutAsset.getAsset());
        }
        currentCalloutAsset = calloutButtonStyleMap.get(DEFAULT_ACTIVITY_NAME);
        setRequiredAsset(currentCalloutAsset.getAsset());
        calloutContainer.setBackground(currentCalloutAsset);
    }

    /**
     * Places the widget above the actor using its current width, so a show call should size it
     * first. The widget is centered horizontally in every case, and the vertical anchor depends on
     * the actor type. For most types the height is capped at CONTAINER_ATTACH_MAX_HEIGHT: an actor
     * 300 high with a cap of 200 puts the widget 200 above the actor's y.
     */
    public void attach(PlaceableActor actor) {
        String text = actor.userAsset.getAsset().name.toUpperCase();

        if(textLabel != null) {
            textLabel.setText(text);
        }

        // Non-static borders anchor to their base primary tile, two border-tile heights up, rather
        // than to the actor bounds.
        if(actor instanceof BorderActor && !(actor instanceof StaticBorderActor)){
            BorderActor.TileGroup tileGroup = ((BorderActor) actor).getTileGroup(false);
            x = tileGroup.basePrimaryTile.x + (tileGroup.basePrimaryTile.width - width)/2;
            y = tileGroup.basePrimaryTile.y + TiledAsset.BASE_BORDER_TILE.getHeight() * 2;
        } else {
            if(actor instanceof StaticBorderActor)
            {
                x = actor.x + (actor.width - width)/2;
                // Static borders sit an extra 20 scaled units above where ordinary actors would
                // place the widget.
                float y = actor.y + Config.scaleFS(20);
                this.y = ((actor.height > Config.CONTAINER_ATTACH_MAX_HEIGHT) ? Config.CONTAINER_ATTACH_MAX_HEIGHT : actor.height) + y;
            }
            else if(actor instanceof ExplorationActor)
            {
                x = actor.x + (actor.width - width)/2;
                // Exploration actors use their full height, with no cap.
                this.y = actor.y + actor.height;
            }
            else
            {
                x = actor.x + (actor.width - width)/2;
                float y = actor.y;
                this.y = ((actor.height > Config.CONTAINER_ATTACH_MAX_HEIGHT) ? Config.CONTAINER_ATTACH_MAX_HEIGHT : actor.height) + y;
            }
        }
    }

    /**
     * Rechecks required assets only while they are not yet loaded or when the render counter
     * equals 1<<19, then caches the result. Because of the short-circuit, the loop stops calling
     * checkRequiredAsset after the first miss, and an empty list counts as loaded.
     */
    @Override
    public boolean isDrawable(){
       if(!actStatusAssetsLoaded || KiwiGame.renderCountForAssetLoad == 1<<19 ) {
           boolean tmpAssetsLoaded = true;
           for (int i = requiredAssets.size() - 1; i >= 0; i--) {
               if (tmpAssetsLoaded && this.checkRequiredAsset(requiredAssets.get(i))) {
                   tmpAssetsLoaded = true;
               } else {
                   tmpAssetsLoaded = false;
               }
           }
           this.actStatusAssetsLoaded =  tmpAssetsLoaded;
       }
        return this.actStatusAssetsLoaded;
    }

    public Container getProgressBarContainer(){
        return this.progressBarContainer;
    }

    private boolean hasRegenerateCount(PlaceableActor actor){
        return (actor.userAsset.getAsset().maxRegenerateCount > 0) ;
    }

    private boolean hasPostContract(PlaceableActor actor){
        return (actor.userAsset.getNextActivity().equals(Activity.findActivity(Config.ActivityName.POSTCONTRACT)));
    }

    private boolean isBoundedHelper(PlaceableActor actor){
        return (actor.userAsset.getAsset().getAssetCategory().equals(Config.AssetCategoryName.BOUNDHELPERS,false));
    }

    /**
     * Skips acting while the associated actor is not being drawn; this assumes an actor is bound,
     * which initialize provides.
     */
    @Override
    public void act (float delta) {
        if(associatedPlaceableActor.beingDrawn){
            super.act(delta);
        }
    }

    @Override
    public void refreshBeforeUse() {
        associatedPlaceableActor = null;
    }

    /**
     * Resets the flags, removes the widget from the stage and drops the actor link before
     * returning it to the pool. The built faces are kept for reuse; only the callout content and
     * the count group are cleared.
     */
    public void free(){
        this.setActOptCheck(true);
        this.actStatusAssetsLoaded = false;
        this.toAddPad = false;
        this.remove();
        associatedPlaceableActor = null;
        if(calloutContainer != null){
            calloutContainer.clear();
        }
        calloutGroup = null;
        pool.free(this);
    }

    /**
     * Hands out a pooled instance with its flags reset, bound to the actor and already added to
     * the active mode group; callers then choose a face.
     */
    public static ActivityStatus obtain(PlaceableActor actor){
        ActivityStatus aStatus = pool.obtain();
        aStatus.setActOptCheck(true);
        aStatus.toAddPad = false;
        aStatus.actStatusAssetsLoaded = false;
        aStatus.initialize(actor);
        KiwiGame.gameStage.activeModeGroup.addActor(aStatus);

        return aStatus;
    }
    /**
     * Empties the shared pool.
     */
    public static void disposeOnFinish(){
        pool.clear();
    }
}
