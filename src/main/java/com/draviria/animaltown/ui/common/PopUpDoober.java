/*
 * Reward icon that pops up inside a popup container rather than on the game stage. The static
 * getDoober factories build one for a resource or a collectable, aim its termination point at
 * (screen width, screen height) and return it. Construction itself adds the icon to the parent,
 * registers it as a pan listener and starts a heartbeat animation. setPopupDooberProperty plays
 * the pop-up motion, notifyUserAboutResourceOrCollectableCredit shows floating credit text, and
 * trash undoes the parent and listener registration. act swaps shared Config timing values around
 * the base class update.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.sound.SoundConfig;
import com.draviria.animaltown.sound.SoundManager;
import com.draviria.animaltown.ui.ActiveModeHud;
import com.draviria.animaltown.util.Utility;

public class PopUpDoober extends Doober {
	/**
	 * A negative value, the default -1, means the floating texts use FloatingText's constructor
	 * without a duration; zero or more is passed on as the animation time.
	 */
	private float floatingTextAnimTime = -1;
	/**
	 * Container the doober is added to; it also receives the resource credit text.
	 */
	protected Container parent;
	
	/**
	 * resourceType is cleared here. The resource constructors set it only after this returns, and
	 * the factories set collectableType, so the caller's type decides which credit text appears.
	 */
	private PopUpDoober (GameAssetManager.TextureAsset asset, String name, int quantity, final Container _parent) {
		super(asset, name, quantity);
		touchable = true;
		visible = true;
		parent =  _parent;
		this.terminationPoint = new Vector2 (0, 0) ;
		resourceOrCollectableQuantity = quantity;
		this.setCreationTime ();
		resourceType = null;
		parent.addActor(this);
		KiwiGame.gameStage.addPanListener (this);
		this.action(Doober.animateHeartBeat());
	}
	
	/**
	 * Same as the four-argument constructor, but it also stores the floating text duration before
	 * the doober joins the parent.
	 */
	private PopUpDoober (GameAssetManager.TextureAsset asset, String name, int quantity, final Container _parent, float _floatingTextAnimTime) {
        super(asset, name, quantity);
        touchable = true;
        visible = true;
        parent =  _parent;
        this.terminationPoint = new Vector2 (0, 0) ;
        resourceOrCollectableQuantity = quantity;
        this.setCreationTime ();
        resourceType = null;
        floatingTextAnimTime = _floatingTextAnimTime;

        parent.addActor(this);
        
        KiwiGame.gameStage.addPanListener (this);
        this.action(Doober.animateHeartBeat());
    }
	
	public void SetInitialPosition(int x, int y){
		this.x = x;
		this.y = y;
	}
	
	@Override
	public void notifyUserAboutResourceOrCollectableCredit () {
                // Resource and collectable texts are checked independently: a doober with both
                // types set shows two texts, and one with neither shows nothing. For quantity 5
                // the text reads "+ 5 " followed by the type name passed through
                // Utility.toUpperCase.
                if (resourceType != null) {
			FloatingText resourceCredit = null;
			
			if (floatingTextAnimTime >=0f) {
			    resourceCredit = new FloatingText (KiwiGame.getSkin(), Config.CURRENT_LOCATION.getBaseResource(resourceType).getAbsoluteName(), "+ " + resourceOrCollectableQuantity + " " + Utility.toUpperCase (resourceType.getName()), 0, parent, floatingTextAnimTime);
			} else {
		        resourceCredit = new FloatingText (KiwiGame.getSkin(), Config.CURRENT_LOCATION.getBaseResource(resourceType).getAbsoluteName(), "+ " + resourceOrCollectableQuantity + " " + Utility.toUpperCase (resourceType.getName()), 0, parent);
			}
			// Centers the text start on the doober: at x 100 with width 40, the text starts at x
			// 120.
			resourceCredit.x = x + width / 2;
			resourceCredit.y = y + height / 2 ;
			parent.addActor(resourceCredit);
			resourceCredit.startAnimation();
		} 
		if (collectableType != null) {
			FloatingText collectableCredit = null;
			 if (floatingTextAnimTime >=0f) {
			        collectableCredit = new FloatingText (KiwiGame.getSkin(), "specialitems", "+ " + resourceOrCollectableQuantity + " " + Utility.toUpperCase (collectableType.getName()), 0, parent, floatingTextAnimTime);
	            } else {
	                collectableCredit = new FloatingText (KiwiGame.getSkin(), "specialitems", "+ " + resourceOrCollectableQuantity + " " + Utility.toUpperCase (collectableType.getName()), 0, parent);
	            }
			collectableCredit.x = x + width / 2;
			collectableCredit.y = y + height / 2;
			// Unlike the resource text, the collectable text is added to the UI stage instead of
			// to parent.
			KiwiGame.uiStage.addActor(collectableCredit);
			collectableCredit.startAnimation();
		}
	}
	
	/**
	 * Protected so subclasses can build collectable doobers; the widget name is DOOBER with the
	 * collectable's name as suffix.
	 */
	protected PopUpDoober (GameAssetManager.TextureAsset asset, Collectable collectable, int quantity, final Container parent) {
		this (asset, WidgetId.DOOBER.setSuffix(collectable.getName()).getName(), quantity, parent);
	}

	private PopUpDoober (GameAssetManager.TextureAsset asset, Collectable collectable, int quantity, final Container parent, float floatingTextAnimTime) {
        this (asset, WidgetId.DOOBER.setSuffix(collectable.getName()).getName(), quantity, parent, floatingTextAnimTime);
    }
	
    /**
     * resourceType is set after the delegated constructor returns, replacing the null it assigns.
     */
    private PopUpDoober (GameAssetManager.TextureAsset asset, DbResource.Resource res, int quantity, Container parent, float floatingTextAnimTime) {
        this (asset, WidgetId.DOOBER.setSuffix(res.getName() ).getName(), quantity, parent, floatingTextAnimTime);
        resourceType = res;
    }
	
	public PopUpDoober (GameAssetManager.TextureAsset asset, DbResource.Resource res, int quantity, Container parent) {
		this (asset, WidgetId.DOOBER.setSuffix(res.getName() ).getName(), quantity, parent);
		resourceType = res;
	}

	/**
	 * Overload for plain containers. The termination point is the screen's width and height, so a
	 * 1280 by 720 screen gives (1280, 720).
	 */
	public static PopUpDoober getDoober (GameAssetManager.TextureAsset asset, DbResource.Resource res, int quantity, Container wheelGrp) {
		PopUpDoober doober = new PopUpDoober (asset, res, quantity, wheelGrp);	
		KiwiGame.uiStage.activeModeHud.getCellByWidgetId(ActiveModeHud.getResourceButton(res));
		doober.terminationPoint.x =  Gdx.graphics.getWidth();
		doober.terminationPoint.y =  Gdx.graphics.getHeight();		
		return doober;
	}
	
	/**
	 * PopUp overload: the popup itself is passed as the parent container, so the doober is added
	 * straight into it.
	 */
	public static PopUpDoober getDoober (GameAssetManager.TextureAsset asset, DbResource.Resource res, int quantity, PopUp parent) {
		PopUpDoober doober = new PopUpDoober (asset, res, quantity, parent);	
		KiwiGame.uiStage.activeModeHud.getCellByWidgetId(ActiveModeHud.getResourceButton(res));
		doober.terminationPoint.x =  Gdx.graphics.getWidth();
		doober.terminationPoint.y =  Gdx.graphics.getHeight();		
		return doober;	
	}
	
    public static PopUpDoober getDoober (GameAssetManager.TextureAsset asset, DbResource.Resource res, int quantity, PopUp parent, float floatingTextAnimTime) {
        PopUpDoober doober = new PopUpDoober (asset, res, quantity, parent, floatingTextAnimTime);	
        KiwiGame.uiStage.activeModeHud.getCellByWidgetId(ActiveModeHud.getResourceButton(res));
        doober.terminationPoint.x =  Gdx.graphics.getWidth();
        doober.terminationPoint.y =  Gdx.graphics.getHeight();       
        return doober;  
    }
    
    /**
     * collectableType is set here, after construction, and it is what makes the credit step show
     * the specialitems text.
     */
    public static PopUpDoober getDoober (GameAssetManager.TextureAsset asset, Collectable collectable, int quantity, PopUp parent, float floatingTextAnimTime) {
        PopUpDoober doobers = new PopUpDoober (asset, collectable, quantity, parent, floatingTextAnimTime);	
        doobers.collectableType = collectable;
        KiwiGame.uiStage.activeModeHud.getCellByWidgetId(WidgetId.HUD_MARKET_BUTTON);
        doobers.terminationPoint.x =  Gdx.graphics.getWidth();
        doobers.terminationPoint.y =  Gdx.graphics.getHeight();		
        return doobers;			
    }  
    
	public static PopUpDoober getDoober (GameAssetManager.TextureAsset asset, Collectable collectable, int quantity, PopUp parent) {
		PopUpDoober doobers = new PopUpDoober (asset, collectable, quantity, parent);	
		doobers.collectableType = collectable;
		KiwiGame.uiStage.activeModeHud.getCellByWidgetId(WidgetId.HUD_MARKET_BUTTON);
		doobers.terminationPoint.x =  Gdx.graphics.getWidth();
		doobers.terminationPoint.y =  Gdx.graphics.getHeight();		
		return doobers;			
	}
	
	/**
	 * Runs the base update with a disappear timeout of 5 and a scale time of 0.5, then restores 5
	 * and 0.05. The Config fields are static, so only what runs inside super.act sees the
	 * temporary values.
	 */
	public void tempAct(float delta) {
        Config.DOOBER_DISAPPEAR_TIMEOUT = 5;
        Config.DOOBER_SCALE_TIME = 0.5f;
        super.act(delta);   
        Config.DOOBER_DISAPPEAR_TIMEOUT = 5;
        Config.DOOBER_SCALE_TIME = 0.05f;
	}
	
	   @Override
	    public void act(float delta) {
	        Config.DOOBER_DISAPPEAR_TIMEOUT = 0;
	        Config.DOOBER_SCALE_TIME = 0f;
	        super.act(delta);
	        Config.DOOBER_DISAPPEAR_TIMEOUT = 5;
	        Config.DOOBER_SCALE_TIME = 0.05f;
	    }
	
	@Override
	public void trash () {
		KiwiGame.gameStage.removePanListener (this);
		this.remove();
	}
	
    
	public void setPopupDooberProperty () {
	    int spanWidth = (int)width;
        int spacing = spanWidth / 1;
        if (spacing < Config.DOOBER_WIDTH) { //Break point check, to avoid overlapping
            spacing = Config.DOOBER_WIDTH;
        }
            
	    // Marks the doober as POPPING_UP, then squashes it, moves it by a quarter and an eighth of
	    // its width while it grows back to DOOBER_SCALE, jerks it horizontally and settles it.
	    // Each stage lasts Config.DOOBER_SCALE_TIME as read now; after any act or tempAct call
	    // that value is 0.05, so the four stages take about 0.2. completed on this object fires
	    // when the sequence ends.
	    currentState = DooberState.POPPING_UP;
        this.action(Sequence.$(  
                ScaleTo.$(Config.DOOBER_FALL_SCALE_X,Config.DOOBER_FALL_SCALE_Y, Config.DOOBER_SCALE_TIME),
                Parallel.$(
                        MoveBy.$(width/4, width/8, Config.DOOBER_SCALE_TIME),
                        ScaleTo.$(Config.DOOBER_SCALE,Config.DOOBER_SCALE, Config.DOOBER_SCALE_TIME)
                ),
                ScaleTo.$(Config.DOOBER_JERK_SCALE,Config.DOOBER_SCALE, Config.DOOBER_SCALE_TIME),
                ScaleTo.$(Config.DOOBER_SCALE,Config.DOOBER_SCALE, Config.DOOBER_SCALE_TIME)
        ).setCompletionListener (this));
        // No drop sound while the game stage is in edit mode.
        if (!KiwiGame.gameStage.editMode) {
            SoundManager.play(SoundConfig.SoundName.DOOBER_DROP);
        }
	}

}
