/*
 * Builds a two-sided tile that shows either a front container or a back container as its child.
 * animate() runs the first half of a flip: over 0.15s the tile moves up by a scaled 55 while its
 * vertical scale shrinks to 0.01. When that half completes, the faces are swapped and the reverse
 * motion restores the position and scale. Subclasses fill front and back through the initialize
 * hooks and use the helpers to add collectable or resource icons and a complete stamp.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

public class FlippableTile extends Group implements IClickListener,
		OnActionCompleted {

	protected Container front;
	protected Container back;
	protected Action moveAction;
	protected boolean flipped = false;
	
	protected VerticalContainer toggleVerticalContainer = new VerticalContainer();
	
	/**
	 * flipped records which face is attached: false means front and true means back. Both
	 * containers must be set before a flip.
	 */
	public void flip() {
		if (flipped) {
			removeActor(back);
			addActor(front);
		} else {
			removeActor(front);
			addActor(back);
		}
		flipped = !flipped;
	}

	public void animate() {
		moveAction = Parallel.$(
				MoveBy.$(0, Config.scale(55), 0.15f),
				ScaleTo.$(1, 0.01f, 0.15f));
		// Only the first half has the completion listener, so completed() runs once per animation
		// and does not start itself again.
		moveAction.setCompletionListener(this);
		action(moveAction);
	}

	@Override
	public void completed(Action action) {
		// The faces are swapped while the tile is nearly flat, so the change is hidden
		// mid-animation.
		flip();
		moveAction = Parallel.$(
				MoveBy.$(0, Config.scale(-55), 0.15f),
				ScaleTo.$(1, 1, 0.15f));
		action(moveAction);
	}

	protected void initializeFrontView() {
	}

	protected void initializeBackView() {
	}

	@Override
	public void click(WidgetId widgetId) {
	}

	@Override
	public void unfocus() {
	}

	@Override
	public void focus() {
	}
	

	protected void addCollectableIcon(Container cont, Collectable collectable) {
		// Uses the collectable's special doober texture, with its default doober texture as the
		// fallback, and draws it at 85% scale.
		iconImage = new TextureAssetImage(collectable.getSpecialItemDooberAsset(), 
				collectable.getDefaultDooberAsset(), true);
		iconImage.x = Config.scale(13);
		iconImage.y = Config.scale(12);
		iconImage.scaleY = 0.85f;
		iconImage.scaleX = 0.85f;
		cont.addActor(iconImage);
	}
	Image iconImage;
	
	protected void placeCompleteStamp() {
		Image img = new TextureAssetImage(UiAsset.COMPLETE_STAMP.getAsset());
		// Clearing first means repeated calls leave a single stamp in the container.
		toggleVerticalContainer.clear();
		toggleVerticalContainer.add(img).top().padTop(Config.scale(5)).padRight(Config.scale(7));
	}
	
	protected void addResourceIcon(Container cont, DbResource resource) {
		// The texture path is built from the lowercased resource id plus "_popup.png", with
		// silver_popup.png as the fallback; the region is a scaled 64 by 64.
		String actualTexturePath = Config.ASSET_FOLDER_RESOURCES + "/" + Utility.toLowerCase(resource.id) + "_popup.png";
	    String defaultTexturePath = Config.ASSET_FOLDER_RESOURCES + "/silver_popup.png";
		GameAssetManager.TextureAsset resourceTextureAsset = GameAssetManager.TextureAsset.get(actualTexturePath, defaultTexturePath, 0, 0, Config.scale(64), Config.scale(64), true);
		Image image = new TextureAssetImage(resourceTextureAsset);
		image.x = Config.scale(10);
		image.y = Config.scale(20);
		cont.addActor(image);
	}
}
