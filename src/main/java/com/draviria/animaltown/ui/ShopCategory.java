/*
 * Shows one shop category as a text button built from the category's market images and name, and
 * passes its clicks on as coming from this container. On its first drawable frame it may grey out
 * a category that the current location does not support. A featured category counts as active when
 * any of its assets is an active featured asset supported by the location, or when a valid BOGO
 * sale runs and featured BOGO is not turned off. Any other category counts as active when
 * Shop.categoryAssetsMap lists at least one asset for it. An inactive button gets tinted patches
 * and stops taking touches.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.BogoPopup;
import com.draviria.animaltown.util.Utility;

import java.util.List;

public class ShopCategory extends Container {
	private AssetCategory assetCategory;
	public static String CATEGORY_BOX_STYLE = "shop_category_menu";
	private boolean styleChecked = false;
	/**
	 * Static, so it is shared by every category; while it is true, no instance runs the location
	 * check in draw.
	 */
	public static boolean supportByLocationCheck = false;

	private Cell<Button> buttonCell;
	public ShopCategory(Skin skin, AssetCategory assetCategory, IClickListener listener) {
		super(WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(assetCategory.id));
		this.assetCategory = assetCategory;
		intializeContent(skin, listener);
	}
	
	private void intializeContent(Skin skin, IClickListener listener) {
		TextButton.TextButtonStyle style = UiUtility.cloneTextButtonStyle(skin.getStyle(CATEGORY_BOX_STYLE, TextButton.TextButtonStyle.class));
		buttonCell = addTextButton(new UiAsset(assetCategory.getMarketCategoryAsset()), new UiAsset(assetCategory.getMarketCategoryAsset_H()), WidgetId.MARKET_CATEGORY_BUTTON_INNER, assetCategory.name, style, true);
		// The first cell of the inner button gets 5 scaled units of bottom padding.
		buttonCell.getWidget().getCells().get(0).padBottom(Config.scale(5));
		setListener(listener);
	}
	
	public Cell<Button> getButtonCell()
	{
		return buttonCell;
	}
	
	/**
	 * Passes this container as the actor, so the listener always sees the category and not the
	 * inner button.
	 */
	@Override
	public void click(Actor actor, float x, float y) {
		super.click(this, x, y);
	}
	
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Runs at most once per instance until resetStyleChecked, and the shared flag is set first
		// so the other categories skip the check.
		if(isDrawable() && !styleChecked && !supportByLocationCheck) {
			supportByLocationCheck = true;
			boolean isCategoryActive = true;
			if(!AssetHelper.isSupporedByLocation(assetCategory, Config.CURRENT_LOCATION)) {
				if (assetCategory.id.equals(Utility.toLowerCase(Config.AssetCategoryName.FEATUREDS.name()))) {
					isCategoryActive = checkFeaturedCategoryOnSale(assetCategory);
					if (!GameParameter.notbogofeatured && SaleSystem.isBogoSaleOn() && BogoPopup.isBogoSaleValid()) {
						isCategoryActive = true;
					}
				} else {
					isCategoryActive = checkCategoryActive(assetCategory);	
				}
				if(!isCategoryActive) {
					Button button = buttonCell.getWidget();
					Button.ButtonStyle buttonStyle = button.getStyle();
					// The up, down and checked patches are all tinted with DEACTIVATED_COLOR, and
					// touches are turned off so the category can no longer be opened.
					buttonStyle.up = new NinePatch(buttonStyle.up,Config.DEACTIVATED_COLOR);
					buttonStyle.down = new NinePatch(buttonStyle.up,Config.DEACTIVATED_COLOR);
					buttonStyle.checked = new NinePatch(buttonStyle.up,Config.DEACTIVATED_COLOR);
					button.touchable = false;	
				}
			}
			styleChecked = true;
		}
	}
	
	/**
	 * Reads the list for this instance's own category and returns on the first asset that is both
	 * an active featured asset and supported by the current location.
	 */
	public boolean checkFeaturedCategoryOnSale (AssetCategory assetCategory) {
		List<Asset> assets = Shop.categoryAssetsMap.get(this.assetCategory.id);
		for (Asset asset : assets) {
			if (asset.isActiveFeaturedAsset() && Config.CURRENT_LOCATION.isSupported(asset)) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean checkCategoryActive (AssetCategory assetCategory) {
		// Assumes the map has a list for the category id; an empty list means the category is
		// inactive.
		return Shop.categoryAssetsMap.get(assetCategory.id).size()>0;
	}
	
	//resets the style checked flag so the style will be reevaluated next time the category is drawn
	public void resetStyleChecked() {
		styleChecked = false;
	}
}
