/*
 * Shop tile for a buy-one-get-one popup, where picking two items opens a purchase popup for the
 * pair. Tiles are pooled, so the selection lives in the wrapper that owns the item data rather
 * than in the tile. click updates the wrapper and the parent BogoPopup's first and second assets,
 * and refreshLayout re-syncs the selected overlay when a pooled tile is rebound.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.ItemPool;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.BogoPopup;
import com.draviria.animaltown.ui.popups.BogoPurchasePopup;

public class BogoItem extends ShopItem {
    public Container fadeContainer;

    /**
     * Pool that supplies BogoItem tiles in place of plain shop tiles.
     */
    private static class BogoItemPool extends ShopItem.ShopItemPool {
        public BogoItemPool(int maxObjects) {
            super(maxObjects);
        }

        @Override
        protected ShopItem newObject() {
            return new BogoItem();
        }
    }

        public static class BogoItemWrapper extends ShopItem.ShopItemWrapper {
            /**
             * One static pool of 10 tiles shared by every bogo wrapper.
             */
            private static ItemPool bogoItemPool = new BogoItemPool(10);
            /**
             * this boolean indicate weather the bogo Item is selected or not.
             */
            private boolean isSelected = false;

            public BogoItemWrapper(Container parentContainer, Asset asset) {
                super(parentContainer, asset);
            }

            @Override
            public ItemPool<ItemPool.IPoolItem> getPool() {
                return bogoItemPool;
            }

            /**
             * Returns the tile to the pool and drops the reference, so a second call does nothing.
             */
            @Override
            public void freeShopItem() {
                if (item != null) {
                    bogoItemPool.free(item);
                    item = null;
                }
            }

        public static void disposeOnFinish() {
            bogoItemPool.clear();
        }

        public void setSelected(boolean value) {
            this.isSelected = value;
        }

        public boolean isSelected() {
            return isSelected;
        }
    }

    public BogoItem() {
        super();
    }

    public BogoItem(Container parentContainer, Asset asset, boolean hasOnRightCheck) {
        super(parentContainer, asset, hasOnRightCheck);
    }

    /**
     * Ignored when the tile is locked or has no parent. Clicking a selected tile deselects it and
     * clears the popup's first asset, whichever tile set it. Otherwise the tile becomes the first
     * pick if none is held, or the second pick, which opens the purchase popup with both assets.
     * The parent must be a BogoPopup.
     */
    @Override
    public void click(WidgetId widgetId) {
        if(!isLocked() && parentContainer != null) {
            BogoPopup bogoPopup = (BogoPopup)parentContainer;
            BogoItemWrapper wrapperObject = (BogoItemWrapper)getPoolItemWrapperObject();
            if(wrapperObject.isSelected()) {
                bogoPopup.assetFirst = null;
                wrapperObject.setSelected(false);
                if (fadeContainer != null) {
                    fadeContainer.visible = false;
                }
            } else if(bogoPopup.assetFirst == null) {
                bogoPopup.assetFirst = backedAsset;
                wrapperObject.setSelected(true);
                fadeOut();
            } else {
                bogoPopup.assetSecond = backedAsset;
                wrapperObject.setSelected(true);
                fadeOut();
                BogoPurchasePopup bogoPurchase = new BogoPurchasePopup(bogoPopup.assetFirst, bogoPopup.assetSecond, bogoPopup);
                PopupGroup.addPopUp(bogoPurchase);
            }
        }
    }

    /**
     * Builds the selected overlay with its label on the first call and registers this tile as its
     * listener; later calls only show the overlay again.
     */
    public void fadeOut() {
        if (fadeContainer == null) {
            fadeContainer = new Container(UiAsset.BOGO_SELECTED_TILE, WidgetId.BOGO_LOCK_CONTAINER);
            fadeContainer.x = 0f;
            fadeContainer.y = 4f;

            Label.LabelStyle levelLabelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_CUSTOM_BLUE);
            Label selectLabel = new Label(UiText.BOGO_FADE_CONTAINER_LABEL.getText(), levelLabelStyle);

            fadeContainer.add(selectLabel).center().expand().padTop(75);
            fadeContainer.setListener(this);
            addActor(fadeContainer);
        } else {
            fadeContainer.visible = true;
        }
    }

    @Override
    public void lazyInitialize() {
        super.lazyInitialize();
    }

    /**
     * A pooled tile may still carry another item's overlay, so its visibility is reset from the
     * wrapper after the base layout.
     */
    @Override
    public void refreshLayout(){
        super.refreshLayout();
        BogoItemWrapper wrapperObject = (BogoItemWrapper)getPoolItemWrapperObject();
        if (wrapperObject.isSelected()){
            fadeOut();
        } else if (fadeContainer != null){
            fadeContainer.visible = false;
        }
    }
}
