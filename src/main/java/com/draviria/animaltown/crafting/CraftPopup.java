/*
 * Shows a full-screen crafting popup for one craft actor, with a scrolling column of recipe tabs
 * on the left, the selected recipe's required-item tiles in the middle and a main button plus an
 * optional upgrade button at the bottom. Picking a recipe goes through initCraftItemRequiredItems,
 * which rebuilds the tiles and then the buttons. The main button's mode is worked out again from
 * the tiles' current and required quantities on each rebuild. The tiles in craftitemRequiredItemVC
 * are the shared state that the skip-cost sum, the button mode and the final resource deduction
 * all read.
 */
package com.draviria.animaltown.crafting;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.CompositeButton;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.ContainerGroup;
import com.draviria.animaltown.ui.common.FriendContainer;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.UpgradeBuildingPopUp;
import com.draviria.animaltown.ui.popups.WorkshopPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CraftPopup extends PopUp {

    protected CraftActor craftActor;
    private CompositeButton craftButton;
    private int totalSkipCost;
    private FlickScrollPane scrollPane;
    private VerticalContainer itemTabs;
    protected VerticalContainer craftitemRequiredItemVC;
    private Container buttonContainer;
    private Button upgradeButton;
    /**
     * Starts at 4 but the constructor replaces it with the actor's level, and checkAndLockTab
     * compares recipe levels against it.
     */
    int level = 4;

    ContainerGroup resourcesGroup;

    List<FriendContainer> craftTabFriendContainers = null;
    /**
     * The recipe whose tiles are shown; the craft branch of click passes it to the actor.
     */
    private Craftitem currentCraftitem;

    public CraftPopup(CraftActor craftActor) {
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.CRAFT_POPUP);
        this.craftActor = craftActor;
        this.level = craftActor.getLevel();

        String name = Utility.toUpperCase(craftActor.userAsset.getAsset().name);
        // WorkshopPopup subclasses leave the crafting word out of the title, so the title reads as
        // the asset name plus the level only.
        initTitleAndCloseButton(name +" "+ ((this instanceof WorkshopPopup) ? "" : UiText.CRAFTING.getText())+ " (" + UiText.LEVEL.getText().toUpperCase() + " " + this.craftActor.userAsset.getLevel() + ")", Config.scale(415), Config.scale(800), UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, LabelStyleName.BOLD_32_WHITE, false);
        List<AssetCraftitem> craftItems = this.craftActor.getAllCraftitems();
        this.initItemTabs(WidgetId.CRAFT_TAB_ITEM_BUTTON, craftItems);

        // Fetches the first tab by index, so the actor must offer at least one craft item. The
        // tabs must be built before this line.
        CraftTabFriendContainer firstTab = (CraftTabFriendContainer) itemTabs.getCells().get(0).getWidget();
        // Simulates a tap on the first tab at local position (0,0).
        firstTab.click(0, 0);

        // Runs after the tabs exist, because the button state reads the tiles in
        // craftitemRequiredItemVC, which initItemTabs creates.
        this.initButtons();
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    public void initCraftItemRequiredItems(Craftitem craftitem){
        // Drops the previous recipe's title and tiles so that the sums and checks below see only
        // this recipe.
        craftitemRequiredItemVC.clear();
        this.currentCraftitem = craftitem;

        Container craftitemNameAndDurationContainer = new Container();
        String name;
        // Item ids ending in "collectable" are looked up as collectables; any other id is looked
        // up as a resource.
        if(craftitem.item.endsWith("collectable")){
            name = Collectable.findById(craftitem.item).name;
        }else{
            name = DbResource.findByResourceId(craftitem.item).getName();
        }
        // A count appears only when more than one unit is made; for example, quantity 3 gives the
        // craft text, then "3 ", then the upper-case name.
        Label title = new Label(UiText.CRAFT.getText() + "" + (craftitem.quantity > 1 ? Integer.toString(craftitem.quantity) + " " : " ") + Utility.toUpperCase(name), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE));
        title.setAlignment(4, 1);
        // The left padding puts the middle of the title near scaled x 267 within the row.
        craftitemNameAndDurationContainer.add(title).padLeft(Config.scale(267) - (int) title.width / 2);

        // The duration is formatted by getTimeText, which reads it as seconds.
        Label timeLabel = new Label(getTimeText(craftitem.craftDuration), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE, true));
        timeLabel.setAlignment(16, 16);
        craftitemNameAndDurationContainer.row();
        craftitemNameAndDurationContainer.add(timeLabel).padLeft(Config.scale(200) - (int) title.width / 2 + Config.scale(90) - (int)timeLabel.width/2).padTop(Config.scale(-5));
        craftitemRequiredItemVC.add(craftitemNameAndDurationContainer).padTop(Config.scale(10));

        // The tiles are stacked downward from scaled y 170, with 86 scaled units between slots.
        int y = Config.scale(170);
        int x = Config.scale(14);
        // The first required item always gets a tile and is not checked for null or empty.
        CraftitemTileUI craftitemTileUIItem1 = new CraftitemTileUI(craftitem, craftitem.reqItem1, this, WidgetId.CRAFTITEM_TILE_UI.getName());
        craftitemTileUIItem1.x = x;
        craftitemTileUIItem1.y = y;
        craftitemRequiredItemVC.addActor(craftitemTileUIItem1);
        y -= Config.scale(86);
        if(craftitem.reqItem2 != null && !craftitem.reqItem2.equals("")){
            CraftitemTileUI craftitemTileUIItem2 = new CraftitemTileUI(craftitem, craftitem.reqItem2, this, WidgetId.CRAFTITEM_TILE_UI.getName());
            craftitemTileUIItem2.x = x;
            craftitemTileUIItem2.y = y;
            craftitemRequiredItemVC.addActor(craftitemTileUIItem2);
        }
        // The offset moves down even when there is no second item, so a third item always sits in
        // the third slot (170 − 86 − 86 = −2 scaled).
        y -= Config.scale(86);
        if(craftitem.reqItem3 != null && !craftitem.reqItem3.equals("")){
            CraftitemTileUI craftitemTileUIItem3 = new CraftitemTileUI(craftitem, craftitem.reqItem3, this, WidgetId.CRAFTITEM_TILE_UI.getName());
            craftitemTileUIItem3.x = x;
            craftitemTileUIItem3.y = y;
            craftitemRequiredItemVC.addActor(craftitemTileUIItem3);
        }

        // Rebuilds the buttons so that the cost label and the enabled state match the new tiles.
        this.initButtons();
    }

    private void setTotalSkipCost(int skipCost){
        totalSkipCost = skipCost;
    }

    /**
     * Creates the tile container and the tab list only on the first call; later calls only
     * reinitialize the existing container group and set the scroll pane's size again.
     */
    private void initItemTabs(WidgetId widgetId, List<AssetCraftitem> assetCraftitems) {

        if(craftitemRequiredItemVC == null){
            craftitemRequiredItemVC = new VerticalContainer(InsetSize.RESOURCE_SCROLL_WINDOW);
            craftitemRequiredItemVC.x = Config.scale(173);
            craftitemRequiredItemVC.y = Config.scale(70);
            this.addActor(craftitemRequiredItemVC);
        }
        if(itemTabs == null){
            itemTabs = new VerticalContainer(UiAsset.SHOP_TAB_RESOURES.getWidth(), UiAsset.SHOP_TAB_RESOURES.getHeight() * 4);

            scrollPane = new FlickScrollPane(itemTabs);
            // Only vertical scrolling is allowed.
            scrollPane.setScrollingDisabled(true, false);

            FriendContainer.ContainerStyle style = new FriendContainer.ContainerStyle(UiAsset.SHOP_TAB_RESOURES_D, UiAsset.SHOP_TAB_RESOURES_H, UiAsset.SHOP_TAB_RESOURES);
            craftTabFriendContainers = new ArrayList<FriendContainer>();

            for(AssetCraftitem assetCraftitem : assetCraftitems){
                if(assetCraftitem.getCraftitem().item.endsWith("collectable")){
                    Collectable craftItemObject = Collectable.findById(assetCraftitem.getCraftitem().item);
                    CraftTabFriendContainer tabItem = new CraftTabFriendContainer(style, craftItemObject, assetCraftitem.getCraftitem(), WidgetId.CRAFT_TAB_ITEM_BUTTON, this);
                    // Locks a tab before it is added, so a tab above the popup's level shows the
                    // lock icon from the start.
                    checkAndLockTab(tabItem, assetCraftitem);
                    itemTabs.add(tabItem).align(8);
                    craftTabFriendContainers.add(tabItem);
                }else{
                    DbResource.Resource craftItemObject = DbResource.findByResourceId(assetCraftitem.getCraftitem().item);
                    CraftTabFriendContainer tabItem = new CraftTabFriendContainer(style, craftItemObject, assetCraftitem.getCraftitem(), WidgetId.CRAFT_TAB_ITEM_BUTTON, this);
                    checkAndLockTab(tabItem, assetCraftitem);
                    itemTabs.add(tabItem).align(8);
                    craftTabFriendContainers.add(tabItem);
                }
            }
            // The group wraps every tab, both locked and unlocked.
            resourcesGroup = new ContainerGroup(craftTabFriendContainers);
        }
        resourcesGroup.initializeAllContainers();
        scrollPane.width = UiAsset.SHOP_TAB_RESOURES.getWidth();
        // The height fits all the tabs, for example 5 tabs × the tab image height.
        scrollPane.height = (craftTabFriendContainers.size() * UiAsset.SHOP_TAB_RESOURES.getHeight());
        add(scrollPane).left().padLeft(Config.scale(5)).top().padTop(Config.scale(-340));
    }

    /**
     * Reuses the button container if it already exists and clears it; otherwise it creates it at
     * scaled (470, 40). Because of this, repeated calls do not stack extra containers.
     */
    protected void initButtons() {
        if (buttonContainer == null) {
            buttonContainer = new Container();
            buttonContainer.x = Config.scale(470);
            buttonContainer.y = Config.scale(40);
            this.addActor(buttonContainer);
        } else {
            buttonContainer.clear();
        }
        // The button starts with the buy-all label and the current totalSkipCost as its gold
        // value, and checkAndToggleMainButton may then replace that label.
        craftButton = new CompositeButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, LabelStyleName.BOLD_24_WHITE, UiAsset.COST_DISPLAY_GOLD, UiAsset.COST_DISPLAY_GOLD_H, TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL, WidgetId.CRAFT_BUTTON, WidgetId.LABEL_NAME, "" + totalSkipCost, UiText.POPUP_BUY_ALL.getText(), this);

        craftButton.getCell(WidgetId.SUB_BUTTON.getName()).padLeft(Config.scale(7)).padTop(Config.scale(2));
        craftButton.getCell(WidgetId.LABEL_NAME.getName()).expand().padBottom(Config.scale(6)).padRight(Config.scale(10));
        craftButton.setListener(this);
        buttonContainer.add(craftButton).padRight(Config.scale(8));

        TextButton.TextButtonStyle upgradeButtonStyle = skin.getStyle(TextButtonStyleName.BOLD_24_WHITE);

        buttonContainer.setListener(this);

        // The upgrade button is added only when the actor reports that it can be upgraded;
        // otherwise upgradeButton keeps its previous value.
        if(craftActor.canBeUpgraded()){
            Cell<Button> upgradeButtonCell = buttonContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.UPGRADE_BUTTON, UiText.UPGRADE.getText().toUpperCase(), upgradeButtonStyle, true);
            upgradeButton = (TextButton)upgradeButtonCell.getWidget();
            upgradeButton.getCells().get(0).padBottom(Config.scale(5)).padLeft(Config.scale(15));
        }

        // Must come last, because it reads the tiles and changes the button created above.
        checkAndToggleMainButton();
    }

    /**
     * Sums getSkipCost over the children that are CraftitemTileUI and ignores the title container;
     * for example, tiles costing 4 and 6 give 10. It does nothing until initButtons has created
     * the button.
     */
    public void updateTotalSkipCostLabel() {
        if(craftButton != null){
            totalSkipCost = 0;
            for(Actor craftitemTileUI : craftitemRequiredItemVC.getActors()){
                if(craftitemTileUI instanceof CraftitemTileUI){
                    totalSkipCost += ((CraftitemTileUI)craftitemTileUI).getSkipCost();
                }
            }
            craftButton.updateValueLabel("   "+totalSkipCost);
        }
    }

    /**
     * Builds text from whole days, then hours, then minutes, and drops any leftover seconds. For
     * example, 90061 gives "1" plus the lower-case days text, a space, "1 " plus the singular hour
     * text, a space, "1 " plus the singular minute text. Days get a trailing "s" when there are
     * more than one. Under 60 returns an empty string.
     */
    protected String getTimeText(int duration){
        String currentTime = "";
        boolean currentFlag = true;
        boolean greaterSpace = false;
        if (duration / 86400 >= 1) {
            int tm = duration / 86400;
            currentTime += tm + UiText.DAYS.getText().toLowerCase() + (tm > 1 ? "s" : "") + (greaterSpace ? "" : " ");
            duration = duration - tm * 86400;
            currentFlag = true;
        } else {
            currentFlag = false;
        }
        if (duration / 3600 >= 1) {
            int tm = duration / 3600;
            currentTime += tm + " " + (tm > 1 ? UiText.HOURS.getText() : UiText.HOUR_TEXT.getText()) + (greaterSpace ? "" : " ");
            duration = duration - tm * 3600;
            currentFlag = currentFlag ? true : false;
        } else {
            currentFlag = false;
        }
        // After this line the flag is true, so minutes are added whenever at least one whole
        // minute remains.
        currentFlag = currentFlag ? currentFlag : true;
        if (duration / 60 >= 1 && currentFlag) {
            int tm = duration / 60;
            currentTime += tm + " " + (tm > 1 ? UiText.MINS.getText() : UiText.MINUTE_TEXT.getText());
            duration = duration - tm * 60;
        }
        return currentTime;
    }

    /**
     * Locks the tab when the popup's level is below the recipe's asset level: it adds a lock icon
     * and a "LEVEL n" label, switches to the disabled background and turns off touch. The tab must
     * be a FriendContainer for the final cast.
     */
    protected void checkAndLockTab(final Container tab, final AssetCraftitem assetCraftitem) {
        int requiredLevel = assetCraftitem.getAssetLevel();
        if(level < requiredLevel) {
            TextureAssetImage lockIcon = new TextureAssetImage(UiAsset.CRAFT_TAB_LOCK);
            Label levelLabel = new Label(UiText.LEVEL.getText().toUpperCase() + " " + requiredLevel, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_WHITE));

            tab.add(lockIcon).padLeft(Config.scale(35)).padTop(Config.scale(23));
            tab.add(levelLabel).padLeft(Config.scale(7)).padTop(Config.scale(19));
            tab.setBackground(UiAsset.SHOP_TAB_RESOURES_D);
            tab.touchable = false;
            ((FriendContainer) tab).setLock(true);
        }
    }
    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
                this.stash();
                break;
            case CRAFT_BUTTON:
                // The button's mode is taken from its label text: the buy-all text means the
                // missing items are bought with gold, and any other text means crafting.
                if(((Label)craftButton.getCell(WidgetId.LABEL_NAME.getName()).getWidget()).getText().equals(UiText.POPUP_BUY_ALL.getText())){
                    // When gold is short, JamPopup is shown with the whole cost and nothing is
                    // bought.
                    if(User.getResourceCount(DbResource.Resource.GOLD) < totalSkipCost){
                        JamPopup.show(craftActor.userAsset.getAsset(), DbResource.Resource.GOLD, totalSkipCost, JamPopup.JamPopupSource.CRAFT_ASSET, "", "");
                        return;
                    }

                    List<Actor> craftitemTileUIList = craftitemRequiredItemVC.getActors();
                    for(Actor craftitemTileUIActor : craftitemTileUIList){
                        if(craftitemTileUIActor instanceof CraftitemTileUI){
                            CraftitemTileUI craftitemTileUI = ((CraftitemTileUI)craftitemTileUIActor);
                            // Each tile handles its own gold purchase; this loop matches
                            // subclasses too, through instanceof.
                            craftitemTileUI.onBuyGold();
                        }
                    }
                }else{
                    // Items are deducted only if the actor accepts the craft. The popup is stashed
                    // in either case.
                    if(craftActor.beginCraftingItem(currentCraftitem)){
                        List<Actor> craftitemTileUIList = craftitemRequiredItemVC.getActors();
                        for(Actor craftitemTileUIActor : craftitemTileUIList){
                            // This uses an exact class match, so subclasses of CraftitemTileUI are
                            // not deducted here, unlike in the buy loop above.
                            if(craftitemTileUIActor.getClass() == CraftitemTileUI.class){
                                CraftitemTileUI craftitemTileUI = ((CraftitemTileUI)craftitemTileUIActor);
                                // Each tile gets a fresh difference map, which is applied straight
                                // away, one tile at a time.
                                Map<DbResource.Resource, Integer> resourcesDifference = User.getNewResourceDifferenceMap();
                                craftitemTileUI.requiredItem.reduceFromUserGameItem(craftitemTileUI.getRequiredQuantity(), resourcesDifference, false);
                                User.updateResourceCount(resourcesDifference);
                            }
                        }
                    }
                    this.stash();
                }
                break;
            case UPGRADE_BUTTON:
                // Stashes this popup before adding the upgrade popup, which gets this popup as a
                // reference.
                this.stash();
                PopupGroup.addPopUp(new UpgradeBuildingPopUp(craftActor, KiwiGame.getSkin(), this));
                break;
            default:
                break;
        }
    }
    protected void enableMainButton() {
        craftButton.touchable = true;
        craftButton.setBackground(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE);
    }

    protected void disableMainButton() {
        craftButton.touchable = false;
        craftButton.setBackground(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE_D);
    }

    /**
     * Returns false as soon as any tile is short and has no positive skip cost, since gold cannot
     * cover that tile; it returns true when there are no tiles.
     */
    private boolean canBuyAllItems(){
        for(Actor craftitemTileUI : craftitemRequiredItemVC.getActors()){
            if(craftitemTileUI instanceof CraftitemTileUI){
                if(((CraftitemTileUI)craftitemTileUI).getRequiredQuantity() > ((CraftitemTileUI)craftitemTileUI).getCurrentQuantity() && ((CraftitemTileUI)craftitemTileUI).getSkipCost() <= 0){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true only if every tile's current quantity meets its required quantity; it also
     * returns true when there are no tiles.
     */
    private boolean isAllRequiredItemsExist(){
        for(Actor craftitemTileUI : craftitemRequiredItemVC.getActors()){
            if(craftitemTileUI instanceof CraftitemTileUI){
                if(((CraftitemTileUI)craftitemTileUI).getRequiredQuantity() > ((CraftitemTileUI)craftitemTileUI).getCurrentQuantity()){
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void checkAndToggleMainButton() {
        if(isAllRequiredItemsExist()){
            craftButton.clear();
            craftButton.addCustomLabel(UiText.CRAFT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE), WidgetId.LABEL_NAME, true).padBottom(Config.scale(0)).center().expand();
            enableMainButton();
        }else if(canBuyAllItems() ){
            updateTotalSkipCostLabel();
        } else {
            craftButton.clear();
            craftButton.addCustomLabel(UiText.CRAFT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE), WidgetId.LABEL_NAME, true).padBottom(Config.scale(7)).center().expand().padRight(Config.scale(6));
            disableMainButton();
        }
    }
}
