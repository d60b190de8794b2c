/*
 * A collectible image placed in the UI doober group that, once a Sequence action on it completes,
 * rests with a looping heartbeat scale until it is tapped or a timeout passes. It then flies along
 * a parabola to a HUD button, showing a floating credit text and a sprite effect as it leaves. On
 * arrival it plays a sound, adds resource quantities to the user and removes itself. startTimer
 * drives the timeout, and deActivate and reActivate pause and resume it. As a pan listener it
 * moves with the map while waiting.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.MoveAlongParabolaY;
import com.draviria.animaltown.PanListener;
import com.draviria.animaltown.SymmetricParabolaAlongY;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.sound.SoundConfig;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.ActiveModeHud;
import com.draviria.animaltown.ui.animation.SpriteAnimator;
import com.draviria.animaltown.ui.animation.UiAnimationAsset;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

public class Doober extends TextureAssetImage implements OnActionCompleted, PanListener {

    public static enum DooberState {
        POPPING_UP,
        RESTING,
        DISAPPEARING;
    }

    /**
     * Only resource doobers set resourceType, and only collectable doobers set collectableType;
     * the credit code checks each for null.
     */
    DbResource.Resource resourceType = null;
    Collectable collectableType = null;
    /**
     * Epoch time the timeout counts from. 0 means no timeout is pending, and Long.MAX_VALUE is
     * used while the doober is deactivated.
     */
    protected long startTimer = 0;
    /**
     * Time already elapsed when the doober was deactivated, so reActivate can resume the count.
     */
    protected long timeLapsed = 0;
    public DooberState currentState = null;
    protected Vector2 terminationPoint;
    //Quantity carried by this doober, for either a resource or a collectable.
    int resourceOrCollectableQuantity;
            
    protected Doober(GameAssetManager.TextureAsset asset, String name, int resourceOrCollectableQuantity) {
        super(asset, null, false, Scaling.none, 1, name);
        touchable = true;
        visible = true;
        terminationPoint = new Vector2(0, 0); // actual termination point is set by getDoober
        this.resourceOrCollectableQuantity = resourceOrCollectableQuantity;
        setCreationTime();
        resourceType=null;
        // The doober adds itself to the stage and to pan listeners here; trash undoes both.
        KiwiGame.uiStage.getDooberGroup().addActor(this);
        KiwiGame.gameStage.addPanListener(this);
    }

    private Doober(GameAssetManager.TextureAsset asset, Collectable collectable, int resourceOrCollectableQuantity ){
        this(asset, WidgetId.DOOBER.setSuffix(collectable.getName()).getName(),resourceOrCollectableQuantity);
    }
    private Doober(GameAssetManager.TextureAsset asset, DbResource.Resource res, int resourceOrCollectableQuantity ){
        this(asset, WidgetId.DOOBER.setSuffix(res.getName()).getName(),resourceOrCollectableQuantity);
        // Assigned after this(...) because the delegated constructor resets resourceType to null.
        resourceType=res;
    }

    public static Doober getDoober(GameAssetManager.TextureAsset asset, DbResource.Resource res, int resourceOrCollectableQuantity ) {
        Doober doober = new Doober(asset, res, resourceOrCollectableQuantity);
        Cell hudCell = KiwiGame.uiStage.activeModeHud.getCellByWidgetId(ActiveModeHud.getResourceButton(res));
        // The target x is the resource's HUD button x minus its left pad. The pad is a String
        // parsed as an integer, with null treated as 0, so non-integer text would throw.
        doober.terminationPoint.x = (hudCell.getWidgetX() - Integer.parseInt((hudCell.getPadLeft() == null) ? "0" : hudCell.getPadLeft()));
        doober.terminationPoint.y = Config.scale(20.0);
        return doober;
    }
    public static Doober getDoober(GameAssetManager.TextureAsset asset, Collectable collectable, int resourceOrCollectableQuantity ) {
        Doober doobers = new Doober(asset, collectable, resourceOrCollectableQuantity);
        doobers.collectableType = collectable;
        Cell hudCell = KiwiGame.uiStage.activeModeHud.getCellByWidgetId(WidgetId.HUD_MARKET_BUTTON);
        doobers.terminationPoint.x = (hudCell.getWidgetX() - Integer.parseInt((hudCell.getPadLeft() == null) ? "0" : hudCell.getPadLeft()));
        // Collectables fly to the market button. Example: widget y 100, pad top "10" and height 60
        // give y = 90 + 20 = 110.
        doobers.terminationPoint.y = ((hudCell.getWidgetY() - Integer.parseInt((hudCell.getPadTop() == null) ? "0" : hudCell.getPadTop())) + hudCell.getWidgetHeight() / 3);
        return doobers;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Only a running timer counts. The threshold adds DOOBER_VELOCITY plus twice
        // DOOBER_SCALE_TIME, rounded up, to DOOBER_DISAPPEAR_TIMEOUT.
        if (startTimer != 0) {
            if ((Utility.getCurrentEpochTime() - startTimer) >= (Math.ceil(Config.DOOBER_VELOCITY + 2 * Config.DOOBER_SCALE_TIME) + Config.DOOBER_DISAPPEAR_TIMEOUT)) {  // resting doobers fly to the hud after the timeout
                if (currentState == DooberState.RESTING) {
                   if (KiwiGame.gameStage.editMode == false) {
                    SymmetricParabolaAlongY disAppearPath = new SymmetricParabolaAlongY(terminationPoint, new Vector2(x, y));
                    currentState = DooberState.DISAPPEARING;
                    moveAlongParabola(terminationPoint.x, terminationPoint.y, disAppearPath.getParams(), Config.DOOBER_VELOCITY);
                    resetCreationTime();
                } else {
                       // In edit mode the timer restarts instead, so after edit mode ends the
                       // doober waits a full timeout again.
                       startTimer = Utility.getCurrentEpochTime();
                    }
                }
            }
        }
    }
    
    @Override
    public boolean touchDown(float x, float y, int pointer) {
        // Returning true claims the touch so that touchUp is delivered to this doober.
        return true;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        // A tap takes the same path as the timeout, and resetCreationTime stops act from starting
        // the flight a second time.
        if (currentState == DooberState.RESTING) {
            currentState = DooberState.DISAPPEARING;
            SymmetricParabolaAlongY disAppearPath = new SymmetricParabolaAlongY(terminationPoint, new Vector2(this.x, this.y));
            moveAlongParabola(terminationPoint.x, terminationPoint.y, disAppearPath.getParams(), Config.DOOBER_VELOCITY);
            resetCreationTime();
        }
    }

   /**
    * In the DISAPPEARING state the credit text and a sprite effect 54 scaled units to the left
    * appear before the move starts. The move's completion listener is this doober, so completed
    * handles its end.
    */
   public void moveAlongParabola(float finalX, float finalY, float[] params, float duration) {
        if (currentState == DooberState.DISAPPEARING) {
            notifyUserAboutResourceOrCollectableCredit();
            SpriteAnimator anime = new SpriteAnimator(name, UiAnimationAsset.DOOBER_ANIME, false);
            anime.x = x - Config.scale(54.0);
            anime.y = y;
            anime.touchable = false;
            KiwiGame.uiStage.getNonOverlayGroup().addActor(anime);
        }
        action(MoveAlongParabolaY.$$(finalX, finalY, params, duration).setCompletionListener(this));
    }

    public void trash() {
        if(resourceType!=null) {
         // Only resources change the user's counts here; a collectable doober is just removed.
         User.updateResourceCount(resourceType,resourceOrCollectableQuantity);
        } 
        KiwiGame.gameStage.removePanListener(this);
        remove();
    }

    protected void setCreationTime() {
        startTimer = Utility.getCurrentEpochTime();
    }

    protected void resetCreationTime() {
        startTimer = 0L;
    }

    void notifyUserAboutResourceOrCollectableCredit() {
        if(resourceType != null) {
         // The text reads "+ " followed by the quantity and the name, for example "+ 5 " and then
         // the resource name, centered on the doober.
         FloatingText resourceCredit = new FloatingText(KiwiGame.getSkin(), Config.CURRENT_LOCATION.getBaseResource(resourceType).getAbsoluteName(), "+ " + resourceOrCollectableQuantity + " " + resourceType.getName(), 0 );
         resourceCredit.x = x + width / 2;
         resourceCredit.y = y + height / 2;
         KiwiGame.uiStage.getNonOverlayGroup().addActor(resourceCredit);
         resourceCredit.startAnimation();
        }
        if(collectableType != null) {
         FloatingText collectableCredit = new FloatingText(KiwiGame.getSkin(), "specialitems", "+ " + resourceOrCollectableQuantity + " " + collectableType.getName(), 0);
         collectableCredit.x = x + width / 2;
         collectableCredit.y = y + height / 2;
         KiwiGame.uiStage.getNonOverlayGroup().addActor(collectableCredit);
         collectableCredit.startAnimation();
            
        }
    }

    @Override
    public void completed(Action action) {
        // Arrival is detected by x and y exactly equal to terminationPoint. Other Sequence
        // completions make the doober rest, and any other completion is ignored.
        if (x == terminationPoint.x && y == terminationPoint.y) {
            SoundManager.play(SoundConfig.SoundName.DOOBER_COLLECT);
            //On completion of doober action, dispose off doober
            trash();
        } else if (action instanceof Sequence) {
            this.currentState = DooberState.RESTING;
            action(animateHeartBeat());
        }
    }
    
   public static Action animateHeartBeat() {
        // Loops forever: it squashes to the idle scale, returns to normal, squashes again over
        // twice the scale time, returns, then holds at normal for the wait time.
        Action action = Forever.$(Sequence.$(
                ScaleTo.$(Config.IDLE_DOOBER_SCALEX, Config.IDLE_DOOBER_SCALEY, Config.IDLE_DOOBER_SCALE_TIME),
                ScaleTo.$(Config.DOOBER_SCALE, Config.DOOBER_SCALE, Config.DOOBER_SCALE_TIME),
                ScaleTo.$(Config.IDLE_DOOBER_SCALEX, Config.IDLE_DOOBER_SCALEY, (float) (2 * Config.DOOBER_SCALE_TIME)),
                ScaleTo.$(Config.DOOBER_SCALE, Config.DOOBER_SCALE, Config.DOOBER_SCALE_TIME),
                ScaleTo.$(Config.DOOBER_SCALE, Config.DOOBER_SCALE, Config.IDLE_DOOBER_WAIT_TIME)));
        return action;
    }

   public void deActivate() {
        // The visible check keeps a second call from overwriting timeLapsed. Setting startTimer to
        // Long.MAX_VALUE keeps act's elapsed time negative until reactivation.
        if (visible) {
            visible = false;
            touchable = false;
            timeLapsed = Utility.getCurrentEpochTime() -startTimer;
            startTimer = Long.MAX_VALUE;
        }
    }

    public void reActivate() {
        visible = true;
        touchable = true;
        // Example: started at 1000 and deactivated at 1300 gives timeLapsed 300. Reactivating at
        // 5000 sets startTimer to 4700, so the 300 already elapsed still counts.
        startTimer = Utility.getCurrentEpochTime() - timeLapsed;
    }

    @Override
    public void pan(float deltaX, float deltaY) {
        // The doober follows the map pan. y is subtracted, so a positive deltaY moves it down in
        // stage coordinates.
        this.x += Config.SCALE_UI_X*deltaX ;
        this.y -= Config.SCALE_UI_Y*deltaY ;
    }
}
