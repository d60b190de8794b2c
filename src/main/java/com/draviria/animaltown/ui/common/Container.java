/*
 * A scene2d table that holds game UI widgets and draws nothing until every texture on its required
 * list has loaded or failed. The add and background helpers put textures into requiredAssets or
 * secondaryReqAssets and reset the load flags. Each act() then runs checkRequiredAssets() until
 * all are ready, and at that point it reapplies the background, resizes the buttons and
 * invalidates the layout once. Button clicks come back through click(), which maps the cell name
 * to a WidgetId, plays its sound, tells the listener and notifies quests. Once a GestureDetector
 * is registered, touchUp and touchDragged are fed into it, and flings go on to the fling listener.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.RelativePosition;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.CustomNinePatch;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.quests.WidgetActivity;
import com.draviria.animaltown.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ClickListener so it can act as the click listener for itself and for every button it
 * builds, and GestureListener so it can be handed to the GestureDetector in
 * registerGestureDetector.
 */
public class Container extends Table implements GestureDetector.GestureListener, ClickListener, LazyLoader {
	/**
	 * Set by activate() and deactivate() together with visible and touchable, but kept as its own
	 * flag.
	 */
	protected boolean hidden = false;
	/**
	 * Set only by the WidgetId constructors; tap(int) passes it to the tap listener and may pass
	 * null.
	 */
	protected WidgetId widgetId;
	/**
	 * The current UiAsset background. Its texture sits in requiredAssets, its patch is reapplied
	 * once loading ends, and it is used for transparent-touch tests.
	 */
	private UiAsset backgroundAsset;
	private IClickListener listener = null;
	private GestureDetector gestureDetector;
	/**
	 * Drawing waits until each entry is loaded or has failed. Failed entries are dropped from the
	 * list.
	 */
	public List<GameAssetManager.TextureAsset> requiredAssets = new ArrayList<GameAssetManager.TextureAsset>();
	/**
	 * These textures never hold back drawing. checkRequiredAssets moves one into requiredAssets
	 * only after it has loaded.
	 */
	public List<GameAssetManager.TextureAsset> secondaryReqAssets = new ArrayList<GameAssetManager.TextureAsset>();
	/**
	 * Filled without duplicates by setRequiredImage, which also resets the load state.
	 */
	private List<TextureAssetImage> requiredImages = new ArrayList<TextureAssetImage>();
	/**
	 * Gates draw() through isDrawable(). Any new required asset resets it to false.
	 */
	public boolean assetsLoaded = false;
	/**
	 * Makes the post-load relayout run once per load cycle, even when act() forces a recheck.
	 */
	public boolean layoutDoneWithAssetsLoaded = false;
	private IFlingListener flingListener = null;
	/**
	 * The background region's U coordinate before the first flip. A value of -1 means it has not
	 * been recorded yet.
	 */
	private float unflippedU = -1;
	private IClickListener tapListener = null;
	/**
	 * When true, act() advances children only on certain frames or modes.
	 */
	public boolean actOptCheck = false;

	public Container() {

	}

	/**
	 * Sets only the size fields. No background or click listener is installed.
	 */
	public Container(int _width, int _height) {
		this.width = _width;
		this.height = _height;
	}

	/**
	 * setBackground sizes the table to the asset and registers its texture, so the table stays
	 * hidden until that texture loads.
	 */
	public Container(UiAsset backgroundAsset) {
		setClickListener(this);
		setBackground(backgroundAsset);
	}
	
	/**
	 * The nine-patch comes straight from the asset's region and no texture is registered, so this
	 * background does not delay drawing and backgroundAsset stays null.
	 */
	public Container(UiAsset ninePathAsset,int _width,int _height) {
		this.width = _width;
		this.height = _height;
		// Both the actor fields and the table's own width()/height() sizing are set. The int cast
		// drops any fraction.
		this.width((int)width);
		this.height((int)height);
		setClickListener(this);
		setNinePatchAsBackground(new CustomNinePatch(ninePathAsset.getTextureRegion()));
	}

	/**
	 * The nine-patch is one of the shared button patches, chosen by the asset's file-name suffix
	 * in getNinePatchFromAsset.
	 */
	public Container(ButtonSize buttonSize, UiAsset backgroundAsset) {
		setClickListener(this);
		this.width = buttonSize.getWidth();
		this.height = buttonSize.getHeight();
		this.width((int)width);
		this.height((int)height);
		setNinePatchAsBackground(getNinePatchFromAsset(backgroundAsset));
	}

	public Container(InsetSize insetSize) {
		this.width = insetSize.getWidth();
		this.height = insetSize.getHeight();
		this.width((int)width);
		this.height((int)height);
		setClickListener(this);
		setNinePatchAsBackground(UiAsset.getNinePatchInset());
	}
	
	/**
	 * With haveBackground false the table gets the inset size but no background.
	 */
	public Container(InsetSize insetSize, boolean haveBackground) {
		this.width = insetSize.getWidth();
		this.height = insetSize.getHeight();
		this.width((int)width);
		this.height((int)height);
		setClickListener(this);
		if(haveBackground) {
			setNinePatchAsBackground(UiAsset.getNinePatchInset());
		}
	}
	
