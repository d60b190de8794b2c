/*
 * Renders a shop tile for one boost generator: the asset name, its market image, a progress bar of
 * the current boost against the maximum, and a label with the maximum percentage. A locked overlay
 * is added when the user asset has not passed its "cloud" state. The nested wrapper stores the
 * data and takes an item from a static pool of ten. In refreshData it copies the values into that
 * item and then calls refreshLayout. refreshLayout builds the widgets on an item's first use and
 * only updates them when the item is reused; freeShopItem returns the item to the pool and
 * disposeOnFinish empties the pool.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.ItemPool;
import com.draviria.animaltown.ui.common.ProgressBar;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.NewsPopUp;
import com.draviria.animaltown.user.UserAsset;

public class BoostGeneratorItem extends ShopItem {

	/**
	 * Current and maximum boost values, written by the wrapper before each refreshLayout; the
	 * bar's range runs from 0 to the maximum.
	 */
	public int percentageBarVal = 0;
	public int percentageBarMaxVal = 0;
	public Object boostType;
	
	private TextureAssetImage itemImg = null;
	private UserAsset backedUserAsset;
	private Label itemName;
	
	private ProgressBar	percentageBar;
	private Label totalAssetBoostLabel;
	
	private Container overlayContainer;
	
	
    private static class BoostGeneratorItemPool extends ShopItemPool {
        public BoostGeneratorItemPool(int size) {
            super(size);
        }

        @Override
        protected ShopItem newObject() {
            return new BoostGeneratorItem();
        }
    }
    
	@Override
	public void lazyInitialize() {
		super.lazyInitialize();		
	}

	protected void setBackedUserAsset(UserAsset _userAsset) {
		backedUserAsset = _userAsset;
	}
	
	@Override
	public void refreshLayout() { 
		// itemName is null only before the first layout. A reused pooled item keeps its widgets
		// and swaps the name, image and percentages.
		if (itemName == null) {
			initializeLayout();
		} else {
			refreshLayoutForNewAsset();
		}
		checkAndLockItem();
	}
	
	private void checkAndLockItem(){
		if(overlayContainer == null && this.isLocked()){
			overlayContainer = new Container(UiAsset.SHOP_ITEM_TILE_LOCKED);
			overlayContainer.x = Config.scale(-2);
			overlayContainer.y = Config.scale(3);
			addActor(overlayContainer);
		}
		// When locked, the first branch has already created overlayContainer, so it is non-null
		// here; inside a NewsPopUp the overlay stays hidden even for a locked item.
		if(this.isLocked() && !(parentContainer instanceof NewsPopUp)){
			overlayContainer.visible = true;
		}else{
			if(overlayContainer!=null){
				overlayContainer.visible = false;
			}
		}
	}
	@Override
	public boolean isLocked(){
		return locked(backedUserAsset);
	}
	private void initializeLayout() {
		itemName = new Label(backedAsset.name.toUpperCase(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_DARK_BROWN.getName(), Label.LabelStyle.class));
		add(itemName).top().expand().padTop(Config.scale(2)).padRight(Config.scale(13));

		itemImg = new TextureAssetImage(backedAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true);
		itemImg.x = Config.scale(5);
		// The image is placed relative to the tile height and the market image height, then raised
		// by a scaled 25.
		itemImg.y = (height - Config.MARKET_ITEM_IMAGE_HEIGHT)/Config.scale(2) + Config.scale(25);
		addActor(itemImg);
		// The bar is built with range 0..percentageBarMaxVal and starts at percentageBarVal, so
		// both fields must be set before the first layout.
		percentageBar = new ProgressBar(UiAsset.BOOST_PROGESSBAR_BG, UiAsset.BOOST_PROGESSBAR_CENTER, UiAsset.BOOST_PROGESSBAR_LEFT, UiAsset.BOOST_PROGESSBAR_RIGHT, 0, percentageBarMaxVal, percentageBarVal);
		percentageBar.x = Config.scale(25);
		percentageBar.y = Config.scale(15);
		percentageBar.addTopPad(Config.scale(3));

		addActor(percentageBar);
		
		Label.LabelStyle labelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_WHITE);
		totalAssetBoostLabel = new Label(percentageBarMaxVal + "%", labelStyle);
		totalAssetBoostLabel.x = Config.scale(90);
		totalAssetBoostLabel.y = Config.scale(20);
		addActor(totalAssetBoostLabel);
		
		
		// The item listens to its own widgets, but click() below has an empty body, so a tap does
		// nothing.
		setListener(this);
		setClickListener(this);
	}
	/**
	 * Returns true until the user asset's state is after the asset's state named "cloud". While
	 * the user asset is still at "cloud" or at an earlier state, the item counts as locked.
	 */
	public boolean locked(UserAsset uAsset){
		
		AssetState unlockingState = AssetHelper.getAssetStateFromState(uAsset.getAsset(), "cloud");
		if(!uAsset.getState().isAfter(unlockingState)){
				return true;
		}
		return false;
	}
	@Override
	protected void refreshLayoutForNewAsset() {
		itemName.setText(backedAsset.name.toUpperCase());
		itemImg.setAsset(backedAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset());
		// The range is reset before the value is applied, so a reused bar measures the new value
		// against the new maximum and not the previous asset's maximum.
		percentageBar.initialize(0, percentageBarMaxVal);
		percentageBar.updateProgress(percentageBarVal);
		totalAssetBoostLabel.setText(percentageBarMaxVal + "%");
	} 

	@Override
	public void click(WidgetId widgetId) {
    }    
    public static class BoostGeneratorItemWrapper extends ShopItem.ShopItemWrapper {
        private static ItemPool boostGeneratorItemPool = new BoostGeneratorItemPool(10);
        private int percentageVal = 0;
        private int maxPercentageVal = 0;
        private UserAsset userAsset;
        private Object boostType;

        public BoostGeneratorItemWrapper(Container parentContainer, Asset asset, Object _boostType, int _percentageVal, UserAsset _userAsset) {
        	super(parentContainer, asset);
        	percentageVal = _percentageVal;
        	userAsset = _userAsset;
        	boostType = _boostType;
        	// The maximum is read once, at construction, from the user asset for this boost type,
        	// so userAsset must be non-null here.
        	maxPercentageVal = userAsset.getMaxBoost(boostType);
        }
        
        @Override
        public void refreshData() {
        	((BoostGeneratorItem)item).percentageBarVal = percentageVal;
        	((BoostGeneratorItem)item).percentageBarMaxVal = maxPercentageVal;
        	((BoostGeneratorItem)item).boostType = boostType;
            ((BoostGeneratorItem)item).setBackedAsset(asset);
            ((BoostGeneratorItem)item).setBackedUserAsset(userAsset);
            item.refreshLayout();
        }

        @Override
        public ItemPool<ItemPool.IPoolItem> getPool() {
            return boostGeneratorItemPool;
        }

        @Override
        public void freeShopItem() {
            // The null check and the reset to null make repeated calls harmless and keep one item
            // from being freed into the pool twice.
            if (item != null) {
                boostGeneratorItemPool.free(item);
                item = null;
            }
        }

        /**
         * Clears all items in the pool
         */
        public static void disposeOnFinish() {
        	boostGeneratorItemPool.clear();
        }
    }    
}
