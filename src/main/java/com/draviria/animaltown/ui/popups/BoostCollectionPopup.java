/*
 * Builds a fullscreen popup that lists the buildings boosting one resource or activity, plus the
 * user's total bonus for it. The constructor stores the boost type, which is a DbResource.Resource
 * or an Activity, and its camel-case name. It then builds the header, background, scrolling item
 * table and total label in that order, adding each one to the popup as it is made. The close
 * button stashes this popup and also calls stash(false) on the parent stats popup when one is set.
 * The return button stashes only this popup.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Boost;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.BoostGeneratorItem;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoostCollectionPopup extends PopUp implements IClickListener, ScrollTable {

	private GameScrollPane currentActivePane;
	Container mainBrownBg = null;
	Table table = null;
	List<UserAsset> boostBuildings;
	List<UserAsset> resBoostBuildings;
	private Container headerTable;
	private String title;
	private Label titleLabel;
	GameStack titleStack;
	GameStatsPopup parentPopup;
	private Object boostType;
	private String boostTypeName;

	/**
	 * Any boost type other than DbResource.Resource makes getBoostTypeName cast it to Activity,
	 * which throws ClassCastException for other types. boostTypeName is set before initialization
	 * because the title, the total label and getExtraParams all read it.
	 */
	public BoostCollectionPopup(Object _boostType, GameStatsPopup _parentPopup) {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.BOOST_COLLECTION_POPUP);
		this.parentPopup = _parentPopup;
		this.boostType = _boostType;
		this.boostTypeName = getBoostTypeName();
		this.initializeBoostCollectionPopup();
	}

	/**
	 * Header widgets are created only on the first call, while headerTable is null. Later calls
	 * reuse them but still reposition and re-add the title stack, reset its text in upper case and
	 * add the header cell again. The back button exists only when a parent popup was given.
	 */
	protected void initHeader(String labelText) {
		if (headerTable == null) {
			headerTable = new Container();
			headerTable.setListener(this);
			if (parentPopup != null) {
				Cell<Button> backButtonCell = headerTable.addImageButton(
						UiAsset.SHOP_RETURN_BUTTON, UiAsset.SHOP_RETURN_BUTTON,
						WidgetId.RETURN_BUTTON);
				backButtonCell.left().padLeft(Config.scale(13.0))
						.padBottom(Config.scale(-12.0)).padTop(Config.scale(-8.0));
			}
			titleStack = new GameStack(WidgetId.SHOP_CATEGORY_TITLE, (int) width, 0);
			titleLabel = new Label(labelText,
					KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_52_CUSTOM_WHITE));
			titleLabel.setAlignment(4, 1);
			titleStack.addActor(titleLabel);
			Cell<Button> closeButtonCell = headerTable.addImageButton(UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H,
					WidgetId.CLOSE_BUTTON);
			closeButtonCell.right().padRight(Config.scale(8.0)).expand();
		}
		titleStack.y = Config.scale(398.0);
		this.addActor(titleStack);
		titleLabel.setText(labelText.toUpperCase());
		this.add(headerTable).expand().fillX().top()
				.padTop(Config.scale(12.0));
	}

	private String getBoostTypeName() {
		return boostType instanceof DbResource.Resource ? ((DbResource.Resource) boostType).getCamelName() : ((Activity) boostType).getCamelName();
	}

	@Override
	protected Map<String, String> getExtraParams(boolean closePopup) {
		Map<String, String> extraParams = new HashMap<String, String>();
		// The boost type name is sent lowercased, so a name such as "WoodCutting" would be sent as
		// "woodcutting".
		extraParams.put("sub_category", boostTypeName.toLowerCase());
		return extraParams;
	}

	private void initializeBoostCollectionPopup() {
		this.title = getPopupTitle();
		this.initHeader(title);
		intializeBackground();
		intializeContents();
		Label.LabelStyle labelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE);
		// With a total of 15, the text reads "15% Total <name> Bonus".
		Label totalUserBoostLabel = new Label(getTotalBoost(boostType) + "% Total " + boostTypeName +" Bonus", labelStyle);
		// Centres the label horizontally using its measured width.
		totalUserBoostLabel.x = (width - totalUserBoostLabel.width) / 2;
		totalUserBoostLabel.y = Config.scale(30.0);
		this.addActor(totalUserBoostLabel);
	}

	/**
	 * Looks up the type in the matching static UserAsset map. A null map or a type that is neither
	 * kind leaves the total at 0.
	 */
	private int getTotalBoost(Object _boostType) {
		Integer totalBoost = 0;
		if(_boostType instanceof DbResource.Resource && UserAsset.boostResRewardsMap != null) {
			totalBoost = UserAsset.boostResRewardsMap.get((DbResource.Resource)_boostType);
		} else if(_boostType instanceof Activity && UserAsset.boostActivityTimeMap != null) {
			totalBoost = UserAsset.boostActivityTimeMap.get((Activity)_boostType);
		}

		// Map.get returns null for a missing key, and returning a null Integer as int would throw
		// NullPointerException on unboxing.
		if(totalBoost == null) totalBoost = 0;

		return totalBoost;
	}

	private String getPopupTitle() {
		return boostTypeName + " Boosts";
	}

	
	private void intializeContents() {
		table = new Table();
		currentActivePane = new GameScrollPane<Object>(table, this, UiAsset.SHOP_ITEM_TILE.getWidth());
		initializeItemsTable(table);
		Cell<FlickScrollPane> paneCell = this.add(currentActivePane).bottom().padBottom(Config.scale(75.0)).expand()
				.right().padRight(33).padTop(Config.scale(10.0));
		paneCell.prefHeight(InsetSize.SHOP_SCROLL_WINDOW.getHeight());
		// The pane is three and a half tiles wide minus 3, so a tile width of 200 gives 600 + 100
		// - 3 = 697, leaving the fourth tile half visible.
		paneCell.prefWidth(UiAsset.SHOP_ITEM_TILE.getWidth() * 3 + ((UiAsset.SHOP_ITEM_TILE.getWidth()) / 2) - 3);
		// Sets the actor width directly to the same value as the preferred width, so the pane
		// matches its cell.
		currentActivePane.width = UiAsset.SHOP_ITEM_TILE.getWidth() * 3 + ((UiAsset.SHOP_ITEM_TILE.getWidth()) / 2) - 3;
	}

	// Adds one item per boost building, showing only its first boost
	private void initializeItemsTable(Table table) {
		boostBuildings = UserAsset.getBoostBuildings(boostType);
		List<Boost> tempBoostList = new ArrayList<Boost>();;
		for (UserAsset uAsset : boostBuildings) {
			// The list may be null, in which case the building adds no item. An empty list also
			// adds nothing, because the loop body never runs.
			tempBoostList = uAsset.getBoostOfPreviousOrNextNonZeroBoostState();
			if(tempBoostList != null) {
				for(Boost tempBoost : tempBoostList) {
					int percentageValue = 0;
					// A building whose boost has not been harvested is shown at 0% rather than at
					// its boost value.
					if(!uAsset.boostHarvested()) {
						percentageValue = 0;
					} else {
						percentageValue = tempBoost.getBoost();
					}
					BoostGeneratorItem.BoostGeneratorItemWrapper tempWrapper = new BoostGeneratorItem.BoostGeneratorItemWrapper(this, uAsset.getAsset(), boostType, percentageValue, uAsset);
					table.add(tempWrapper);
					// Leaving after the first element keeps the table to at most one wrapper per
					// building.
					break;
				}
			}
		}
	}

	protected void intializeBackground() {
		if (mainBrownBg == null) {
			mainBrownBg = new Container(
					InsetSize.BACKGROUND_FULLSCREEN_WINDOW_3);
		}
		// Centred horizontally, with its bottom at the same scaled 75 used as the scroll pane's
		// bottom padding.
		mainBrownBg.x = (width - mainBrownBg.width) / 2;
		mainBrownBg.y = Config.scale(75.0);
		this.addActor(mainBrownBg);
	}

    @Override
	protected void pushRequiredTextureAssets() {

	}
    
	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case CLOSE_BUTTON:
			this.stash(true);
			if (parentPopup != null) {
				parentPopup.stash(false);
			}
			break;
		case RETURN_BUTTON:
			this.stash(true);
			break;
		default:
			break;
		}

	}

	/**
	 * This override of the ScrollTable method does nothing. The call in intializeContents passes a
	 * Table, so Java resolves it to the more specific private overload, which fills the items.
	 */
	@Override
	public void initializeItemsTable(Object obj) {
	}

}