	/**
	 * Naming the table after the widget lets click() fall back to this.name when the clicked actor
	 * has no cell. No click listener is set here.
	 */
	public Container(WidgetId widgetId) {
		super(widgetId.getName());
		this.widgetId = widgetId;
	}
	
	public Container(boolean isHoliday, InsetSize insetSize) {
		this.width = insetSize.getWidth();
		this.height = insetSize.getHeight();
		this.width((int)width);
		this.height((int)height);
		setClickListener(this);
		setNinePatchAsBackground(UiAsset.getNinePatchInset(isHoliday));
	}

	public Container(UiAsset backgroundAsset, WidgetId widgetId) {
		this(widgetId);
		setClickListener(this);
		setBackground(backgroundAsset);
	}

	public Container(ButtonSize buttonSize, UiAsset backgroundAsset, WidgetId widgetId) {
		this(widgetId);
		setClickListener(this);
		this.width = buttonSize.getWidth();
		this.height = buttonSize.getHeight();
		this.width((int)width);
		this.height((int)height);
		setNinePatchAsBackground(getNinePatchFromAsset(backgroundAsset));
	}
	
	/**
	 * The detector calls back into cntr. It receives input only through touchUp and touchDragged
	 * below.
	 */
	public void registerGestureDetector(Container cntr) {
		gestureDetector = new GestureDetector(cntr);
	}
	
	@SuppressWarnings("unused")
	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	@Override
	public void clear() {
		// Reset the asset state so the required assets are checked again
		assetsLoaded = false;
		layoutDoneWithAssetsLoaded = false;
		super.clear();
	}

	/**
	 * Each asset is added once, but the flags are always reset, so the next act() rechecks the
	 * list and redoes the layout even if nothing new was added.
	 */
	public void setRequiredAsset(GameAssetManager.TextureAsset... assets) {
		for(int i = 0; i < assets.length; i++) {
			if(!requiredAssets.contains(assets[i])) {
				requiredAssets.add(assets[i]);
			}
		}
		reLayoutAssets();
	}
	
	/**
	 * Moves the assets out of the gating list, so a button can appear once its up texture loads
	 * while its down or checked textures still load. The flags are not reset because these assets
	 * never block drawing.
	 */
	public void setSecondaryReqAsset(GameAssetManager.TextureAsset... assets) {
		for(int i = 0; i < assets.length; i++) {
			if(!secondaryReqAssets.contains(assets[i])) {
				secondaryReqAssets.add(assets[i]);
			}
			requiredAssets.remove(assets[i]);
		}
	}

	/**
	 * The load flags are not reset, so a container that is already drawable stays drawable.
	 */
	public void unsetRequiredAsset(GameAssetManager.TextureAsset asset) {
		requiredAssets.remove(asset);
	}

	public void setRequiredImage(TextureAssetImage image) {
		if(!requiredImages.contains(image)) {
			requiredImages.add(image);
		}
		reLayoutAssets();
	}
	
	/**
	 * Only the gating list is emptied. The secondary list and the flags are left as they are.
	 */
	public void clearRequiredAssetlist() {
		requiredAssets.clear();
	}

	public void unSetRequiredImage(TextureAssetImage image) {
		requiredImages.remove(image);
	}
	
	/**
	 * Needs a nine-patch background. Only the first non-null patch region is mirrored.
	 */
	public void flip(boolean flip) {
		
		TextureRegion backgroundRegion = null;
		
		// Find the background region from the patch
		TextureRegion[] patches = getBackgroundPatch().getPatches();
		for(int i=0; i< patches.length; i++) {
			if (patches[i] != null) {
				backgroundRegion = patches[i];
				break;
			}
		}
		
		// If it was found, flip the texture region 
		if (backgroundRegion != null) {
			// The first call records the unflipped U and flips the region once, so the check below
			// always compares against a known baseline.
			if (unflippedU < 0) {
				unflippedU = backgroundRegion.getU();
				backgroundRegion.flip(true, false);
			}
			
			float currentU = backgroundRegion.getU();
			// Flipping swaps the region's U edges. Example: on a first call with flip=false, U0 is
			// recorded and the region flips to U1. Because U1 != U0 it is flipped back to U0. On a
			// first call with flip=true the single flip is kept.
			if((flip && unflippedU == currentU) || (!flip && unflippedU != currentU)) {
				backgroundRegion.flip(true, false);
			}
		}
	}

	/**
	 * The asset's own texture is never drawn. A dark suffix picks the shared down patch, a hovered
	 * suffix picks the hovered patch, and any other name picks the up patch.
	 */
	public NinePatch getNinePatchFromAsset(UiAsset uiAsset) {
		return (isPressedAsset(uiAsset) ? UiAsset.getNinePatchButtonDown() : (isHoveredAsset(uiAsset) ? UiAsset.getNinePatchButtonHovered() : UiAsset.getNinePatchButtonUp()));
	}

