package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Full-screen inventory popup with tabs for special items, storage slots and gems. Switching tabs
 * clears and rebuilds the whole layout.
 */
public class InventoryCombinedPopup extends PopUp implements IClickListener, ScrollTable {
    /**
     * Shared across popup instances. The first popup creates it; later ones re-add the same
     * container and refresh its values.
     */
    public static Container resourceBar = null;
    public static int occupiedSlotCount = 0;
    public static int inevntorySlotCost = 0;
    private GameScrollPane itemScrollPane;

    Table items;
    Container paneBg;
    enum Tabs{
        SPECIAL_ITEMS, INVENTORY, GEMS
    };
    Container buttonAndScroll = null;
    VerticalContainer optionButtons = null;
    Cell<Button> inventoryButton = null;
    Cell<Button> collectableButton = null;
    Cell<Button> gemButton = null;
    Cell<Container> title = null;
    /**
     * Minimum number of storage tiles, even if the user owns fewer slots.
     */
    int inventorySlotsCount = 10;
    private Tabs visibleTab;

    public InventoryCombinedPopup(boolean collectableVisible){
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.INVENTORY_COMBINED_POPUP);
        if(collectableVisible){
            visibleTab = Tabs.SPECIAL_ITEMS;
        }else{
            visibleTab = Tabs.INVENTORY;
        }
        initLayout();
        if(visibleTab == Tabs.INVENTORY){
            setTitle(UiText.INVENTORY.getText());
        }
        // Requires at least one plan named "slot_refill_new", since get(0) throws on an empty
        // list. The gold cost is stored in a static field.
        inevntorySlotCost = AssetHelper.getPlansWithName("slot_refill_new").get(0).getCostGold();
    }

    public void initLayout(){
        // This local shadows the title field, which stays null.
        Cell<Container> title = initTitleAndCloseButton(UiText.SPECIAL_ITEMS.getText().toUpperCase(), UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, true);
        ((Cell) title.getWidget().getCells().get(0)).padTop(Config.scale(-5.0)).padLeft(Config.scale(50.0));
        title.getWidget().getCell(WidgetId.CLOSE_BUTTON.getName()).padTop(Config.scale(8.0)).padRight(Config.scale(7.0));

        // Locales drawn with TTF fonts replace the title's top padding set just above.
        if(IntlFontGenerator.IntlLanguages.isTTFFont(IntlUtils.LOCALE)){
            ((Cell) title.getWidget().getCells().get(0)).padTop(Config.scale(25.0));
        }
        createOrUpdateResourceBar();
        initOptionButtons();
        initButtonAndScrollPane();
        initializeContents();
    }

    private void addInventoryScrollEdge(){
        Feather scrollLeft = new Feather(Feather.FeatherSize.INVENTORY_SCROLL_WINDOW, Feather.FeatherDirection.LEFT);
        scrollLeft.x = Config.scale(173.0);
        scrollLeft.y = Config.scale(33.0);
        buttonAndScroll.addActor(scrollLeft);

        Feather scrollRight = new Feather(Feather.FeatherSize.INVENTORY_SCROLL_WINDOW, Feather.FeatherDirection.RIGHT);
        scrollRight.x = Config.scale(772.0);
        scrollRight.y = Config.scale(33.0);
        buttonAndScroll.addActor(scrollRight);
    }

    public void initOptionButtons() {
        optionButtons = new VerticalContainer();
        // The active tab gets SHOP_TAB_RESOURES and the other one the _D variant. For GEMS neither
        // branch adds buttons.
        if(visibleTab == Tabs.SPECIAL_ITEMS){
            this.inventoryButton = optionButtons.addTextButton(UiAsset.SHOP_TAB_RESOURES_D, WidgetId.INVENTORY_STORAGE_BUTTON,
                                            UiText.INVENTORY.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.JAM_POPUP_OPTION_BUTTON), true).left();
            this.collectableButton = optionButtons.addTextButton(UiAsset.SHOP_TAB_RESOURES, WidgetId.INVENTORY_SPECIAL_ITEMS_BUTTON,
                                            UiText.SPECIAL_ITEMS_BUT.getText().toUpperCase(), KiwiGame.getSkin().getStyle(TextButtonStyleName.JAM_POPUP_OPTION_BUTTON), true).left();

        }else if(visibleTab == Tabs.INVENTORY){
            this.inventoryButton = optionButtons.addTextButton(UiAsset.SHOP_TAB_RESOURES, WidgetId.INVENTORY_STORAGE_BUTTON,
                                            UiText.INVENTORY.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.JAM_POPUP_OPTION_BUTTON), true).left();
            this.collectableButton = optionButtons.addTextButton(UiAsset.SHOP_TAB_RESOURES_D, WidgetId.INVENTORY_SPECIAL_ITEMS_BUTTON,
                                            UiText.SPECIAL_ITEMS_BUT.getText().toUpperCase(), KiwiGame.getSkin().getStyle(TextButtonStyleName.JAM_POPUP_OPTION_BUTTON), true).left();
        }
        optionButtons.setListener(this);
        optionButtons.x = Config.scale(95.0);
        optionButtons.y = Config.scale(255.0);
    }

    private void createOrUpdateResourceBar() {
        if(resourceBar == null){
            resourceBar = new Container();
            Cell<Container> rBar = Shop.initResourceBar(this, resourceBar);
            rBar.expandY().top().padTop(Config.scale(-200.0));
        }else{
            add(resourceBar).expandY().top().padTop(Config.scale(-200.0));
            Shop.updateResources(resourceBar);
        }

    }

    public void initScrollPane(){
        paneBg = new Container(InsetSize.INVENTORY_SCROLL_WINDOW);
        // Centred in the popup, then shifted right by a scaled 86 to leave room for the tab
        // buttons on the left.
        paneBg.x = (width - paneBg.width)/2 + Config.scale(86.0);
        paneBg.y = Config.scale(33.0);

        buttonAndScroll.addActor(paneBg);
        // optionButtons must already exist; initLayout calls initOptionButtons before this.
        buttonAndScroll.addActor(optionButtons);
        add(buttonAndScroll).left();
    }

    public void initButtonAndScrollPane(){
        buttonAndScroll = new Container();
        buttonAndScroll.width = width;
        initScrollPane();
    }

    public void initializeContents() {
        items = new Container();
        initializeItemsTable(items);

        itemScrollPane = new GameScrollPane(items, this, UiAsset.SHOP_ITEM_TILE.getWidth());
        itemScrollPane.width = paneBg.width - Config.scale(10.0);
        Cell<GameScrollPane<Container>> paneCell = paneBg.add(itemScrollPane).bottom().left().padBottom(Config.scale(-5.0)).padLeft(Config.scale(4.0));
        // The first argument is x and the second y, so only horizontal scrolling is enabled.
        itemScrollPane.setScrollingDisabled(false, true);

        paneCell.prefHeight(InsetSize.SHOP_SCROLL_WINDOW.getHeight());
        paneCell.prefWidth((int) itemScrollPane.width);
        // 8 = left
        items.align(8);
    }

    @Override
    public void initializeItemsTable(Object obj) {
        Table items = (Table) obj;

        // Zero counts, unknown ids, slot or action counters (by id prefix) and grade 1000 are
        // never listed. Grade below 10 goes to special items, and 10 or more to gems.
        if (visibleTab == Tabs.SPECIAL_ITEMS || visibleTab == Tabs.GEMS) {
            Map<String, Integer> collectables = User.getCollectables();
            List<String> sortedCollectableIds = sortCollectablesByName(collectables);

            for (String id : sortedCollectableIds) {
                if (collectables.get(id) == 0) {
                    continue;
                }
                Collectable temp = Collectable.findById(id);
                if (temp != null){

                    String test = temp.id;

                    boolean isActionSlot = test.startsWith("inventory") || test.startsWith("inviteslot") || test.startsWith("spinwhee") || test.startsWith("scratch");
                    if (temp != null && !isActionSlot){

                        if( temp.grade == 1000){
                            continue;
                        }
                        if(visibleTab == Tabs.SPECIAL_ITEMS && temp.grade >=10){
                            continue;
                        }
                        if( visibleTab == Tabs.GEMS && temp.grade < 10){
                            continue;
                        }
                        InventoryCollectableItem.InventoryCollectableItemWrapper entry = new InventoryCollectableItem.InventoryCollectableItemWrapper(this, temp, collectables.get(id));
                        items.add(entry).padRight(Config.scale(-2.0));
                    }
                }
            }
        }
        else if(visibleTab == Tabs.INVENTORY){
            // Stored assets fill the first tiles. Up to the owned slot count the rest are empty
            // open slots, and past that they are counted as locked. With 3 assets and 5 owned
            // slots, 10 tiles are shown: 3 filled, 2 open and 5 locked.
            int i = 0;
            int lockedCount = 0;
            int maxSlotCount = Math.max(inventorySlotsCount, User.getCollectableCount("inventorycollectable"));

            for (Asset asset : UserAsset.getAllAssetInInventory()) {
                InventoryAssetItem entry = new InventoryAssetItem(asset, false, this);
                items.add(entry).padRight(Config.scale(-2.0));
                i++;
            }

            for (; i < maxSlotCount; i++) {
                InventoryAssetItem entry;
                if (i < User.getCollectableCount("inventorycollectable")){
                    entry = new InventoryAssetItem(null, true, this);
                }
                else {
                    entry = new InventoryAssetItem(null, false, this);
                    lockedCount++;
                }
                items.add(entry).padRight(Config.scale(-2.0));
            }

            // If no locked tile was added, one is appended anyway. For example, 3 assets and 12
            // owned slots give 12 tiles plus 1 locked, 13 in total.
            if (lockedCount == 0) {
                InventoryAssetItem entry = new InventoryAssetItem(null, false, this);
                items.add(entry).padRight(Config.scale(-2.0));
            }
        }
    }

    /**
     * Returns ids ordered by display name via TreeMap. Ids without a Collectable are dropped. Two
     * collectables with the same name are both kept, ordered by id.
     */
    private List<String> sortCollectablesByName(Map<String, Integer> map) {
        List<String> sortedcollectableIds = new ArrayList<String>();

        Collectable collectable;
        Map<String,String> collectableNameIDMap = new TreeMap<String,String>();
        Iterator it = map.entrySet().iterator();

        while (it.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry pair = (Map.Entry)it.next();
            collectable = Collectable.findById((String)pair.getKey());
            if (collectable != null){
                collectableNameIDMap.put(collectable.getName() + "\u0000" + collectable.getId(),collectable.getId());
            }
        }

        Map<String,String> sortedCollectableNameId = new TreeMap<String,String>(collectableNameIDMap);
        Iterator nameIterator = sortedCollectableNameId.entrySet().iterator();

        while (nameIterator.hasNext()){
            Map.Entry pair = (Map.Entry)nameIterator.next();
            sortedcollectableIds.add((String)pair.getValue());
        }

        return sortedcollectableIds;
    }

    /**
     * Rebuilds the popup on the storage tab with a fixed title.
     */
    public void refreshInventoryView(){
        clear();
        visibleTab = Tabs.INVENTORY;
        initLayout();
        setTitle("INVENTORY");
    }

    @Override
    protected void pushRequiredTextureAssets() {
        setRequiredAsset(UiAsset.SHOP_ITEM_TILE.getAsset(), UiAsset.SPECIAL_ITEM_BG.getAsset(),
                UiAsset.AMOUNT_DISPLAY_BOX.getAsset(), UiAsset.SHOP_TAB_RESOURES.getAsset());
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
                stash(false);
                KiwiGame.gameStage.stopInventoryMode();
                break;

            case INVENTORY_SPECIAL_ITEMS_BUTTON:
                if(visibleTab != Tabs.SPECIAL_ITEMS){
                    // The popup is rebuilt from scratch, so the new tab button is restyled after
                    // initLayout. It is made untouchable so the active tab cannot be reselected.
                    clear();
                    visibleTab = Tabs.SPECIAL_ITEMS;
                    initLayout();

                    Button b = collectableButton.getWidget();
                    Button.ButtonStyle buttonStyle = b.getStyle();
                    buttonStyle.up = new NinePatch(UiAsset.SHOP_TAB_RESOURES.getPatch());

                    b.touchable = false;
                }
                break;

            case INVENTORY_STORAGE_BUTTON:
                if(visibleTab != Tabs.INVENTORY){
                    clear();
                    visibleTab = Tabs.INVENTORY;
                    initLayout();
                    setTitle(UiText.INVENTORY.getText());

                    Button b = inventoryButton.getWidget();
                    Button.ButtonStyle buttonStyle = b.getStyle();
                    buttonStyle.up = new NinePatch(UiAsset.SHOP_TAB_RESOURES.getPatch());
                    b.touchable = false;
                }
                break;

            case INVENTORY_GEMS_BUTTON:
                if(visibleTab != Tabs.GEMS){
                    clear();
                    visibleTab = Tabs.GEMS;
                    initLayout();
                    setTitle(UiText.GEMS.getText());

                    Button b = gemButton.getWidget();
                    Button.ButtonStyle buttonStyle = b.getStyle();
                    buttonStyle.up = new NinePatch(UiAsset.SHOP_TAB_RESOURES.getPatch());
                    b.touchable = false;
                }
                break;

            default:
                // Any other widget id also ends inventory mode.
                KiwiGame.gameStage.stopInventoryMode();
                break;
        }
    }

    public static void updateResourcesBar(){
        Shop.updateResources(resourceBar);
    }

    /**
     * The bar is cleared and nulled so the next popup builds a new one.
     */
    public static void disposeOnFinish() {
        if(resourceBar != null){
            resourceBar.clear();
            resourceBar = null;
        }
        occupiedSlotCount = 0;
    }

    /**
     * Unlike disposeOnFinish, the bar is dropped without being cleared.
     */
    public static void disposeOnSocialVisiting(){
        occupiedSlotCount = 0;
        resourceBar = null;
    }
}
