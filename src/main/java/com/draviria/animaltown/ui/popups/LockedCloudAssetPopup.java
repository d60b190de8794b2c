/*
 * Shows a medium popup for a locked cloud asset. It has the asset name as an upper-case title, the
 * asset's image at its current level, a sentence about the boost the asset gives, a sentence
 * saying it unlocks by expanding the town, and an OK button. Both sentences are built in English
 * from the asset name and the actor's total boost rather than from UiText. The close button, the
 * OK button and any completed action all stash the popup.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.AssetScaledCenterAlignedImage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.CloudAssetActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Boost;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.IFlingListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

public class LockedCloudAssetPopup extends PopUp implements IClickListener, IFlingListener, OnActionCompleted {
	/**
	 * Cloud actor that supplies the user asset and the total boost; it is read only during
	 * construction.
	 */
	private CloudAssetActor placeableParent;

	public LockedCloudAssetPopup(CloudAssetActor pParent) {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.LOCKED_ASSET_POPUP);

		placeableParent = pParent;
		// The title comes from the asset's name.
		initTitleAndCloseButton(Utility.toUpperCase(placeableParent.userAsset.getAsset().name), (int) height - Config.scale(57), (int) width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_D, LabelStyleName.SPEEDUP_POPUP_TITLE, true);
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8)).padRight(Config.scale(17));

		initializeLayout();
	}


	private void initializeLayout() {

		Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		announcement.x = Config.scale(45);
		announcement.y = Config.scale(75);
		addActor(announcement);

		Container leftContainer = new VerticalContainer();
		
		// The image uses the user asset's current level, so it matches what is placed in the town.
		Container imageContainer = new Container(Config.scale(140), Config.scale(140));
		TextureAssetImage itemImage = new AssetScaledCenterAlignedImage(placeableParent.userAsset.getState().getTiledAsset(placeableParent.userAsset.getLevel()), Asset.getDefaultMarketAsset(), true, imageContainer);
		imageContainer.addActor(itemImage);
		leftContainer.addActor(imageContainer);
		// Shifted 10 unscaled units left. With scale as identity, the 140-wide box ends at 130,
		// exactly where the labels' 130 left padding starts.
		imageContainer.x = -10.0F;
		
		// Example: name Mill, boost 15 and boost name coin give "Mill provides up to a 15% boost
		// for all coin rewards harvested."
		Boost boost = placeableParent.getTotalBoost();
		String text = placeableParent.userAsset.getAsset().name+" provides up to a "+boost.getBoost()+"% boost for all "+boost.getBoostName()+" rewards harvested.";
		
		Label label = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE, true));
		label.setWrap(true);
		// Both labels wrap at scale(300) and are added as cells of leftContainer, each with
		// scale(20) top padding.
		leftContainer.add(label).top().padTop(Config.scale(20)).padLeft(Config.scale(130)).width(Config.scale(300));
		
		String text2 = "Unlock the "+placeableParent.userAsset.getAsset().name+" by expanding your town";
		Label label1 = new Label(text2, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE, true));
		label1.setWrap(true);
		leftContainer.add(label1).top().padTop(Config.scale(20)).padLeft(Config.scale(130)).width(Config.scale(300));
		
		// Only leftContainer goes into the announcement, anchored top-left.
		announcement.add(leftContainer).top().left();
		
		addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.YES_BUTTON, UiText.OK.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.FUE_OKAY_BUTTON), true).padBottom(Config.scale(17)).padRight(Config.scale(20));

		setListener(this);
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId) {
		case CLOSE_BUTTON:
		case YES_BUTTON:
			stash(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void unfocus() {
	}

	@Override
	public void focus() {
	}

	@Override
	public void completed(Action action) {
		stash(true);
	}
}