	public void setNinePatchAsBackground(NinePatch ninePatch) {
		setBackground(ninePatch);
		this.pad(0);
	}

	/**
	 * Swaps the old background's texture out of requiredAssets and registers the new one. The
	 * visible patch is applied later, in checkRequiredAssets, once that texture has loaded.
	 */
	public void setBackground(UiAsset backgroundAsset) {
		if(this.backgroundAsset != null) {
			requiredAssets.remove(this.backgroundAsset.getAsset());
		}
		this.backgroundAsset = backgroundAsset;
		width = this.backgroundAsset.getWidth();
		this.width((int)width);
		height = this.backgroundAsset.getHeight();
		this.height((int)height);
		setRequiredAsset(backgroundAsset.getAsset());
	}

	/**
	 * Afterwards only the background gates drawing; textures added by the button and image helpers
	 * no longer do. backgroundAsset must be non-null.
	 */
	public void refreshUI() {
		clearRequiredAssetlist();
		assetsLoaded = false;
		layoutDoneWithAssetsLoaded = false;
		setRequiredAsset(backgroundAsset.getAsset());
		
	}
	/**
	 * backgroundAsset always ends up null here. checkRequiredAssets therefore will not reapply a
	 * patch, isTransparent returns false, and the new asset's texture is not registered.
	 */
	public void setBackground(ButtonSize btnSize, UiAsset backgroundAsset) {
		if(this.backgroundAsset != null) {
			requiredAssets.remove(this.backgroundAsset.getAsset());
			this.backgroundAsset = null;
		}
		// A null btnSize falls back to the asset's own dimensions.
		int reqWidth, reqHeight; 
		if(btnSize != null) {
			reqWidth = btnSize.getWidth();
			reqHeight = btnSize.getHeight();
		} else {
			reqWidth = backgroundAsset.getWidth();
			reqHeight = backgroundAsset.getHeight();
		}
		width = reqWidth;
		this.width((int)width);
		height = reqHeight;
		this.height((int)height);
		setNinePatchAsBackground(getNinePatchFromAsset(backgroundAsset));
	}

	private boolean isPressedAsset(UiAsset uiAsset) {
		return uiAsset.getAsset().fileName.endsWith(Config.IMAGE_DARK_SUFFIX);
	}
	
	private boolean isHoveredAsset(UiAsset uiAsset) {
		return uiAsset.getAsset().fileName.endsWith(Config.IMAGE_HOVERED_SUFFIX);
	}

	public void setDimensions(Container container) {
		setDimensions(container.width, container.height);
	}

	public void setDimensions(float width, float height) {
		this.width = width;
		this.height = height;
		this.width((int)this.width);
		this.height((int)this.height);
	}

	private void reLayoutAssets() {
		assetsLoaded = false;
		layoutDoneWithAssetsLoaded = false;
	}

