/*
 * Shows one owned collectable as a pooled, flippable tile. The front face holds the item image, a
 * quantity/max label, the upper-cased name and a flip button, and the back face holds the
 * description. A lightweight wrapper keeps each entry's collectable, quantity and flipped state,
 * and pushes them into whichever pooled tile it is given before asking that tile to lay itself
 * out. Clicks on the tile run a two-phase squash-and-expand animation that swaps the faces halfway
 * and records the new side on the wrapper.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.ItemPool;
import com.draviria.animaltown.ui.common.PoolItemWrapper;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;

public class InventoryCollectableItem extends VerticalContainer implements ItemPool.IPoolItem, IClickListener, OnActionCompleted{

    Action moveAction;

    /**
     * Tracks which half of the flip animation just ended: false means the squash finished, true
     * means the expand finished.
     */
    boolean flipComplete = false;
    /**
     * Both faces live inside g, but flip keeps only one of them attached at a time.
     */
    VerticalContainer front;
    VerticalContainer back;
    private Group g;
    private Collectable collectable;
    private int quantity;
    private Container quantityContainer;
    private Label quantityLabel;
    private Label nameLabel;
    private Label descLabel;
    private Container itemBg;

    /**
     * Used by the pool. Collectable is still null here, so setCollectableAndQuantity must run
     * before refreshLayout builds the faces.
     */
    public InventoryCollectableItem() {
        super(WidgetId.COLLECTABLE_ITEM);
        front = new VerticalContainer(UiAsset.SHOP_ITEM_TILE, WidgetId.COLLECTABLE_ITEM);
        back = new VerticalContainer(UiAsset.SHOP_ITEM_TILE, WidgetId.COLLECTABLE_ITEM);
        g = new Group();

        addActor(g);
    }

    /**
     * Stores the data only. The faces are still built later by refreshLayout.
     */
    public InventoryCollectableItem(Collectable collectable, GameAssetManager.TextureAsset specialItem, int quantity) {
        super(WidgetId.COLLECTABLE_ITEM.setSuffix(collectable.name));
        this.quantity = quantity;
        this.collectable = collectable;
        front = new VerticalContainer(UiAsset.SHOP_ITEM_TILE, WidgetId.COLLECTABLE_ITEM.setSuffix(this.collectable.name));
        back = new VerticalContainer(UiAsset.SHOP_ITEM_TILE, WidgetId.COLLECTABLE_ITEM.setSuffix(this.collectable.name));
        g = new Group();

        addActor(g);
    }

    /**
     * Assumes the tile is currently a child of a PoolItemWrapper. refreshLayout and completed go
     * further and cast it to InventoryCollectableItemWrapper.
     */
    @Override
    public PoolItemWrapper getPoolItemWrapperObject() {
        return (PoolItemWrapper) parent;
    }

    @Override
    public void lazyInitialize() {
    }

    private void setCollectableAndQuantity(Collectable collectable, int quantity) {
        this.collectable = collectable;
        this.quantity = quantity;
    }

    @Override
    public void setParentContainer(Container parentContainer) {
    }

    /**
     * A null itemBg means this pooled tile has never been built. Recycled tiles keep their
     * widgets, and only their image and texts are rewritten.
     */
    @Override
    public void refreshLayout() {
        if (itemBg == null) {
            initializeLayout();
        } else {
            refreshForNewCollectable();
        }
        validate();
        // The visible face comes from the wrapper, not the tile, so a recycled tile shows the side
        // its new entry was left on.
        InventoryCollectableItemWrapper wrapperObject = (InventoryCollectableItemWrapper) getPoolItemWrapperObject();
        flip(wrapperObject.flipped);
    }

    public void initializeLayout() {
        initializeFrontView();
        initializeBackView();
        front.setListener(this);
        back.setListener(this);
    }

    /**
     * The front container, background, quantity box and flip button all use the COLLECTABLE_ITEM
     * id with this as listener, so a click on any of them reaches click and starts a flip.
     */
    private void initializeFrontView() {
        if (itemBg == null) {

            itemBg = new Container(UiAsset.SPECIAL_ITEM_BG, WidgetId.COLLECTABLE_ITEM);
            itemBg.setListener(this);
            itemBg.x = Config.scale(14.0);
            itemBg.y = Config.scale(65.0);

            front.addActor(itemBg);

            TextureAssetImage img = new TextureAssetImage(collectable.getSpecialItemAsset(), Collectable.getDefaultItemAsset(), true);
            img.x = Config.scale(30.0);
            img.y = Config.scale(42.0);
            // The image must stay the first actor of itemBg, because refreshForNewCollectable
            // finds it by index 0.
            itemBg.addActor(img);
            collectable.getSpecialItemAsset().isLoaded();
            front.unsetRequiredAsset(img.getAsset());

            quantityContainer = new Container(UiAsset.AMOUNT_DISPLAY_BOX, WidgetId.COLLECTABLE_ITEM);
            // Quantity 3 with maxCount 5 gives "3/5".
            String s = quantity + "/" + collectable.maxCount;
            Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_14_CUSTOM_BLUE.getName(), Label.LabelStyle.class);
            quantityLabel = new Label(s, style);
            quantityLabel.setWrap(true);
            // 1 = centred
            quantityLabel.setAlignment(1);
            quantityContainer.add(quantityLabel).minWidth(UiAsset.AMOUNT_DISPLAY_BOX.getWidth()).padLeft(UiAsset.AMOUNT_DISPLAY_BOX.getWidth()/2 - 50);
            // The box sits at half the background's height minus 10, so if Config.scale returns 65
            // unchanged, y is 22.5.
            quantityContainer.y = itemBg.y/2 - 10;
            quantityContainer.x = itemBg.x;
            quantityContainer.setListener(this);
            front.addActor(quantityContainer);

            s = collectable.name.toUpperCase();
            style = KiwiGame.getSkin().getStyle(LabelStyleName.INVENTORY_ITEM_TITLE.getName(), Label.LabelStyle.class);
            nameLabel = new Label(s, style);
            nameLabel.setWrap(true);
            nameLabel.setAlignment(1);
            front.add(nameLabel).minWidth(UiAsset.SHOP_ITEM_TILE.getWidth() - 25).top().padTop(7).expandX().right().padRight(17);

            front.addTextButton(UiAsset.FLIP_BUTTON, WidgetId.COLLECTABLE_ITEM,
                    "", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_CUSTOMBROWN), true)
                    .expand().bottom().padBottom(20).right().padRight(35);
        }
        g.addActor(front);
    }

    /**
     * Has no null guard of its own and relies on initializeLayout running only once per tile.
     */
    private void initializeBackView() {
        descLabel = new Label(collectable.getDescription(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_CUSTOM_BLUE));
        descLabel.setWrap(true);
        descLabel.setAlignment(1);
        back.add(descLabel).minWidth(UiAsset.SHOP_ITEM_TILE.getWidth() - 35).top().padLeft(15).expand().center().padRight(15).padBottom(15);
    }

    private void refreshForNewCollectable() {
        if (itemBg != null) {
            // Reuses the existing widgets instead of rebuilding them, which keeps the background,
            // layout and listeners intact.
            TextureAssetImage image = (TextureAssetImage)itemBg.getActors().get(0);
            image.setAsset(collectable.getSpecialItemAsset(), Collectable.getDefaultItemAsset());
            nameLabel.setText(collectable.name.toUpperCase());
            quantityLabel.setText(quantity + "/" + collectable.maxCount);
            descLabel.setText(collectable.getDescription());
        }
    }


    /**
     * Serves as the completion listener for both animation phases and tells them apart with
     * flipComplete.
     */
    @Override
    public void completed(Action action) {
        if (flipComplete == false) {
            // First half done: swap faces, then expand back to full width
            InventoryCollectableItemWrapper wrapperObject = (InventoryCollectableItemWrapper) getPoolItemWrapperObject();
            // The face is swapped while the group is squashed to almost no width, and then the
            // wrapper's flipped flag is toggled to match.
            flip(!wrapperObject.flipped);
            wrapperObject.flipped = !wrapperObject.flipped;

            // Moving back by half the tile width undoes the first phase's move, so after both
            // phases the group's net displacement is zero.
            moveAction = Parallel.$(MoveBy.$(-UiAsset.SHOP_ITEM_TILE.getWidth()/2, 0, 0.15f),
                    ScaleTo.$(1f, 1f, 0.15f));
            moveAction.setCompletionListener(this);

            g.action(moveAction);
            flipComplete = true;
        }
        else {
            // Input was blocked in animate and is only re-enabled here, once the expand phase has
            // finished.
            touchable = true;
            flipComplete = false;
        }
    }

    @Override
    public void flip(boolean flip) {
        if (!flip) {
            g.removeActor(back);
            g.addActor(front);
        }
        else {
            g.removeActor(front);
            g.addActor(back);
        }
    }

    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }

    /**
     * Blocking touches for the whole animation stops a second click from starting another flip
     * while flipComplete is partway through its cycle.
     */
    public void animate() {
        // Squash horizontally towards the centre; completed() finishes the flip
        touchable = false;
        moveAction = Parallel.$(MoveBy.$(UiAsset.SHOP_ITEM_TILE.getWidth()/2, 0, 0.15f),
                ScaleTo.$(0.00001f, 1f, 0.15f));
        moveAction.setCompletionListener(this);

        g.action(moveAction);
    }

    /**
     * Every clickable part of the tile reports COLLECTABLE_ITEM, so any click flips the card.
     */
    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case COLLECTABLE_ITEM:
                animate();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the data for one list entry, while a pooled InventoryCollectableItem is borrowed to
     * draw it.
     */
    public static class InventoryCollectableItemWrapper extends PoolItemWrapper {
        /**
         * A single static pool of 10 tiles is shared by all wrappers. disposeOnFinish clears it.
         */
        private static ItemPool inventoryCollectableItemPool = new InventoryCollectableItemPool(10);
        /**
         * Stored here rather than on the tile so the side shown survives the tile being returned
         * to the pool and reused.
         */
        public boolean flipped = false;
        private Collectable collectable;
        private int quantity;

        public InventoryCollectableItemWrapper(Container parentContainer, Collectable collectable, int quantity) {
            super(parentContainer);
            this.width(UiAsset.SHOP_ITEM_TILE.getWidth());
            this.height(UiAsset.SHOP_ITEM_TILE.getHeight());
            this.collectable = collectable;
            this.quantity = quantity;
        }

        /**
         * Data must be set before refreshLayout, because a first-time layout reads the
         * collectable's asset, name, maxCount and description.
         */
        @Override
        public void refreshData() {
            InventoryCollectableItem inventoryCollectableItem = (InventoryCollectableItem) item;
            inventoryCollectableItem.setCollectableAndQuantity(collectable, quantity);
            inventoryCollectableItem.refreshLayout();
        }

        @Override
        public ItemPool<ItemPool.IPoolItem> getPool() {
            return inventoryCollectableItemPool;
        }

        public static void disposeOnFinish() {
            inventoryCollectableItemPool.clear();
        }
    }

    private static class InventoryCollectableItemPool extends ItemPool<InventoryCollectableItem> {
        public InventoryCollectableItemPool(int size) {
            super(size, size);
        }

        @Override
        protected InventoryCollectableItem newObject() {
            return new InventoryCollectableItem();
        }
    }
}
