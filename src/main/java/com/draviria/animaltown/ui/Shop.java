/*
 * Builds and runs the market popup, which has a main window of category buttons, optional
 * sub-category button menus, scrolling grids of item tiles for each category, and a resource
 * screen with four tabs and plan lists. Static maps cache asset lists, scroll panes and item
 * wrappers across Shop instances until disposeOnFinish clears them. Every view change goes through
 * openShopView, which clears the table and then re-adds a header, the resource bar, backgrounds
 * and a pane for the chosen view. Call loadGameScrollPanes after construction, because category
 * views, refreshes and lookups all index categoryScrollPanes without checking for missing entries.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.Config.AssetCategoryName;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetSubCategory;
import com.draviria.animaltown.db.ContentBundle;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.FeaturedAsset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.AssetStateTask;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.ShopItem.ShopItemWrapper;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.ContainerGroup;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.FriendContainer;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.Label3D;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.TabFriendContainer;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.BogoPopup;
import com.draviria.animaltown.ui.popups.ProgressiveSalePopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.crashreport.LogEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Shop extends PopUp implements IClickListener, ScrollTable {

	/**
	 * Asset lists keyed by category id followed by sub-category id, or by the category id alone
	 * when there is no sub-category. intializeContents seeds an empty list under each bare
	 * category id, and that entry for the first category is how later instances know the menu data
	 * was already built.
	 */
	public static Map<String, List<Asset>> categoryAssetsMap = new HashMap<String, List<Asset>>();
	/**
	 * Outer key is the category id and inner key is the sub-category id, or "" for categories
	 * without sub-categories. Each pane wraps a Table whose cells hold ShopItemWrapper widgets.
	 */
	public static Map<String, Map<String,GameScrollPane>> categoryScrollPanes = new HashMap<String, Map<String,GameScrollPane>>();
	/**
	 * Keyed by category id followed by asset id, so a reload puts the same wrapper back into the
	 * table instead of building a new one.
	 */
	private static Map<String, ShopItem.ShopItemWrapper> assetShopItemsMap = new HashMap<String, ShopItem.ShopItemWrapper>();
	/**
	 * Featured entries, loaded on demand by refreshAssetsMap whenever the list is empty.
	 */
	private static List<FeaturedAsset> fAssets = new ArrayList<FeaturedAsset>();
	/**
	 * One plan pane per resource tab id, built on the first visit to that tab and reused
	 * afterwards.
	 */
	private static Map<WidgetId, FlickScrollPane> resourceScrollPanes = new HashMap<WidgetId, FlickScrollPane>();
	
	public static boolean refreshWidget=false;

	public static String CATEGORY_BOX_STYLE = "shop_category_menu";	
	Container categoryContainer;
	/**
	 * Wraps the category button container. It is built once and re-added each time the main window
	 * is rebuilt, because clear() removes it from the table.
	 */
	GameScrollPane<Container> marketScrollPane;

	/**
	 * The item pane of the category view shown last, set by initCategoryContents.
	 */
	public GameScrollPane currentActivePane;

	/**
	 * Created lazily and shared by the main window and the sub-category menu. The constructor runs
	 * intializeBackground first, so the MARKET_MAIN_WINDOW size is the one that gets built.
	 */
	Container mainBrownBg = null;

	/**
	 * Sub-category button container per category id, filled only for categories that have
	 * sub-categories.
	 */
	Map<String, Container> subCategoryContainerMap = new HashMap<String, Container>();
	/**
	 * A null value means the category has no sub-categories and uses a single "" pane, while a
	 * list means one pane per sub-category. get also returns null for unknown ids, so those are
	 * treated like flat categories.
	 */
	Map<String, List<AssetSubCategory>> subCategoryMap = new HashMap<String, List<AssetSubCategory>>();

	
	/**
	 * Set through initResourceShop(Resource, String) and cleared when the close button is pressed.
	 */
	public static String jamPopupSource;
	
	/**
	 * Builds the main window right away; item panes are created later, in loadGameScrollPanes.
	 */
	public Shop() {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SHOP_POPUP);
		initializeShop();
	}

	/**
	 * Creates the item panes and fills them through initializeItemsTable and loadWidget. Only the
	 * emptiness of the filtered category list is used; the loop runs over the keys of
	 * subCategoryMap, so intializeContents must have filled that map first. Each call replaces the
	 * inner pane map of every category with a new one.
	 */
	public void loadGameScrollPanes()
	{
		List<AssetCategory> assetCategoryList = AssetHelper.getAllAssetCategories();
		List<AssetCategory> toBeRemovedCategoryList = new ArrayList<AssetCategory>();
		for (AssetCategory category : assetCategoryList) {
			if (category.isHiddenInMarket())
			{
				toBeRemovedCategoryList.add(category);
			}
		}
		// Removal happens in a second pass, because removing from the list while iterating it
		// would throw ConcurrentModificationException.
		for (AssetCategory category : toBeRemovedCategoryList) {
			assetCategoryList.remove(category);
		}
		if (!assetCategoryList.isEmpty()) {		
			for(Entry<String, List<AssetSubCategory>> entry:subCategoryMap.entrySet())
			{
				Map<String, GameScrollPane> subCategoryScrollMap = new HashMap<String, GameScrollPane>();
				categoryScrollPanes.put(entry.getKey(), subCategoryScrollMap);
				if(entry.getValue() != null)
				{
					for(AssetSubCategory subCategory:entry.getValue())
					{
						Table table = new Table();
						GameScrollPane categoryPane = new GameScrollPane<Table>(table,this, UiAsset.SHOP_ITEM_TILE.getWidth());
						// The pane goes into the map before it is filled, because loadWidget reads
						// its Table back out of categoryScrollPanes.
						subCategoryScrollMap.put(subCategory.id, categoryPane);
						initializeItemsTable(entry.getKey(),subCategory.id==null?"":subCategory.id);
					}
				}
				else
				{
					Table table = new Table();
					GameScrollPane categoryPane = new GameScrollPane<Table>(table,this,UiAsset.SHOP_ITEM_TILE.getWidth());
					subCategoryScrollMap.put("", categoryPane);
					initializeItemsTable(entry.getKey(),"");
				}
			}
		}		
	}
	/**
	 * The background (title, close button, brown panel) is added before the contents so the
	 * category pane lies on top of it.
	 */
	private void initializeShop() {

		intializeBackground();

		intializeContents();
	}

	
	
	private void addScrollEdgeMarket() {
    	
    	Feather scrollLeft = new Feather(Feather.FeatherSize.BACKGROUND_FULLSCREEN_WINDOW, Feather.FeatherDirection.LEFT);
    	scrollLeft.x = Config.scale(28);
    	scrollLeft.y = Config.scale(33);
    	addActor(scrollLeft);
    	
    	Feather scrollRight = new Feather(Feather.FeatherSize.BACKGROUND_FULLSCREEN_WINDOW, Feather.FeatherDirection.RIGHT);
    	scrollRight.x = Config.scale(772);
    	scrollRight.y = Config.scale(34);
    	addActor(scrollRight);			
	}

	/**
	 * Frees the wrappers of the category that was open, then clears the table and rebuilds the
	 * category menu. Resetting selectedCategory makes the next return press start from the main
	 * window.
	 */
	public void initializeMainWindow() {
		
		if (selectedCategory != null)
			freeShopItemsForCategory(selectedCategory.id);
		selectedCategory = null;
		this.clear();
		initializeShop();
	}

	public AssetCategory selectedCategory;
	public AssetSubCategory selectedSubCategory;
	
	/**
	 * Also clears selectedSubCategory, so rebuilding the main window drops any sub-category
	 * selection.
	 */
	protected void intializeBackground() {

		selectedSubCategory = null;
		
		Cell<Container> closeTileCell = initTitleAndCloseButton(UiText.MARKET.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_52_WHITE),
				UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, true);
		closeTileCell.getWidget().getCell(POPUP_TITLE).padLeft(Config.scale(60));
		closeTileCell.getWidget().getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(3)).padRight(Config.scale(7));
				
		// Centred horizontally; for example, a width of 800 and a panel width of 760 give an x of
		// 20.
		if (mainBrownBg == null) {
			mainBrownBg = new Container(InsetSize.MARKET_MAIN_WINDOW);
			mainBrownBg.x = (width - mainBrownBg.width) / 2;
			mainBrownBg.y = Config.MARKET_BROWN_BG_Y;			
		}		
		this.addActor(mainBrownBg);
	}

	private VerticalContainer resourceTabs;
	ContainerGroup resourcesGroup;
	private Container headerTable;
		
	/**
	 * The first call builds the category button container, fills subCategoryMap and seeds
	 * categoryAssetsMap. Because the seed check reads a static map, buttons are added only if no
	 * Shop has seeded that map since the last disposeOnFinish. Every call ends by re-adding
	 * marketScrollPane to the cleared table.
	 */
	private void intializeContents() {
		if (categoryContainer == null) {
			categoryContainer = new Container(WidgetId.SHOP_CATEGORY_WINDOW);
			categoryContainer.setListener(this);

			List<AssetCategory> assetCategoryList = AssetHelper.getAllAssetCategories();
			List<AssetCategory> toBeRemovedCategoryList = new ArrayList<AssetCategory>();
			for (AssetCategory category : assetCategoryList) {
				if (category.isHiddenInMarket())
				{
					toBeRemovedCategoryList.add(category);
				}
			}
			
			// The resources category stays in the menu even when hidden in the market
			AssetCategory resourcesCategory = AssetCategory.getCategory(AssetCategoryName.RESOURCES);
			toBeRemovedCategoryList.remove(resourcesCategory);
			
			for (AssetCategory category : toBeRemovedCategoryList) {
				assetCategoryList.remove(category);
			}
			
			if (!assetCategoryList.isEmpty() && categoryAssetsMap.get(assetCategoryList.get(0).id) == null) {
				int i = 0;
				for (AssetCategory category : assetCategoryList) {
					
					ShopCategory shopCategoryItem = new ShopCategory(skin, category,this);
					categoryContainer.add(shopCategoryItem);

					Cell<Button> cell1 = shopCategoryItem.getButtonCell();
					
					// The running index i places this button in one of the two rows of the menu.
					initCategoriesMenu(categoryContainer, cell1, i++, assetCategoryList.size());

					// Passes the button's normal and highlighted market images to
					// setRequiredAsset, in the same way pushRequiredTextureAssets does for the
					// cost icons.
					setRequiredAsset(category.getMarketCategoryAsset(), category.getMarketCategoryAsset_H());

					List<AssetSubCategory> assetSubCategoryList = AssetHelper.getAllAssetsSubCategories(category.id);
					// A null list and an empty list both store null, which marks the category as
					// flat.
					if(assetSubCategoryList!=null && assetSubCategoryList.size() > 0)
					{
						subCategoryMap.put(category.id,assetSubCategoryList);
					}
					else
					{
						subCategoryMap.put(category.id,null);
					}
					categoryAssetsMap.put(category.id, new ArrayList<Asset>());
				}
			}
			
			// Runs on every build; categories that already have a menu container are skipped
			// inside.
			initSubCategoriesMenu();
			
			if(marketScrollPane == null)
			{			
				Container table = new Container();
				table.add(categoryContainer);
				marketScrollPane = new GameScrollPane<Container>(table, this, InsetSize.MARKET_MAIN_WINDOW.getWidth());
			}
		}
		

		add(marketScrollPane).bottom().padBottom(Config.scale(53)).left().padLeft(Config.scale(32)).right().padRight(Config.scale(28));

	}

	/**
	 * Builds a button container for each category with sub-categories, dropping those hidden in
	 * the market. If every sub-category is hidden, an empty container is still stored, so the
	 * category is not rebuilt on later calls.
	 */
	private void initSubCategoriesMenu() {

		for(Entry<String, List<AssetSubCategory>> entry:subCategoryMap.entrySet())
		{
			if (subCategoryContainerMap.get(entry.getKey()) == null) {
				List<AssetSubCategory> assetSubCategoryList = AssetHelper.getAllAssetsSubCategories(entry.getKey());
				if (assetSubCategoryList!=null && assetSubCategoryList.size() != 0) {
					Container subCategoryContainer = new Container(WidgetId.SHOP_SUB_CATEGORY_WINDOW.setSuffix(entry.getKey()));
					subCategoryContainer.setListener(this);
					
					List<AssetSubCategory> toBeRemovedCategoryList = new ArrayList<AssetSubCategory>();
					for (AssetSubCategory subCategory : assetSubCategoryList) {
						if (subCategory.isHiddenInMarket())
						{
							toBeRemovedCategoryList.add(subCategory);
						}
					}
					for (AssetSubCategory subCategory : toBeRemovedCategoryList) {
						assetSubCategoryList.remove(subCategory);
					}
					if (!assetSubCategoryList.isEmpty()) {
						int i = 0;
						for (AssetSubCategory subCategory : assetSubCategoryList) {
							ShopSubCategory shopSubCategoryItem = new ShopSubCategory(skin, subCategory,this);
							subCategoryContainer.add(shopSubCategoryItem);
		
							Cell<Button> cell1 = shopSubCategoryItem.getButtonCell();
							
							initCategoriesMenu(subCategoryContainer, cell1, i++, assetSubCategoryList.size());
		
							setRequiredAsset(subCategory.getMarketCategoryAsset(), subCategory.getMarketCategoryAsset_H());
						}
					}
					subCategoryContainerMap.put(entry.getKey(), subCategoryContainer);
				}
			}	
		}
	}

	/**
	 * Lays the buttons out in two rows, with the row break placed after the first splitIndex
	 * buttons, where splitIndex is size/2 rounded up. For size 5, splitIndex is 3: buttons 0, 1
	 * and 2 form the first row and buttons 3 and 4 the second. For size 4, the rows are two and
	 * two.
	 */
	private void initCategoriesMenu(Container categoryContainer, Cell<Button> cell, int i, int size) {
		int splitIndex;
		if (size % 2 == 0)
			splitIndex = size/2;
		else
			splitIndex = size/2 + 1;
		if (i <= splitIndex)
			cell.padRight(Config.scale(3));
		else
			cell.padRight(Config.scale(3)).padTop(Config.scale(2));
		((Cell) cell.getWidget().getCells().get(0)).padTop(Config.scale(105));
		// i is incremented here, so from this point on it counts buttons from 1. The break follows
		// the button whose 1-based number equals splitIndex.
		if (++i == splitIndex) categoryContainer.row();
		// This is the first button of the second row, for example 1-based number 4 when size is 5.
		// It gets extra left and top padding.
		if (i == splitIndex+1) 
			cell.padLeft(Config.scale(4)).padTop(Config.scale(4));
		if (i == 0) ((Cell) cell.getWidget().getCells().get(0)).padRight(Config.scale(4));
		else
			((Cell) cell.getWidget().getCells().get(0)).padRight(Config.scale(12));
	}

	
	/**
	 * Clicks use firstPos 0, while the one-argument openShopView uses 1. The value reaches
	 * setScrollX as tile width times (firstPos - 1).
	 */
	@Override
	public void click(WidgetId widgetId) {
		openShopView(widgetId, 0);
	}
	
	public void openShopView(WidgetId widgetId) {
		openShopView(widgetId, 1);
	}
	
	
	/**
	 * Central dispatcher for every button in the shop. Return goes from a sub-category view back
	 * to its category's sub-category menu, and from anywhere else to the main window. The resource
	 * tab ids open the resource screen. Category and sub-category buttons carry the id of their
	 * entry in the widget id suffix.
	 */
	public void openShopView(WidgetId widgetId, int firstPos) {
		switch (widgetId) {
		case CLOSE_BUTTON:
			jamPopupSource = null;
			deactivate();			
			break;
		case RETURN_BUTTON:
			if(selectedSubCategory != null)
			{
				this.clear();
				selectedSubCategory = null;
				// displayCategoryInfo reads the category id from the suffix, so the suffix is set
				// to the current category before the call.
				displayCategoryInfo(widgetId.setSuffix(selectedCategory.id), firstPos);
			}
			else
			{
				initializeMainWindow();
			}
			break;
		case GOLD_BUTTON:
		case CHEER_BUTTON:
		case SILVER_BUTTON:
		case AXE_BUTTON:
			initResourceShop(widgetId);
			break;
		case MARKET_CATEGORY_BUTTON: {
			// The resources button opens the resource screen instead of an item grid. Passing
			// MARKET_CATEGORY_BUTTON there reopens the tab that was used last.
			if (widgetId.getSuffix().equals(Utility.toLowerCase(AssetCategoryName.RESOURCES.name()))){				
				initResourceShop(widgetId);
			} else {
				this.clear();
				String category = AssetHelper.getAssetCategory(widgetId.getSuffix()).id;
				// Flat categories have their pane reloaded before display so the items reflect the
				// current level and ownership. refreshWidget returns false without doing anything
				// when the category has no pane.
				if(subCategoryMap.get(category) == null)
				{
					refreshWidget(category);
				}
				displayCategoryInfo(widgetId, firstPos);
			}			
		} break;
		case MARKET_SUB_CATEGORY_BUTTON:
			this.clear();
			displaySubCategoryInfo(widgetId,firstPos);
			break;
		default:
			break;
		}
	}
	
	public boolean isSelectedCategory(AssetCategoryName categoryName) {
		return selectedCategory != null && selectedCategory.equals(categoryName, false);
	}
	
	/**
	 * After the parent deactivates, the main window is rebuilt, so the next open starts at the
	 * category menu and the open category's wrappers are freed.
	 */
	@Override
	public void deactivate()
	{
		super.deactivate();
		initializeMainWindow();
	}
	
	public void openResourcePlan(WidgetId widgetId) {
		openShopView(widgetId);
	}

	
	/**
	 * The first call builds the bar, and initResourceBar adds it to this table. Later calls only
	 * re-add the existing bar to the cleared table and refresh its four counts.
	 */
	private void createOrUpdateResourceBar() {
		if(resourceBar == null) {
			resourceBar = new Container();
			initResourceBar(this, resourceBar);
		} else {
			add(resourceBar)
			.padTop(Config.RESOURCE_BAR_TOP_PADDING);
			updateResources(resourceBar);
		}
	}

	/**
	 * Static so that other containers can show the same bar. The four cells are added in a fixed
	 * order (silver, gold, cheer, axe), each using the location variant of its resource, and
	 * updateResources depends on that order by index. Returns the cell that holds the bar in
	 * parent.
	 */
	public static Cell<Container> initResourceBar(Container parent, Container resourceBar) {
		final Cell<Container> cell = parent.add(resourceBar)
				.padTop(Config.RESOURCE_BAR_TOP_PADDING);
		KiwiGame.getSkin().useOrigFont = true;
		Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.RESOURCE_BAR.getName(), Label.LabelStyle.class);
		DbResource.Resource silverResource = DbResource.Resource.SILVER.getLocationResource();
		Cell<Table> resCell = resourceBar.addTextImage(silverResource.getShopHeaderAsset(), 
				"" + User.getResourceCount(silverResource), style)
				.padRight(Config.RESOURCE_BAR_ITEM_RIGHT_PADDING);
		((Cell)(resCell.getWidget().getCells().get(0))).padLeft(Config.scale(30));

		DbResource.Resource goldResource = DbResource.Resource.GOLD.getLocationResource();
		resCell = resourceBar.addTextImage(goldResource.getShopHeaderAsset(), 
				"" + User.getResourceCount(goldResource), style)
				.padRight(Config.RESOURCE_BAR_ITEM_RIGHT_PADDING);
		resCell.padLeft(Config.scale(5));
		((Cell)(resCell.getWidget().getCells().get(0))).padLeft(Config.scale(30));

		DbResource.Resource cheerResource = DbResource.Resource.CHEER.getLocationResource();
		resCell = resourceBar.addTextImage(cheerResource.getShopHeaderAsset(), 
				"" + User.getResourceCount(cheerResource), style)
				.padRight(Config.RESOURCE_BAR_ITEM_RIGHT_PADDING);
		resCell.padLeft(Config.scale(5));
		((Cell)(resCell.getWidget().getCells().get(0))).padLeft(Config.scale(25)).padTop(Config.scale(0));

		DbResource.Resource axeResource = DbResource.Resource.AXE.getLocationResource();
		resCell = resourceBar.addTextImage(axeResource.getShopHeaderAsset(), 
				"" + User.getResourceCount(axeResource), style);
		resCell.padLeft(Config.scale(5));
		((Cell)(resCell.getWidget().getCells().get(0))).padLeft(Config.scale(30)).padTop(Config.scale(4));

		return cell;
	}
	
	/**
	 * Expects the layout built by initResourceBar: cells 0 to 3 are silver, gold, cheer and axe,
	 * and the first inner cell of each holds the count label. A null widget is ignored.
	 */
	public static void updateResources(Container resourcesWidget) {
		if(resourcesWidget != null) {
			List<Cell> resourceCells = resourcesWidget.getCells();
			
			DbResource.Resource silverResource = DbResource.Resource.SILVER.getLocationResource();
			((Label)((Cell<Label>)((Container)resourceCells.get(0).getWidget()).getCells().get(0)).getWidget()).setText("" + User.getResourceCount(silverResource));
			
			DbResource.Resource goldResource = DbResource.Resource.GOLD.getLocationResource();
			((Label)((Cell<Label>)((Container)resourceCells.get(1).getWidget()).getCells().get(0)).getWidget()).setText("" + User.getResourceCount(goldResource));
			
			DbResource.Resource cheerResource = DbResource.Resource.CHEER.getLocationResource();
			((Label)((Cell<Label>)((Container)resourceCells.get(2).getWidget()).getCells().get(0)).getWidget()).setText("" + User.getResourceCount(cheerResource));
			
			DbResource.Resource axeResource = DbResource.Resource.AXE.getLocationResource();
			((Label)((Cell<Label>)((Container)resourceCells.get(3).getWidget()).getCells().get(0)).getWidget()).setText("" + User.getResourceCount(axeResource));
		}
	}

	
	/**
	 * An unknown suffix is reported as a handled exception, and the view is left empty. When the
	 * featured category is chosen, a bogo sale is on and notbogofeatured is false, a BogoPopup
	 * opens instead of the grid. Otherwise flat categories show their item pane and categories
	 * with sub-categories show their sub-category button menu.
	 */
	private void displayCategoryInfo(WidgetId widgetId, int firstPos) 
	{
		selectedCategory = AssetHelper.getAssetCategory(widgetId.getSuffix());
		
		if(selectedCategory == null)
		{
			KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("WidgetID not present" + widgetId.getSuffix()));
		}
		else
		{
			if (selectedCategory.id.equals(Utility.toLowerCase(AssetCategoryName.FEATUREDS.name())) && !GameParameter.notbogofeatured && SaleSystem.isBogoSaleOn()){
				AssetCategory categoryOnSale = AssetHelper.getAssetCategory(GameParameter.bogocategory);
				BogoPopup bogoPopup = new BogoPopup(categoryOnSale, true);
				PopupGroup.addPopUp(bogoPopup);
			} else {
			
				if(subCategoryMap.get(selectedCategory.id) == null)
				{
					initCategoryBackground();
					initCategoryContents(selectedCategory, firstPos,"");
					
				}
				else
				{
					initSubCategoryBackground();
					initSubCategoriesMenu(selectedCategory.id);
				}
			}
		}
	}
	
	/**
	 * Reloads the chosen sub-category's pane under the sub-category's own category id. The view
	 * itself then uses the SPECIALS category when that category is special, so header and pane
	 * come from the SPECIALS entries.
	 */
	private void displaySubCategoryInfo(WidgetId widgetId, int firstPos) 
	{
		selectedSubCategory = AssetHelper.getAssetSubCategory(widgetId.getSuffix());
		if(selectedSubCategory == null)
		{
			KiwiGame.deviceApp.getCustomLogger().handleException(new Exception("WidgetID not present" + widgetId.getSuffix()));
		}
		else
		{
			selectedCategory = selectedSubCategory.getAssetCategory();
			refreshSubCategory(selectedCategory.id,selectedSubCategory.id);
			if(selectedCategory.isSpecialCategory())
			{
				selectedCategory = AssetCategory.getCategory(AssetCategoryName.SPECIALS);
			}
			initCategoryBackground();
			initCategoryContents(selectedCategory, firstPos,selectedSubCategory.id);
		}
	}
	
	private void addCategoryScrollEdge() {
    	
    	Feather scrollLeft = new Feather(Feather.FeatherSize.SHOP_SCROLL_WINDOW, Feather.FeatherDirection.LEFT);
    	scrollLeft.x = Config.scale(27);
    	scrollLeft.y = Config.scale(35);
    	addActor(scrollLeft);
    	
    	Feather scrollRight = new Feather(Feather.FeatherSize.SHOP_SCROLL_WINDOW, Feather.FeatherDirection.RIGHT);
    	scrollRight.x = Config.scale(771);
    	scrollRight.y = Config.scale(35);
    	addActor(scrollRight);		
	}
		
	/**
	 * The title shows the sub-category name when one is selected, otherwise the category name. The
	 * scroll window panel sits 2 scaled units left of centre.
	 */
	private void initCategoryBackground() {
		
		if(selectedSubCategory != null)
		{
			initHeader(selectedSubCategory.name);	
		}
		else
		{
			initHeader(selectedCategory.name);
		}
		
		createOrUpdateResourceBar();
		
		Container paneBg = new Container(InsetSize.SHOP_SCROLL_WINDOW);
		paneBg.x = (width - paneBg.width) / 2 - Config.scale(2);
		paneBg.y =  Config.scale(35);
		addActor(paneBg);
	}
	
	
	/**
	 * Uses the upper-cased category name as the title and re-adds the shared brown panel behind
	 * the sub-category menu.
	 */
	private void initSubCategoryBackground()
	{
		initHeader(selectedCategory.name.toUpperCase());
		
		if (mainBrownBg == null) {
			mainBrownBg = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW);
			mainBrownBg.x = (width - mainBrownBg.width) / 2;
			mainBrownBg.y = Config.MARKET_BROWN_BG_Y;			
		}		
		this.addActor(mainBrownBg);	
		
	}
	
	GameStack titleStack;
	private Label3D titleLabel;

	/**
	 * The header row (return button, title stack, close button) is built once and reused. Each
	 * call re-adds the absolutely placed title stack, sets its text and re-adds the header row to
	 * the table, so call it after clear().
	 */
	protected void initHeader(String labelText) {
		if (headerTable == null) {
			headerTable = new Container();
			headerTable.setListener(this);
			
			Cell<Button> backButtonCell = headerTable.addImageButton(UiAsset.SHOP_RETURN_BUTTON, UiAsset.SHOP_RETURN_BUTTON_H,
					WidgetId.RETURN_BUTTON);
			backButtonCell.left().padLeft(Config.scale(13)).padTop(Config.scale(-2));

			titleStack = new GameStack(WidgetId.SHOP_CATEGORY_TITLE, (int) width, 0);

			titleLabel = new Label3D("", KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_52_CUSTOM_WHITE), "");
			titleLabel.setAlignment(4, 1);
			titleStack.addActor(titleLabel);
			
			Cell<Button> closeButtonCell = headerTable.addImageButton(UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H,
							WidgetId.CLOSE_BUTTON);
			closeButtonCell.right().padRight(Config.scale(7))
					.expand()
					.padTop(Config.scale(-3));
		}
		
		titleStack.y = Config.scale(402);
		addActor(titleStack);
		titleLabel.setText(labelText, true, true, false);
		
		add(headerTable).expand().fillX().top().padTop(Config.scale(13));
	}

	/**
	 * Shows the pane for category and subCategory, "" meaning the flat pane. It throws if
	 * loadGameScrollPanes has not created that pane. The cell's preferred width is 3.5 tiles plus
	 * 3 scaled units and the pane width is 3.5 tiles minus 3; with 200-unit tiles at scale 1 that
	 * gives 703 and 697. layout runs before setScrollX so the scroll position is applied to the
	 * new size. A firstPos of 3 scrolls two tiles in.
	 */
	private void initCategoryContents(AssetCategory category, int firstPos,String subCategory) {
		
		String categoryId = category.id;
		
		currentActivePane = categoryScrollPanes.get(categoryId).get(subCategory);
		
		// Calls unlockAtNewLevel on every loaded item in the category before the pane is shown.
		refreshCategory(categoryId);
		Cell<FlickScrollPane> paneCell = add(currentActivePane).bottom().expand().padBottom(Config.scale(33)).right().padRight(Config.scale(35));
		paneCell.prefWidth(UiAsset.SHOP_ITEM_TILE.getWidth()*3 + UiAsset.SHOP_ITEM_TILE.getWidth()/2 + Config.scale(3));
		currentActivePane.width = UiAsset.SHOP_ITEM_TILE.getWidth()*3 + UiAsset.SHOP_ITEM_TILE.getWidth()/2 - Config.scale(3);
		paneCell.prefHeight(InsetSize.SHOP_SCROLL_WINDOW.getHeight());
		currentActivePane.layout();
		currentActivePane.setScrollX(UiAsset.SHOP_ITEM_TILE.getWidth() * (firstPos - 1));
		currentActivePane.refreshActiveAssets(currentActivePane.getScrollX());
	}
		
	/**
	 * Wraps the category's sub-category button container in a new Table and pane on each call.
	 * Categories without a container add nothing.
	 */
	@SuppressWarnings("unchecked")
	public void initSubCategoriesMenu(String category) {
		if (subCategoryContainerMap.get(category)!=null)
		{
			Table table = new Table();
			table.add(subCategoryContainerMap.get(category));
			GameScrollPane scrollPane = new GameScrollPane<Table>(table,this,InsetSize.BACKGROUND_FULLSCREEN_WINDOW.getWidth());
			add(scrollPane).bottom().padBottom(Config.scale(40)).left().padLeft(Config.scale(35)).padRight(Config.scale(35));
		}
	}

	/**
	 * This ScrollTable callback does nothing here; loading goes through the two-argument overload.
	 */
	@Override
	public void initializeItemsTable(Object obj) {
	}

	/**
	 * obj must be a String category id; param is the sub-category id, or "" for a flat pane.
	 */
	public void initializeItemsTable(Object obj,String param) {

		String categoryId = (String) obj;
		loadWidget(categoryId,param);
	}

	
	/**
	 * Rebuilds the cached asset list for one category and sub-category and returns its size. Once
	 * the player's XP level passes all_asset_visibility_level, the upper level bound becomes
	 * maxlevel. The specials category is the union of Config.SPECIAL_CATEGORIES, bound helpers
	 * skip helpers the player already has, and assets whose non-empty bundle id is not live are
	 * dropped from every branch. For example, category "decor" with sub-category "fence" is stored
	 * under "decorfence", and a flat category under its bare id.
	 */
	public long refreshAssetsMap(String categoryId,String subCategoryId, int startLevel, int endLevel) {
		
		if (User.currentLevelMap.get(DbResource.Resource.XP).level > GameParameter.all_asset_visibility_level) {
			endLevel = GameParameter.maxlevel;
		}
		
		List<Asset> assets = new ArrayList<Asset>();
		if (categoryId.equals(Utility.toLowerCase(AssetCategoryName.FEATUREDS.name()))) {
			if (fAssets == null || fAssets.isEmpty()) {
				fAssets = AssetHelper.getFeaturedItems();
			}
			// Featured assets also go through validateAssets, which drops owned, inactive and
			// expired-bundle entries.
			assets = getAllValidFeaturedAssets(startLevel, endLevel);
		} else if (categoryId.equals(Utility.toLowerCase(AssetCategoryName.SPECIALS.name()))) {
			for (AssetCategoryName tempCategory : Config.SPECIAL_CATEGORIES) {
				List<Asset> tempAssets = AssetHelper.getCategoryAssets(tempCategory.getName(),subCategoryId, startLevel, endLevel);
				AssetCategory specialCategory = AssetHelper.getAssetCategory(tempCategory.getName());
				if (specialCategory != null) {
					// Single-asset categories contribute only assets the user has no instance of,
					// and only once across all the special categories.
					if (!specialCategory.isSingleAssetCategory()) {
						assets.addAll(tempAssets);
					} else {
						for (Asset tempAsset : tempAssets) {
							if (UserAsset.getUserAssetsbyAssetId(tempAsset.id).size() == 0
									&& !assets.contains(tempAsset)){
								assets.add(tempAsset);
							}
						}
					}
				} else {
					// A missing special category is logged, reported with the
					// INCONSISTENT_DATA_ERROR type and passed to logHandledExceptions, and then
					// skipped.
					KiwiGame.deviceApp.getCustomLogger().log("Category is : " + tempCategory.getName());
					KiwiGame.deviceApp.getCustomLogger().handleException(
							new Exception("Shop Category not found for : " + tempCategory.getName()),
							LogEventType.INCONSISTENT_DATA_ERROR);
					KiwiGame.deviceApp.logHandledExceptions(new Exception("Shop Category not found for : "
							+ tempCategory.getName()));
				}
			}
		} else if(categoryId.equals(Utility.toLowerCase(AssetCategoryName.BOUNDHELPERS.name()))){
			List<Asset> tempAssets = AssetHelper.getCategoryAssets(categoryId,subCategoryId, startLevel, endLevel);
			for (Asset tempAsset : tempAssets) {
				if(!isPremiumHelperAlreadyExists(tempAsset.id)){
					assets.add(tempAsset);
				}
			}
		} else {
			assets = AssetHelper.getCategoryAssets(categoryId,subCategoryId, startLevel, endLevel);
		}
				
		List<Asset> toBeRemovedAssets = new ArrayList<Asset>();		
		for (Asset asset : assets) {
			if (asset.bundleid != null && !asset.bundleid.equals("") && !ContentBundle.isLiveBundle(asset.bundleid))
				toBeRemovedAssets.add(asset);
		}
		assets.removeAll(toBeRemovedAssets);
		
		// An existing list is refilled in place rather than replaced, so code that still holds the
		// old list sees the new contents.
		if (categoryAssetsMap.containsKey(categoryId+subCategoryId)) {
			categoryAssetsMap.get(categoryId+subCategoryId).clear();
			categoryAssetsMap.get(categoryId+subCategoryId).addAll(assets);
		} else 
			categoryAssetsMap.put(categoryId+subCategoryId, assets);
		
		return assets.size();
	}
		

	/**
	 * Appends wrappers for the cached assets to the pane's Table, covering levels 0 through the XP
	 * level plus MARKET_ASSET_VISIBILITY_LEVEL; for example, XP level 10 with a margin of 3 gives
	 * 13. Callers clear the table first, or pass a new one as loadGameScrollPanes does, otherwise
	 * cells would repeat. Assets belonging to another sub-category are filtered out unless the
	 * pane is the flat "" pane.
	 */
	private void loadWidget(String categoryId,String subCategoryId)
	{
		refreshAssetsMap(categoryId,subCategoryId, 0, User.currentLevelMap.get(DbResource.Resource.XP).level
				+ Config.MARKET_ASSET_VISIBILITY_LEVEL);
		ShopItem.ShopItemWrapper item = null;
		
		Table table = (Table)categoryScrollPanes.get(categoryId).get(subCategoryId).getWidget();
 							
		if(categoryId.equals(Utility.toLowerCase(AssetCategoryName.BOUNDHELPERS.name())))
		{
			for (Asset asset : categoryAssetsMap.get(categoryId+subCategoryId)) {
				if(!isPremiumHelperAlreadyExists(asset.id)){
					if((asset.assetSubCategory != null && asset.assetSubCategory.id.equals(subCategoryId)) || subCategoryId.equals(""))
					{
						// Wrappers are reused across reloads under the category-plus-asset key.
						item = assetShopItemsMap.get(categoryId + asset.id);
						if (item == null) {
							item = new ShopItem.ShopItemWrapper(this, asset);
							assetShopItemsMap.put(categoryId + asset.id, item);
						}
					}
					table.add(item);
				}
			}
		}
		else if (categoryId.equals(Utility.toLowerCase(AssetCategoryName.FEATUREDS.name()))) {
			for (Asset asset : categoryAssetsMap.get(categoryId+subCategoryId)) {
				// Only featured assets that are currently active get a tile.
				if (asset.isActiveFeaturedAsset()) {
				ShopItem.ShopItemWrapper item1 = assetShopItemsMap.get(categoryId + asset.id);
				if (item1 == null) {
					item1 = new ShopItem.ShopItemWrapper(this, asset);
					assetShopItemsMap.put(categoryId + asset.id, item1);
				}
				table.add(item1);
				}
			}
		} 
		else {
			
			
			for (Asset asset : categoryAssetsMap.get(categoryId+subCategoryId)) {
				if((asset.assetSubCategory != null && asset.assetSubCategory.id.equals(subCategoryId)) || subCategoryId.equals(""))
				{
					ShopItem.ShopItemWrapper item1 = assetShopItemsMap.get(categoryId + asset.id);
					// LE premium assets never reuse a cached wrapper, so their visibility is
					// checked again on each reload.
					if(asset.isLEPremiumAsset() && item1 != null){
						assetShopItemsMap.remove(categoryId + asset.id);
						item1 = null;
					}
					if (item1 == null) {			
						// Such an asset is shown only if an active quest has an asset-state task
						// whose state belongs to this asset; otherwise continue skips it and it
						// gets no cell.
						if(asset.isLEPremiumAsset()){
							boolean show = false;
							for(Quest quest: Quest.activeQuests){
								for (QuestTask questTask: quest.getQuestTasks()){
									if(questTask.getActivityTaskType().equals(ActivityTaskType.ASSET_STATE)){
										AssetState assetState = AssetHelper.getAssetState(((AssetStateTask)questTask.activityTask).getAction().id);
										String stateAssetId = assetState.getAsset().id;
										if(stateAssetId == null ? asset.id == null : stateAssetId.equals(asset.id)){
											show = true;
											break;
										}
										if(show){
											break;
										}
									}
								}								
							}
							if(!show)continue;
						}
						item1 = new ShopItem.ShopItemWrapper(this, asset);
						assetShopItemsMap.put(categoryId + asset.id, item1);
						
					}
					table.add(item1);
				}
			}
		}
	}
	
	/**
	 * Returns the 1-based position of asset among the assets of its list that have a wrapper under
	 * the asset's category id and match its sub-category. If no such entry equals the asset, the
	 * count of all matching entries is returned. For example, with list [A, B, C] and wrappers for
	 * A and B, B gives 2. Passed as firstPos, a result of n scrolls n - 1 tiles.
	 */
	public static int getAssetPosition(Asset asset) {

		int retVal = 0;
		List<Asset> assets = new ArrayList<Asset>();
		String subCategoryId="";		
		if(asset.assetSubCategory!=null)
		{
			subCategoryId = asset.assetSubCategory.id;
		}
		
		if(asset.assetCategory.isSpecialCategory())
		{
			assets = categoryAssetsMap.get(AssetCategory.getCategory(AssetCategoryName.SPECIALS).id+subCategoryId);
		}
		else
		{
			assets = categoryAssetsMap.get(asset.assetCategory.id+subCategoryId);
		}
		
		for (Asset assetinShop : assets) {
			if (assetShopItemsMap.containsKey(asset.assetCategory.id+assetinShop.id) && ((assetinShop.assetSubCategory != null && assetinShop.assetSubCategory.id.equals(subCategoryId)) || subCategoryId.equals(""))) {
				retVal++;
				if (asset.equals(assetinShop))
					break;
			}
		}

		return retVal;
	}

	/**
	 * Returns false when the category has no panes. Otherwise it reloads either the flat pane or
	 * every sub-category pane and invalidates each pane so it lays out again.
	 */
	public boolean refreshWidget(String category)
	{
		if(categoryScrollPanes.get(category) == null)
		{
			return false;
		}
		else
		{
			if(subCategoryMap.get(category) == null)
			{
				Table table = (Table)categoryScrollPanes.get(category).get("").getWidget();
				table.clear();
				loadWidget(category,"");
				categoryScrollPanes.get(category).get("").invalidate();
			}
			else
			{
				for(AssetSubCategory subCategory:subCategoryMap.get(category))
				{
					refreshSubCategory(category,subCategory.id);
				}
			}
			return true;
		}
	}
	
	private void refreshSubCategory(String category,String subCategory)
	{
		Table table = (Table)categoryScrollPanes.get(category).get(subCategory).getWidget();
		table.clear();
		loadWidget(category, subCategory);
		categoryScrollPanes.get(category).get(subCategory).invalidate();
	}
	
	/**
	 * The level window in loadWidget follows the current XP level, so reloading every category
	 * brings in items that have just come into range.
	 */
	public void addLevelUpCategoryItems() {
		for (String category:categoryScrollPanes.keySet()) {
			refreshWidget(category);
		}
	}

	
	/**
	 * Picks the tab from the base resource's absolute name plus "_button", so location variants of
	 * a resource open the same tab.
	 */
	public void initResourceShop(Resource resource, String jamPopupSource) {
		Shop.jamPopupSource = jamPopupSource;
		initResourceShop(WidgetId.getValue(resource.getBaseResource().getAbsoluteName() + "_button"));
	}
	
	/**
	 * Draws the resource screen on the cleared table. The panel is placed 20 scaled units from the
	 * right edge. Coming from the category menu, the last-used tab opens, silver by default; any
	 * tab id becomes the new last-used tab.
	 */
	public void initResourceShop(WidgetId widgetId) {
		this.clear();
		
		
		initHeader(UiText.getUiText(AssetCategoryName.RESOURCES.name()).getText());
				
		createOrUpdateResourceBar();
		
		if (resourcesPaneBg == null) {
			resourcesPaneBg = new Container(InsetSize.RESOURCE_SCROLL_WINDOW2);
			resourcesPaneBg.x = width - resourcesPaneBg.width - Config.scale(20);
			resourcesPaneBg.y = Config.MARKET_BROWN_BG_RESOURCES_Y;
		}		
		this.addActor(resourcesPaneBg);

		if (widgetId.equals(WidgetId.MARKET_CATEGORY_BUTTON)) {
			initResourceTabs(lastResourceShop);
			populateResourcePlans(lastResourceShop);
		} else {
			lastResourceShop = widgetId;
			initResourceTabs(widgetId);
			populateResourcePlans(widgetId);
		}
	}

	public Container resourceBar = null;
	WidgetId lastResourceShop = WidgetId.SILVER_BUTTON;
	
	Container resourcesPaneBg = null;

	private void addResourceShopScrollEdge() {
    	
    	Feather scrollLeft = new Feather(Feather.FeatherSize.RESOURCE_SCROLL_WINDOW2, Feather.FeatherDirection.LEFT);
    	scrollLeft.x = Config.scale(171);
    	scrollLeft.y = Config.scale(32);
    	addActor(scrollLeft);
    	
    	Feather scrollRight = new Feather(Feather.FeatherSize.RESOURCE_SCROLL_WINDOW2, Feather.FeatherDirection.RIGHT);
    	scrollRight.x = Config.scale(770);
    	scrollRight.y = Config.scale(32);
    	addActor(scrollRight);		
	}

	
	/**
	 * The tabs are built once, four tabs tall. On each call every tab is reset through
	 * initializeAllContainers, and then deactivateContainer is called on the tab whose cell name
	 * matches widgetId.
	 */
	private void initResourceTabs(WidgetId widgetId) {
		if (resourceTabs == null) {
			resourceTabs = new VerticalContainer(UiAsset.SHOP_TAB_RESOURES.getWidth(),UiAsset.SHOP_TAB_RESOURES.getHeight() * 4);

			FriendContainer.ContainerStyle style = new FriendContainer.ContainerStyle(UiAsset.SHOP_TAB_RESOURES_D,
					UiAsset.SHOP_TAB_RESOURES_D, UiAsset.SHOP_TAB_RESOURES);
	
			FriendContainer silver = new TabFriendContainer(style, Resource.SILVER, 
					WidgetId.SILVER_BUTTON, true);
			resourceTabs.add(silver).align(Integer.valueOf(8));
	
			FriendContainer gold = new TabFriendContainer(style, Resource.GOLD, 
					WidgetId.GOLD_BUTTON, true);
			resourceTabs.add(gold).align(Integer.valueOf(8));
	
			FriendContainer cheer = new TabFriendContainer(style, Resource.CHEER,
					WidgetId.CHEER_BUTTON, true);
			resourceTabs.add(cheer).align(Integer.valueOf(8));
			
			FriendContainer axe = new TabFriendContainer(style, Resource.AXE,
					WidgetId.AXE_BUTTON, true);
			resourceTabs.add(axe).align(Integer.valueOf(8));
	
			resourcesGroup = new ContainerGroup(silver, gold, cheer,axe);
		}

		resourcesGroup.initializeAllContainers();

		switch (widgetId) {
		case GOLD_BUTTON:
		case SILVER_BUTTON:
		case CHEER_BUTTON:	
		case AXE_BUTTON:
			((TabFriendContainer) resourceTabs.getCell(widgetId.getName())
					.getWidget()).deactivateContainer();
			break;
		default:
			break;
		}

		
	}

	@SuppressWarnings("unchecked")
	private void populateResourcePlans(WidgetId widgetId) {
		if(resourceScrollPanes.get(widgetId) == null) {
			resourceScrollPanes.put(widgetId, 
					new ResourceScrollPane(widgetId));
		}
		
		FlickScrollPane resourceScrollPane = resourceScrollPanes.get(widgetId);
		Cell<FlickScrollPane> paneCell = add(resourceScrollPane).bottom().padBottom(Config.scale(3)).left().expand().padLeft(Config.scale(190));
		paneCell.prefHeight(InsetSize.RESOURCE_SCROLL_WINDOW.getHeight());
		paneCell.prefWidth(UiAsset.SHOP_ITEM_TILE.getWidth() * 2 + UiAsset.SHOP_ITEM_TILE.getWidth()*2/3 + Config.scale(30));
		
		
		resourceTabs.x = Config.scale(2);
		resourceTabs.y = Config.scale(3);
		addActor(resourceTabs);
	}

	/** The widget used to scroll through the plans of one resource. */
	private static class ResourceScrollPane extends FlickScrollPane {
		
		public ResourceScrollPane(WidgetId widgetId) {
			super(null, widgetId.getName());
			Container resourcePlans = new Container();

			// The part of the widget name before the first underscore is upper-cased and must name
			// a Resource constant, otherwise valueOf throws.
			Resource res =  Resource.valueOf(Utility.toUpperCase(widgetId.getName().split("_")[0]));
			
			res = res.getLocationResource();

			// The first tile is a ShopPlanItem for the resource itself; the exclusive plans
			// follow.
			ShopPlanItem spItem = new ShopPlanItem(UiAsset.SHOP_ITEM_TILE,res);
			resourcePlans.add(spItem);
			
			List<Plan> planList = Shop.getExclusivePlanListDesc(
					"exclusive_" + res.getAbsoluteName());
			if (planList != null) {
				ArrayList<String> plans = null;
				if (SaleSystem.isProgressiveSaleOn()) {
					PopupDefinition def = AssetHelper.getInstance(PopupDefinition.class, ProgressiveSalePopUp.PROGRESSIVE_SALE_POPUP_ID);
					plans = new ArrayList<String>();
					// Plan ids of the progressive sale, separated by ';'
					String planstring = def.description;
					if (planstring == null || planstring.isEmpty())
						;
					else {
						// Splits on ';' into a list, so "p1;p2;p3" gives p1, p2 and p3, and a
						// trailing ';' adds a final empty entry.
						int pos = 0, prev = 0;
						String plan = "";
						do {
							pos = planstring.indexOf(";", prev);
							if (pos == -1) {
								plan = planstring.substring(prev, planstring.length());
							} else {
								plan = planstring.substring(prev, pos);
							}
							plans.add(plan);
							prev = pos + 1;
						} while (pos != -1);
					}
				}
				
				for (Plan plan : planList){
					if (plans != null){
						boolean matched = false;
						int matchind = 0;
						for(int i=0;i<plans.size();i++){
							if(plan.productIdentificationNumber.equals(plans.get(i))){
								matched = true;
								matchind = i;
								break;
							}
						}
						// A plan listed in the progressive sale gets the value list size minus its
						// index; with three ids, the first gets 3 and the last gets 1. Other plans
						// get -1.
						if (matched)
							resourcePlans.add(new ShopPlanItem(UiAsset.SHOP_ITEM_TILE,plan,plans.size()-matchind,true));
						else
							resourcePlans.add(new ShopPlanItem(UiAsset.SHOP_ITEM_TILE,plan,-1,true));
					}
					else {
						resourcePlans.add(new ShopPlanItem(UiAsset.SHOP_ITEM_TILE,plan,-1,true));
					}
				}
				setWidget(resourcePlans);
			}
		}

		/**
		 * Ignores touches while the pane is off the stage and returns false so the event is not
		 * consumed.
		 */
		@Override
		public boolean touchDown(float x, float y, int pointer) {
			if (stage == null) {
				return false;
			}

			return super.touchDown(x, y, pointer);
			
		}
	}
	
	/**
	 * Prints the stack trace and returns null on any exception, so callers must handle null.
	 */
	public static List<Plan> getExclusivePlanList(String planName) {
		List<Plan> plans = null;
		try {
			plans = AssetHelper.getPlansWithName(planName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plans;
	}

	/**
	 * Same as getExclusivePlanList but uses getPlansWithNameDesc; ResourceScrollPane checks the
	 * result for null.
	 */
	public static List<Plan> getExclusivePlanListDesc(String planName) {
		List<Plan> plans = null;
		try {
			plans = AssetHelper.getPlansWithNameDesc(planName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plans;
	}
	
	/**
	 * Calls unlockAtNewLevel on every wrapper's item in the category's panes; wrappers whose
	 * getItem returns null are skipped. Requires the panes to exist.
	 */
	public void refreshCategory(String categoryId) {
		if(subCategoryMap.get(categoryId) == null)
		{
			@SuppressWarnings("unchecked")
			List<Cell> cells = ((Table) categoryScrollPanes.get(categoryId).get("").getWidget()).getCells();
			for (Cell cell : cells) {				
				ShopItem item = (ShopItem) ((ShopItemWrapper)cell.getWidget()).getItem();				
				if (item != null)
					item.unlockAtNewLevel();
			}
		}
		else
		{
			for(AssetSubCategory subCategory:subCategoryMap.get(categoryId))
			{
				@SuppressWarnings("unchecked")
				List<Cell> cells = ((Table) categoryScrollPanes.get(categoryId).get(subCategory.id).getWidget()).getCells();
				for (Cell cell : cells) {				
					ShopItem item = (ShopItem) ((ShopItemWrapper)cell.getWidget()).getItem();				
					if (item != null)
						item.unlockAtNewLevel();
				}
				
			}
		}		
	} 	
	
	/**
	 * Calls freeShopItem on every wrapper in the category's panes; initializeMainWindow uses it
	 * before leaving a category.
	 */
	public void freeShopItemsForCategory(String categoryId) {
		if(subCategoryMap.get(categoryId) == null)
		{
			@SuppressWarnings("unchecked")
			List<Cell> cells = ((Table) categoryScrollPanes.get(categoryId).get("").getWidget()).getCells();
			for (Cell cell : cells) {				
				ShopItemWrapper item = (ShopItemWrapper)cell.getWidget();
				item.freeShopItem();
			}
		}
		else
		{	
			for(AssetSubCategory subCategory:subCategoryMap.get(categoryId))
			{
				@SuppressWarnings("unchecked")
				List<Cell> cells = ((Table) categoryScrollPanes.get(categoryId).get(subCategory.id).getWidget()).getCells();
				for (Cell cell : cells) {				
					ShopItemWrapper item = (ShopItemWrapper)cell.getWidget();
					item.freeShopItem();
				}
			}		
		}
	} 
		
	
	/**
	 * Searches the category's panes by loadedAssetId and returns the first match, or null if none
	 * matches.
	 */
	@Deprecated
	public Actor getShopItem(String categoryId, String itemId) {
		if(subCategoryMap.get(categoryId)==null)
		{
			for (Cell cell : (((Table) categoryScrollPanes.get(categoryId).get("").getWidget()).getCells())) {
				ShopItem item = (ShopItem) cell.getWidget();
				if (item.loadedAssetId != null) {
					if (item.loadedAssetId.equals(itemId))
						return item;
				}
			}		
		}
		else
		{
			for(AssetSubCategory subCategory:subCategoryMap.get(categoryId))
			{				
				for (Cell cell : (((Table) categoryScrollPanes.get(categoryId).get(subCategory.id).getWidget()).getCells())) {
					ShopItem item = (ShopItem) cell.getWidget();
					if (item.loadedAssetId != null) {
						if (item.loadedAssetId.equals(itemId))
							return item;
					}
				}
			}
		}
		return null; 
	}

	/**
	 * Returns the first wrapper in the category's panes whose asset id equals itemId, or null if
	 * none does.
	 */
	public Actor getShopItemWrapper(String categoryId, String itemId) {
		if(subCategoryMap.get(categoryId)==null)
		{
			for (Cell cell : (((Table) categoryScrollPanes.get(categoryId).get("").getWidget()).getCells())) {
				ShopItemWrapper item = (ShopItemWrapper) cell.getWidget();
				if (item.asset != null) {
					if (item.asset.id.equals(itemId))	
						return item;
				}
			}		
		}
		else
		{
			for(AssetSubCategory subCategory:subCategoryMap.get(categoryId))
			{				
				for (Cell cell : (((Table) categoryScrollPanes.get(categoryId).get(subCategory.id).getWidget()).getCells())) {
					ShopItemWrapper item = (ShopItemWrapper) cell.getWidget();
					if (item.asset != null) {
						if (item.asset.id.equals(itemId))	
							return item;
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Clears every static cache and resets ShopCategory.supportByLocationCheck. Because
	 * categoryAssetsMap is then empty, the next Shop built rebuilds its category menu data.
	 */
	public static void disposeOnFinish() {
		categoryAssetsMap.clear();
		ShopCategory.supportByLocationCheck = false;
		categoryScrollPanes.clear();
		resourceScrollPanes.clear();
		fAssets.clear();
		assetShopItemsMap.clear();
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
		setRequiredAsset(UiAsset.SHOP_GOLD_COST.getAsset(), UiAsset.SHOP_COIN_COST.getAsset());
	}
	
	/**
	 * Returns true as soon as a helper's normalized id equals assetId, and false when the helper
	 * list exists but nothing matches.
	 */
	public static boolean isPremiumHelperAlreadyExists(String assetId){
		boolean exists = true;
		if(Helper.getAllHelpers() != null)
		{
			for (HelperActor helper : Helper.getAllHelpers()) {
				if(Helper.normalizeHelperId(helper.getHelperId()).equals(assetId)) return exists;
			}
			return false;
		}
		// Without a helper list the helper is treated as already existing
		return exists;
	}
	
	/**
	 * Special categories are reloaded through the SPECIALS pane; unknown ids are ignored.
	 */
	public void rePopulateCategory(String categoryID) {
		AssetCategory category = AssetHelper.getAssetCategory(categoryID);
		if(category != null && category.isSpecialCategory()){
			category = AssetCategory.getCategory(AssetCategoryName.SPECIALS);
		}		
		if(category != null)
			refreshWidget(category.id);
	}
	
	/**
	 * Reads the static fAssets, which refreshAssetsMap loads when it is empty.
	 */
	private static List<Asset> getAllValidFeaturedAssets(int startLevel, int endLevel) {
		List<Asset> assets = AssetHelper.getFeaturedAssets(fAssets, startLevel, endLevel);
		return validateAssets(assets);
	}
	
	/**
	 * Keeps the input order and drops bound helpers the player already has, assets of single-asset
	 * categories the user owns, inactive featured assets, and bundled assets whose bundle has
	 * expired.
	 */
	public static List<Asset> validateAssets(List<Asset> assets) {
		List<Asset> validFeaturedAssets = new ArrayList<Asset>();
		for (Asset asset : assets) {
			if((asset.getAssetCategory().equals(AssetCategoryName.BOUNDHELPERS, false) && isPremiumHelperAlreadyExists(asset.id))||(asset.getAssetCategory().isSingleAssetCategory() && UserAsset.getUserAssetsbyAssetId(asset.id).size()>0)|| !asset.isActiveFeaturedAsset()){
				continue;
			}
			if(asset.isBundled() && ContentBundle.isExpiredBundle(asset.bundleid))
				continue;	
			else{
				validFeaturedAssets.add(asset);
			}
		}
		return validFeaturedAssets;
	}

	/**
	 * Removes that bundle's assets from every cached list in place. Pane tables keep their cells
	 * until the next reload.
	 */
	public static void onBundleExpire(ContentBundle bundle) {
		for (String categoryId : categoryAssetsMap.keySet()) {
			List<Asset> assets = categoryAssetsMap.get(categoryId);
			List<Asset> toBeRemovedAssets = new ArrayList<Asset>();
			
			for (Asset asset : assets) {
				if (asset.bundleid != null && asset.bundleid.equals(bundle.id)) {
					toBeRemovedAssets.add(asset);
				}
			}
			
			if (assets.removeAll(toBeRemovedAssets)) {
				categoryAssetsMap.put(categoryId, assets);
			}
		}
	}
	
	/**
	 * Finds the featured button by setting the suffix on the shared MARKET_CATEGORY_BUTTON id,
	 * then resets its checked style.
	 */
	public void resetStyleFeaturedSection(){
		ShopCategory featuredCategory = (ShopCategory) categoryContainer.getCell(WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(AssetCategoryName.FEATUREDS.getName())).getWidget();	
		featuredCategory.resetStyleChecked();
	}
	/**
	 * Resets the checked style of the featured and bound-helper buttons before the parent
	 * activates. The lookups change the suffix on the shared MARKET_CATEGORY_BUTTON id, so the old
	 * suffix is saved first and restored afterwards, because openShopView reads that suffix.
	 */
	@Override
	public boolean activate(){
		String oldSuffix = WidgetId.MARKET_CATEGORY_BUTTON.getSuffix();
		ShopCategory featuredCategory = (ShopCategory) categoryContainer.getCell(WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(AssetCategoryName.FEATUREDS.getName())).getWidget();	
		featuredCategory.resetStyleChecked();
		
		ShopCategory boundHelperCategory = (ShopCategory) categoryContainer.getCell(WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(AssetCategoryName.BOUNDHELPERS.getName())).getWidget();	
		boundHelperCategory.resetStyleChecked();
		WidgetId.MARKET_CATEGORY_BUTTON.setSuffix(oldSuffix);
		return super.activate();
	}
}