	/**
	 * Returns true for a loaded asset and also for a failed one, which is removed so one broken
	 * file cannot hide the container forever. Only a pending asset returns false.
	 */
	protected boolean checkRequiredAsset(GameAssetManager.TextureAsset tAsset) {
		boolean result = true;
		if (! tAsset.isLoaded()){
			if(tAsset.hasFailed()) {
				if(Config.DEBUG) {
					Gdx.app.debug(getClass().getSimpleName(), "Required Asset Failed, removing from list : " + tAsset);
				}
				requiredAssets.remove(tAsset);
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Runs once per act() while assetsLoaded is false. It promotes loaded secondary assets, tests
	 * the required ones and does the one-time relayout.
	 */
	public void checkRequiredAssets() {
		if(!assetsLoaded) {
			boolean tmpAssetsLoaded = true;
			int i;
			for(i = 0; i < secondaryReqAssets.size(); i++) {
				if(secondaryReqAssets.get(i).isLoaded()) {
					requiredAssets.add(secondaryReqAssets.get(i));
					// The i-- keeps the index on the element that moved into the removed slot.
					secondaryReqAssets.remove(i--);
				}
			}
			// Walks from the end, so removing a failed asset in checkRequiredAsset does not shift
			// the entries still to visit. After the first pending asset the && short-circuits.
			// Example: with [A, B, C] and C pending, tmpAssetsLoaded turns false at C, and B and A
			// are not checked in this pass.
			for (i = requiredAssets.size() - 1; i >= 0; i--) {
				if (!(tmpAssetsLoaded && checkRequiredAsset(requiredAssets.get(i)))) {
					tmpAssetsLoaded = false;
				} else {
					tmpAssetsLoaded = true;
				}
			}
			// if all the assets are loaded
			if (tmpAssetsLoaded && ! layoutDoneWithAssetsLoaded) {
				if (Config.DEBUG) {
					Gdx.app.debug(getClass().getName(), "All assets loaded for " + this);
				}
				if(backgroundAsset != null) {
					// getPatch() resolves to the table's patch overload, not
					// setBackground(UiAsset), so requiredAssets is not touched here.
					setBackground(backgroundAsset.getPatch());
				}
				List<Cell> cells = getCells();
				// Only buttons in direct cells are resized, to their preferred size truncated to
				// int, now that their textures can report real sizes.
				for (Cell<Actor> cell : cells) {
					Actor actor = cell.getWidget();
					if (actor instanceof Button) {
						Button button = (Button) actor;
						button.size((int)button.getPrefWidth(), (int)button.getPrefHeight());
					}
				}
				invalidateHierarchy();
				layoutDoneWithAssetsLoaded = true;
			}
			// Storing the result lets later act() calls skip the check until something resets it.
			assetsLoaded = tmpAssetsLoaded;
		}
	}

	public boolean isDrawable() {
		/*
		 * only draws if assets are loaded
		 */
		return assetsLoaded;
	}

	public void refreshBeforeUse() {
	}

	@Override
	public void act(float delta) {
		
		// Also forces a recheck on the frame where the counter equals 512 * 1024 = 524288.
		// layoutDoneWithAssetsLoaded stays true, so that recheck does not repeat the relayout.
		if(!assetsLoaded || KiwiGame.renderCountForAssetLoad == 512 * 1024){
			assetsLoaded = false;
			checkRequiredAssets();
		}
		// With actOptCheck set, child actions advance only when renderCount is 512 or while the
		// game stage is in edit or purchase mode.
		if(!actOptCheck || KiwiGame.renderCount == 512 || KiwiGame.gameStage.editMode || KiwiGame.gameStage.purchaseMode){
			super.act(delta);
		}
		
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Skips the whole subtree until the required assets have loaded.
		if(isDrawable()){
			super.draw(batch, parentAlpha);
		}
	}

	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}


	public boolean isHidden() {
		return hidden;
	}

	public void deactivate() {
		visible = false;
		touchable = false;
		setHidden(true);
	}

	/**
	 * Always returns true.
	 */
	public boolean activate() {
		visible = true;
		touchable = true;
		setHidden(false);
		return true;
	}

	public void fade() {
		// Fades the table to alpha 0.75 over 0.05 seconds.
		action(FadeTo.$(0.75f, 0.05f));
	}

	public void fadeIn() {
		action(FadeIn.$(0.05f));
	}
	
	/**
	 * Does nothing without a listener. The name comes from the clicked actor's cell, or from the
	 * table's own name when the actor has no cell. The order is sound, then the listener, then the
	 * quest notification, and the return-home HUD button is not reported to quests.
	 */
	@Override
	public void click(Actor actor, float x, float y) {
		if (Config.DEBUG) {
			Gdx.app.debug(getClass().getName(), "Container's Actor " + actor + " clicked at " + x + ", " + y);
		}
		if (listener != null) {
			Cell cell = getCell(actor);
			String name = null;
			if (cell != null) {
				name = cell.getName();
			} else {
				name = this.name;
			}
			if (name != null) {
				WidgetId widgetId = WidgetId.getValue(name);
				SoundManager.play(widgetId.getSoundName());
				listener.click(widgetId);
				if(!widgetId.equals(WidgetId.HUD_RETURN_HOME_BUTTON)) {
					QuestTask.notifyAction(ActivityTaskType.WIDGET_ACTIVITY, widgetId, WidgetActivity.CLICK);
				}
			}
		}
	}

	/**
	 * A press that lands on a transparent pixel of the background texture is cancelled and
	 * reported as not handled.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		boolean touchDown = super.touchDown(x, y, pointer);
		if(touchDown && isPressed) {
			//detect if it is transparent touch
			if(isTransparent((int)x, (int)y)) {
				isPressed = false;
				touchDown = false;
			}
		}
		return touchDown;
	}
	
	/**
	 * Returns false when no UiAsset background is set.
	 */
	public boolean isTransparent(int x, int y){
		return(backgroundAsset == null ? false :backgroundAsset.getAsset().isTransparent(x, y));
	}

	public IClickListener getListener() {
		return listener;
	}

	/**
	 * The old listener is told to unfocus before it is dropped.
	 */
	public void removeListener() {
		if(listener != null) {
			listener.unfocus();
		}
		listener = null;
	}

	/**
	 * Passing the current listener again does nothing. Otherwise the old one unfocuses and the new
	 * one, which must be non-null, gets focus.
	 */
	public void setListener(IClickListener listener) {
		if(this.listener != listener){
			removeListener();
			this.listener = listener;
			this.listener.focus();
		}
	}
	
	/**
	 * Only the up texture gates drawing; the down texture is secondary. The cell takes the up
	 * asset's dimensions, and the widget name is registered so getCell(WidgetId) can find the
	 * button.
	 */
	public Cell<Button> addImageButton(UiAsset upButtonAsset, UiAsset downButtonAsset, WidgetId widgetId) {
		ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
		imageButtonStyle.up = upButtonAsset.getPatch();
		imageButtonStyle.down = downButtonAsset.getPatch();
		imageButtonStyle.checked = null;
		imageButtonStyle.pressedOffsetX = 0;
		imageButtonStyle.pressedOffsetY = 0;
		imageButtonStyle.unpressedOffsetX = 0;
		imageButtonStyle.unpressedOffsetY = 0;
		ImageButton button = new ImageButton(imageButtonStyle, widgetId.getName());
		button.setClickListener(this);
		register(widgetId.getName(), button);
		this.setRequiredAsset(upButtonAsset.getAsset());
		this.setSecondaryReqAsset(downButtonAsset.getAsset());
		return add(button).width(upButtonAsset.getWidth()).height(upButtonAsset.getHeight());
	}
	
	/**
	 * Like addImageButton, but with a checked state; the down and checked textures are both
	 * secondary.
	 */
	public Cell<Button> addDImageButton(UiAsset upButtonAsset, UiAsset downButtonAsset,UiAsset checkedButtonAsset, WidgetId widgetId) {
		ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
		imageButtonStyle.up = upButtonAsset.getPatch();
		imageButtonStyle.down = downButtonAsset.getPatch();
		imageButtonStyle.checked = checkedButtonAsset.getPatch();
		imageButtonStyle.pressedOffsetX = 0;
		imageButtonStyle.pressedOffsetY = 0;
		imageButtonStyle.unpressedOffsetX = 0;
		imageButtonStyle.unpressedOffsetY = 0;
		DImageButton button = new DImageButton(imageButtonStyle, widgetId.getName());
		button.setClickListener(this);
		register(widgetId.getName(), button);
		this.setRequiredAsset(upButtonAsset.getAsset());
		this.setSecondaryReqAsset(downButtonAsset.getAsset(), checkedButtonAsset.getAsset());
		return add(button).width(upButtonAsset.getWidth()).height(upButtonAsset.getHeight());
	}

	/**
	 * Goes through the add override, which sizes the cell to the image and registers its texture.
	 */
	public Cell<TextureAssetImage> addImage(UiAsset imageAsset) {
		TextureAssetImage image = new TextureAssetImage(imageAsset.getAsset());
		return add(image);
	}
	
	public Cell<TextureAssetImage> addImage(TextureAssetImage imageAsset) {
		return add(imageAsset);
	}
	
	public Cell<TextureAssetImage> addImage(UiAsset imageAsset, boolean flip) {
		TextureAssetImage image = new TextureAssetImage(imageAsset.getAsset());
		if(flip) {
			// The negative width is copied into the cell width by the add override.
			image.width = -image.width;
		}
		return add(image);
	}
	
	/**
	 * The nested Container delays its own drawing until its background texture loads. The label
	 * fills and centres inside it.
	 */
	public Cell<Table> addTextImage(UiAsset imageAsset,String text,Label.LabelStyle style) {
		Container table = new Container(imageAsset);
		CustomLabel label = new CustomLabel(text,style);
		table.add(label).center().expand();
		return add(table);
	}
	
	/**
	 * Expects the cell to hold a table whose first child is a Label, as built by addTextImage.
	 */
	public Cell<Table> changeTextInTextImage(Cell<Table> cell, String newText) {
		Label label = (Label)(cell.getWidget().getActors().get(0));
		label.setText(newText);
		return cell;
	}
	
	public Cell<Button> addTextButton(UiAsset buttonAsset, WidgetId widgetId, String buttonLabel, TextButton.TextButtonStyle style, boolean translate) {
		return addTextButton(buttonAsset, buttonAsset, widgetId, buttonLabel, style, translate);
	}
	
	public Cell<Button> addTextButton(ButtonSize btnSize, UiAsset buttonAsset, WidgetId widgetId, String buttonLabel, TextButton.TextButtonStyle style, boolean translate ) {
		return addTextButton(btnSize, buttonAsset, buttonAsset, widgetId, buttonLabel, style, translate);
	}

	/**
	 * The up asset also serves as the checked state.
	 */
	public Cell<Button> addTextButton(UiAsset upButtonAsset, UiAsset downButtonAsset, WidgetId widgetId, String buttonLabel, TextButton.TextButtonStyle style, boolean translate) {
		return addTextButton(upButtonAsset, downButtonAsset, upButtonAsset, widgetId, buttonLabel, style, translate);
	}
	
	/**
	 * The style is cloned so that setting up and down does not change the shared passedStyle. Both
	 * textures gate drawing.
	 */
	public Cell<Button> addIconButton(UiAsset upButtonAsset, UiAsset downButtonAsset, WidgetId widgetId, String buttonLabel, TextButton.TextButtonStyle passedStyle, UiAsset iconAsset, float iconScaleX, float iconScaleY) {
		TextButton.TextButtonStyle style = UiUtility.cloneTextButtonStyle(passedStyle);
		style.up = upButtonAsset.getPatch();
		style.down = downButtonAsset.getPatch();
		
		TextButton button = new IconButton(buttonLabel, style, widgetId.getName(), iconAsset, iconScaleX, iconScaleY);
		button.setClickListener(this);
		register(widgetId.getName(), button);
		this.setRequiredAsset(upButtonAsset.getAsset(), downButtonAsset.getAsset());
		return add(button).width(upButtonAsset.getWidth()).height(upButtonAsset.getHeight());
	}
	
	/**
	 * The button is drawn with the shared nine-patches but still waits for the given assets'
	 * textures. The cell takes the btnSize dimensions.
	 */
	public Cell<Button> addIconButton(ButtonSize btnSize, UiAsset upButtonAsset, UiAsset downButtonAsset, WidgetId widgetId, String buttonLabel, TextButton.TextButtonStyle passedStyle, UiAsset iconAsset, float iconScaleX, float iconScaleY) {
		TextButton.TextButtonStyle style = UiUtility.cloneTextButtonStyle(passedStyle);
		style.up = UiAsset.getNinePatchButtonUp();
		style.down = UiAsset.getNinePatchButtonDown();
		
		TextButton button = new IconButton(buttonLabel, style, widgetId.getName(), iconAsset, iconScaleX, iconScaleY);
		button.setClickListener(this);
		register(widgetId.getName(), button);
		this.setRequiredAsset(upButtonAsset.getAsset(), downButtonAsset.getAsset());
		return add(button).width(btnSize.getWidth()).height(btnSize.getHeight());
	}

	/**
	 * The label is run through IntlTranslation only when translate is true. All three textures
	 * gate drawing.
	 */
	public Cell<Button> addTextButton(UiAsset upButtonAsset, UiAsset downButtonAsset,UiAsset checkedButtonAsset, WidgetId widgetId, String buttonLabel, TextButton.TextButtonStyle passedStyle, boolean translate) {
		TextButton.TextButtonStyle style = UiUtility.cloneTextButtonStyle(passedStyle);
		style.up = upButtonAsset.getPatch();
		style.down = downButtonAsset.getPatch();
		style.checked = checkedButtonAsset.getPatch();
		buttonLabel = translate ? IntlTranslation.getTranslation(buttonLabel) : buttonLabel;
		TextButton button = new TextButton(buttonLabel, style, widgetId.getName());
		button.setClickListener(this);
		register(widgetId.getName(), button);
		this.setRequiredAsset(upButtonAsset.getAsset(), downButtonAsset.getAsset(), checkedButtonAsset.getAsset());
		return add(button).width(upButtonAsset.getWidth()).height(upButtonAsset.getHeight());
	}
	
	/**
	 * The cell must hold a TextButton. Registering the new textures resets the load state, so the
	 * container hides until they have loaded.
	 */
	public Cell<Button> updateTextButton(Cell<Button> cell , UiAsset upButtonAsset, UiAsset downButtonAsset,UiAsset checkedButtonAsset,String buttonLabel) {
		TextButton button =  (TextButton)(cell.getWidget());
		button.setText(buttonLabel);
		button.getStyle().up = upButtonAsset.getPatch();
		button.getStyle().down = downButtonAsset.getPatch();
		button.getStyle().checked = checkedButtonAsset.getPatch();
		this.setRequiredAsset(upButtonAsset.getAsset(), downButtonAsset.getAsset(), checkedButtonAsset.getAsset());
		return cell;
	}
	
	/**
	 * Unlike the other text-button helpers, the label is never translated here.
	 */
	public Cell<Button> addTextButton(ButtonSize btnSize, UiAsset upButtonAsset, UiAsset downButtonAsset,UiAsset checkedButtonAsset, WidgetId widgetId, String buttonLabel, TextButton.TextButtonStyle passedStyle) {
		TextButton.TextButtonStyle style = UiUtility.cloneTextButtonStyle(passedStyle);
		style.up = UiAsset.getNinePatchButtonUp();
		style.down = UiAsset.getNinePatchButtonDown();
		style.checked = UiAsset.getNinePatchButtonChecked();
		TextButton button = new TextButton(buttonLabel, style, widgetId.getName());
		button.setClickListener(this);
		register(widgetId.getName(), button);
		this.setRequiredAsset(upButtonAsset.getAsset(), downButtonAsset.getAsset(), checkedButtonAsset.getAsset());
		return add(button).width(btnSize.getWidth()).height(btnSize.getHeight());
	}
	
	/**
	 * The up texture gates drawing and the down texture is secondary.
	 */
	public Cell<Button> addTextButton(ButtonSize btnSize, UiAsset upButtonAsset, UiAsset downButtonAsset, WidgetId widgetId, String buttonLabel, TextButton.TextButtonStyle passedStyle, boolean translate) {
		TextButton.TextButtonStyle style = UiUtility.cloneTextButtonStyle(passedStyle);
		style.up = UiAsset.getNinePatchButtonUp();
		style.down = UiAsset.getNinePatchButtonDown();
		buttonLabel = translate ? IntlTranslation.getTranslation(buttonLabel) : buttonLabel;
		TextButton button = new TextButton(buttonLabel, style, widgetId.getName());
		button.setClickListener(this);
		register(widgetId.getName(), button);
		this.setRequiredAsset(upButtonAsset.getAsset());
		this.setSecondaryReqAsset(downButtonAsset.getAsset());
		return add(button).width(btnSize.getWidth()).height(btnSize.getHeight());
	}

	public Cell<Label> addLabel(String labelText, Label.LabelStyle labelStyle) {
		Label label = new Label(labelText, labelStyle);
		label.setAlignment(4);
		return add(label);
	}
	
	/**
	 * The listener is attached to the label itself, not routed through this container's click().
	 */
	public Cell<Label> addClickLabel(String labelText, Label.LabelStyle labelStyle, WidgetId widgetId, IClickListener listener) {
		ClickLabel label = new ClickLabel(labelText, labelStyle, widgetId.getName());
		label.setAlignment(4);
		label.setListener(listener);
		return add(label);
	}
	public Cell<CustomLabel> addCustomLabel(String labelText, Label.LabelStyle labelStyle, boolean translate) {
		CustomLabel label = new CustomLabel(labelText, labelStyle, translate);
		label.setAlignment(4);
		return add(label);
	}
	
	/**
	 * Registered under the widget name so it can be looked up later, and left at its default
	 * alignment.
	 */
	public Cell<Label> addCustomLabel(String labelText, Label.LabelStyle labelStyle, WidgetId widgetId, boolean translate) {
		CustomLabel label = new CustomLabel(labelText, labelStyle, widgetId.getName(), translate);
		register(widgetId.getName(), label);
		return add(label);
	}

	/**
	 * A name with no cell is skipped. Ignored cells drop out of the layout, and invalidate() makes
	 * the table lay out again. Both widgets must be Buttons.
	 */
	public void shuffleButtons(String showButtonName, String hideButtonName) {
		Cell showCell = getCell(showButtonName);
		if(showCell != null) {
			Button button = (Button)showCell.getWidget();
			button.visible = true;
			button.touchable = true;
			showCell.ignore(false);
		}
		Cell hideCell = getCell(hideButtonName);
		if(hideCell != null) {
			Button button = (Button)hideCell.getWidget();
			button.visible = false;
			button.touchable = false;
			hideCell.ignore(true);
		}
		invalidate();
	}
	
	/**
	 * Returns true only when the button exists and was hidden before the call.
	 */
	public boolean showButton(WidgetId buttonWidgetId) {
		boolean result = true;
		Cell cell = getCell(buttonWidgetId);
		if(cell != null) {
			Button button = (Button)cell.getWidget();
			if(!button.visible) {
				button.visible = true;
				button.touchable = true;
				cell.ignore(false);
				invalidate();
				return result;
			}
		}
		return false;
	}

	/**
	 * Returns true only when the button exists and was visible before the call.
	 */
	public boolean hideButton(WidgetId buttonWidgetId) {
		boolean result = false;
		Cell cell = getCell(buttonWidgetId);
		if(cell != null) {
			Button button = (Button)cell.getWidget();
			if(button.visible) {
				button.visible = false;
				button.touchable = false;
				cell.ignore();
				invalidate();
				result = true;
			}
		}
		return result;
	}
	
	public Cell getCell(WidgetId widgetId) {
		return getCell(widgetId.getName());
	}
	
	/**
	 * The button stays visible but is faded to alpha 0.3 and stops taking touches.
	 */
	public void disableButton(WidgetId buttonWidgetId) {
		Cell cell = getCell(buttonWidgetId);
		if(cell != null) {
			Button button = (Button)cell.getWidget();
			button.touchable = false;
			button.action(FadeTo.$(0.3f, 0.05f));
		}
	}
	
	public void enableButton(WidgetId buttonWidgetId) {
		Cell cell = getCell(buttonWidgetId);
		if(cell != null) {
			Button button = (Button)cell.getWidget();
			button.touchable = true;
			button.action(FadeIn.$(0.05f));
		}
	}
	
	/**
	 * Enabled means the button is touchable. A missing cell counts as disabled.
	 */
	public boolean isEnableButton(WidgetId buttonWidgetId) {
		Cell cell = getCell(buttonWidgetId);
		if(cell != null) {
			Button button = (Button)cell.getWidget();
			return button != null && button.touchable == true;
		}
		return false;
	}
	
	public void setButtonText(WidgetId buttonWidgetId, String text){
		Cell cell = getCell(buttonWidgetId);
		if(cell != null) {
			TextButton button = (TextButton)cell.getWidget();
			if(button != null) {
				button.setText(text);
			}
		}
	}
	
	/**
	 * One patch is used for up, down and checked. Its texture is not added to requiredAssets.
	 */
	public void setImageButtonTexture(WidgetId buttonWidgetId, UiAsset asset){
		Cell cell = getCell(buttonWidgetId);
		if(cell != null) {
			ImageButton button = (ImageButton)cell.getWidget();
			if(button != null && button.getStyle() != null) {
				button.getStyle().patchUp = asset.getPatch();
				button.getStyle().patchDown = asset.getPatch();
				button.getStyle().patchChecked = asset.getPatch();
			}
		}
	}

	/**
	 * Converts the anchor on the given actor into stage coordinates through the UI stage, then
	 * places this table against it.
	 */
	public void attach(Actor actor, RelativePosition position) {
		Vector2 point = KiwiGame.uiStage.toStageCoordinates(actor, position);
		setRelativePosition(point, position);
	}

	/**
	 * Example: with height 100 and point (200, 300), RIGHTCENTER puts the left edge at x = 200 and
	 * y at 250. The default case centres the table horizontally, shifts it left by
	 * Config.scale(9.0) and puts its bottom edge on the point.
	 */
	private void setRelativePosition(Vector2 point, RelativePosition position) {
		switch (position) {
		case RIGHTCENTER:
			this.x = point.x;
			this.y = point.y - height / 2;
			break;
		case LEFTCENTER:
			this.x = point.x - width;
			this.y = point.y - height / 2;
			break;
		case BOTTOMCENTER:
			this.x = point.x - width / 2;
			this.y = point.y - height;
			break;
		default:
			this.x = point.x - width / 2 - Config.scale(9.0);
			this.y = point.y;
			break;
		}
	}
	
	/**
	 * Registers the textures of direct image children, then those of images nested at any depth
	 * inside child groups.
	 */
	public void setAllInitialRequiredImages() {
		List<Actor> actors = getActors();
		for(Actor actor : actors) {
			if(actor instanceof TextureAssetImage) {
				 setRequiredAsset(((TextureAssetImage)actor).getAsset());
			}
		}
		
		List<Group> childGroups = getGroups();
		for(Group group : childGroups) {
			addGroupAssets(group);
		}
	}
	
	public void addActor (Actor actor) {
		if(actor instanceof TextureAssetImage) {
			setRequiredAsset(((TextureAssetImage)actor).getAsset());
		}
		super.addActor(actor);
	}

	/**
	 * Image cells get the image's current size truncated to int, and the image's texture becomes
	 * required.
	 */
	@Override
	public Cell add(Actor actor) {
		Cell cell = super.add(actor);
		if(actor instanceof TextureAssetImage) {
			cell.height((int) actor.height);
			cell.width((int) actor.width);
			setRequiredAsset(((TextureAssetImage)actor).getAsset());
		}
		return cell;
	}

	public Cell add(TextureAssetImage image, float scaleX, float scaleY) {
		// The add override sets the unscaled size first, and size() then overrides it. Example: a
		// 64x32 image with scales 1.5 and 1 gets a 96x32 cell.
		return add(image).size((int)(image.width*scaleX), (int)(image.height*scaleY));
	}

	/**
	 * Recurses into every nested group, so deep images gate drawing too.
	 */
	private void addGroupAssets(Group group) {
		List<Actor> actors = group.getActors();
		for(Actor actor: actors) {
			if(actor instanceof TextureAssetImage) {
				setRequiredAsset(((TextureAssetImage)actor).getAsset());
			}
			if (actor instanceof Group) {
				addGroupAssets((Group)actor);
			}
		}
	}

	public Cell<Image> addScaledImage(UiAsset uiAsset, float scale) {
		TextureAssetImage image = new TextureAssetImage(uiAsset);
		// Example: a 40x20 image at scale 0.5 gets a 20x10 cell.
		return add(image).size((int)(image.width*scale), (int)(image.height*scale));
	}

	@Override
	public void lazyInitialize() {
	}
	
	/**
	 * Clearing the click listener makes click() do nothing, so taps reach only the tap listener.
	 */
	public void setTapListener(IClickListener _tapListener) {
		this.listener = null;
		tapListener = _tapListener;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean tap(int x, int y, int count) {
		return false;
	}

	/**
	 * The tap listener must be set first.
	 */
	public void tap(int count) {
		tapListener.click(widgetId);
	}
	
	@Override
	public boolean longPress(int x, int y) {
		return false;
	}

	@Override
	public boolean pan(int x, int y, int deltaX, int deltaY) {
		return false;
	}
	
	public void setFlingListener(IFlingListener _flingListener) {
		flingListener = _flingListener;
	}

	@Override
	public boolean fling(float velocityX, float velocityY) {
		// Always returns false, even when a fling listener handles the fling.
		if (flingListener != null) {
			flingListener.fling(velocityX, velocityY);
		}
		return false;
	}

	@Override
	public boolean zoom(float originalDistance, float currentDistance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
		return false;
	}
	
	public void touchUp(float x, float y,int pointer) {
		// After normal handling the release goes to the gesture detector, with button 0, when one
		// is registered.
		super.touchUp(x, y, pointer);
		if(gestureDetector != null) {
			gestureDetector.touchUp((int)x, (int)y, pointer, 0);
		}
	}

	@Override
	public void touchDragged(float x, float y,int pointer) {
		// Drags go only to the gesture detector; super.touchDragged is not called.
		if(gestureDetector != null) {
			gestureDetector.touchDragged((int)x, (int)y, pointer);
		}
	}
	
	@SuppressWarnings("unused")
	public void setActOptCheck(boolean val){
		this.actOptCheck = val;
	}
	
}
