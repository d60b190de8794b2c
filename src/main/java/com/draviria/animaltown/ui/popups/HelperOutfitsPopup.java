/*
 * A wardrobe popup with two views built into the same table: a horizontally scrolling list of
 * helpers, and, for one chosen helper, its outfits marked as owned or not. selectedHelper tells
 * the views apart. When it is null, the helper list is showing, and createInfoBar shows overall
 * counts instead of the chosen helper's counts. initHelperOutfits(HelperItem) switches to the
 * outfit view, and the return button clears the table and rebuilds the helper list. Helper order
 * and the overall outfit total come from the bound helper assets, which are cached in static
 * fields shared by all instances.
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
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.actors.WardrobeActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.HelperItem;
import com.draviria.animaltown.ui.OutfitItem;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class HelperOutfitsPopup extends PopUp implements IClickListener, ScrollTable {
	/**
	 * The helper whose outfits are shown, or null while the helper list is shown; createInfoBar
	 * and the outfit-building methods read it.
	 */
	public HelperItem selectedHelper;
	private Label titleLabel;
	GameStack titleStack;
	public Container infoBar = null;
	private Container headerTable;
	private WardrobeActor wardrobeActor;
	public GameScrollPane currentActivePane;
	VerticalContainer rewardsDisplayTile;
	HashMap<DbResource.Resource, Integer> levelUpRewards;
	private PopupDefinition myDef;

	//default outfit for helper
	public static final int defaultOutfitId = 1;
	/**
	 * A static cache of the overall outfit total, where -1 means not yet computed. Once filled, it
	 * is kept for every later instance.
	 */
	public static int totalOutfits = -1;

	/**
	 * Filled by getTotalOutfitsCount and reused by orderHelpersOnDisplayOrder, so the category is
	 * not queried again. It stays null until the total is first taken.
	 */
	private static List<Asset> boundHelpersList = null;

	public HelperOutfitsPopup(WardrobeActor wardrobeActor) {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.HELPER_OUTFIT_POPUP);
		this.wardrobeActor=wardrobeActor;
		initializeHelpersPopup();
	}

	@Override
	public void initializeItemsTable(Object object) {
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	private void initializeHelpersPopup() {
		// The background step runs first: on the first build it fills the static caches, which the
		// content step's ordering then reuses.
		initializeHelpersPopupBackground();
		initializeHelpersPopupContent();
	}

	public void initializeHelpersPopupBackground() {
		String title = "Default Title";
		// A missing definition leaves the fallback title in place rather than failing.
		myDef = AssetHelper.getInstance(PopupDefinition.class, name.toLowerCase(Locale.ROOT));

		if(myDef != null){
			title = myDef.title;
		}
		initTitleAndCloseButton(title, (int)height-Config.scale(80), (int) width, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.BOLD_52_CUSTOM_WHITE, true);

		// Only the first build queries the asset store; later builds and instances reuse the
		// cached total.
		if(totalOutfits == -1){
			totalOutfits = getTotalOutfitsCount();
		}

		createInfoBar();
		
		Container paneBg = new Container(InsetSize.SHOP_SCROLL_WINDOW);
		paneBg.x=(width - paneBg.width)/2;
		paneBg.y=Config.scale(15);
		addActor(paneBg);
		getCell(WidgetId.CLOSE_BUTTON.getName()).padRight(Config.scale(20)).padTop(Config.scale(12));
	}

	/**
	 * The result follows the asset list's order, not the input's: for each asset, every helper
	 * with a matching id is appended. Helpers without a matching asset are dropped. For example,
	 * assets [a, b, c] and helpers [c, x, a] give [a, c].
	 */
	public List<HelperActor> orderHelpersOnDisplayOrder(List<HelperActor> allHelpers){
		List<HelperActor> orderedHelpers = new ArrayList<HelperActor>();
		List<Asset> assetList;
		// Uses the cached list when present; otherwise it makes the same category query without
		// storing the result.
		if(boundHelpersList != null)
		{
			assetList = boundHelpersList;
		}else{
			assetList = AssetHelper.getAllAssetsOrderedForCategoryWithException("boundhelpers");
		}
		Asset tempAsset;
		Iterator<HelperActor> iterator;
		for (Iterator<Asset> aItr = assetList.iterator(); aItr.hasNext();) {
			tempAsset=aItr.next();
			iterator=allHelpers.iterator();
			HelperActor ha;
			while (iterator.hasNext()) {
				ha=iterator.next();
				if(tempAsset.id.equals(ha.getHelperId())){
					orderedHelpers.add(ha);
				}
			}
		}
		return orderedHelpers;
	}
	public void initializeHelpersPopupContent() {
		Container table = new Container();
		GameScrollPane helperPane = new GameScrollPane<>(table, this, UiAsset.SHOP_ITEM_TILE.getWidth());
		HelperItem hItem;
		// Each helper becomes one HelperItem tile, in display order.
		List<HelperActor> helperActorOrderedList=orderHelpersOnDisplayOrder(Helper.getAllHelpers());
		Iterator<HelperActor> it=helperActorOrderedList.iterator();
		while (it.hasNext()) {
			hItem = new HelperItem(this, it.next(), false);
			table.add(hItem);	
		}
		Cell<FlickScrollPane> paneCell = add(helperPane).bottom().expand().padBottom(Config.scale(8)).right().padRight(Config.scale(33));
		paneCell.prefHeight(InsetSize.SHOP_SCROLL_WINDOW.getHeight());
		// The viewport is three and a half tiles minus 3 scaled units; for example, a tile width
		// of 200 with scale(3) = 3 gives 697. The same value is used for the cell's preferred
		// width and the pane's width.
		paneCell.prefWidth(UiAsset.SHOP_ITEM_TILE.getWidth() * 3 + UiAsset.SHOP_ITEM_TILE.getWidth()/2 - Config.scale(3));
		helperPane.width = UiAsset.SHOP_ITEM_TILE.getWidth() * 3 + UiAsset.SHOP_ITEM_TILE.getWidth()/2 - Config.scale(3);
		// Starts scrolled to minus one tile width, the same offset the outfit view gets for
		// firstPos 0.
		helperPane.setScrollX(-1*UiAsset.SHOP_ITEM_TILE.getWidth());
	}

	/**
	 * Also replaces the static boundHelpersList, so each call refreshes the cached list as well as
	 * returning its size.
	 */
	public int getTotalOutfitsCount(){
		boundHelpersList = AssetHelper.getAllAssetsOrderedForCategoryWithException("boundhelpers");
		return boundHelpersList.size();
	}

	public void initHelperOutfits(HelperItem helper){
		selectedHelper = helper;
		// Always opens the outfit view at position 0.
		displayHelperOutfits(0);
	}

	private void displayHelperOutfits(int firstPos) {
		// selectedHelper must already be set, because both the header text and the outfit list are
		// derived from it.
		initHelperOutfitsPopupBackground();
		initHelperOutfits(firstPos);
	}

	private void initHelperOutfitsPopupBackground() {
		// Keeps the text before the first colon, then the text before the first space; for
		// example, "Chef Hat:Blue" becomes "Chef" and is shown as "CHEF".
		String helperName = selectedHelper.backedHelperActor.name.split(":")[0].split(" ")[0];
		initHeader(helperName.toUpperCase());
		createInfoBar();
		Container paneBg = new Container(InsetSize.SHOP_SCROLL_WINDOW);
		paneBg.x=(width - paneBg.width)/2;
		paneBg.y=Config.scale(15);
		addActor(paneBg);
	}

	private void initHelperOutfits(int firstPos) {
		Container table = new Container();

		currentActivePane = new GameScrollPane<>(table, this, UiAsset.SHOP_ITEM_TILE.getWidth());
		String helperBaseName = Helper.normalizeHelperId(selectedHelper.backedHelperActor.getHelperId());

		OutfitItem outfitItem;
		Asset outfitAsset;
		// Ownership comes from the helper actor's purchased list, while tile order follows
		// getAllHelperOutfits.
		List<Integer> purchasedOutfitsId = selectedHelper.backedHelperActor.purchasedOutfits;
		List<Integer> allOutfits = getAllHelperOutfits();
		
		boolean isPurchased = false;
		if(allOutfits != null && allOutfits.size() > 0){
			for (Iterator<Integer> aItr = allOutfits.iterator(); aItr.hasNext();) {
				Integer allOutfit = aItr.next();
				isPurchased = false;
				// A null or empty purchased list leaves every outfit unowned except the default
				// one.
				if(purchasedOutfitsId != null && purchasedOutfitsId.size() > 0){
					for (Iterator<Integer> pItr = purchasedOutfitsId.iterator(); pItr.hasNext();) {
						Integer purchasedOutfitId = pItr.next();
						if(allOutfit.equals(purchasedOutfitId)){
							isPurchased = true;
							break;
						}
					}
				}

				// The default outfit is always treated as owned and uses the bare base name as its
				// asset id. Any other id N uses the base name plus "_N"; for example, "h" and 3
				// give "h_3".
				if(allOutfit == Config.DEFAULT_OUTFIT_ID){
					isPurchased = true;
					outfitAsset = AssetHelper.getAsset(helperBaseName);
				}else{
					outfitAsset = AssetHelper.getAsset(helperBaseName + "_" + allOutfit);
				}
					
				// The two branches differ only in the last constructor flag, which carries
				// isPurchased.
				if(isPurchased){
					outfitItem = new OutfitItem(this, outfitAsset, selectedHelper, false, true);
				}else{
					outfitItem = new OutfitItem(this, outfitAsset, selectedHelper, false, false);
				}
				table.add(outfitItem);
			}
		}

		Cell<FlickScrollPane> paneCell = add(currentActivePane).bottom().expand().padBottom(Config.scale(7)).right().padRight(Config.scale(33));
		paneCell.prefHeight(InsetSize.SHOP_SCROLL_WINDOW.getHeight());
		paneCell.prefWidth(UiAsset.SHOP_ITEM_TILE.getWidth() * 3 + UiAsset.SHOP_ITEM_TILE.getWidth()/2 - Config.scale(3));
		currentActivePane.width = UiAsset.SHOP_ITEM_TILE.getWidth() * 3 + UiAsset.SHOP_ITEM_TILE.getWidth()/2 - Config.scale(3);
		// Scrolling starts at (firstPos - 1) tiles, so firstPos 0 gives minus one tile width, and
		// the visible assets are refreshed for that offset.
		currentActivePane.setScrollX(UiAsset.SHOP_ITEM_TILE.getWidth() * (firstPos-1));
		currentActivePane.refreshActiveAssets(currentActivePane.getScrollX());
	}
	
	/**
	 * Collects the outfit id of every bound helper asset whose normalised id matches the selected
	 * helper's, in asset order. Each id suffix must parse as an integer, or parseInt throws. The
	 * category lookup here differs from the one behind totalOutfits and the helper order.
	 */
	private List<Integer> getAllHelperOutfits(){
		List<Asset> helperList = AssetHelper.getAllAssetsForCategory("boundhelpers");
		List<Integer> allOutfits = new ArrayList<Integer>();
		for (Iterator<Asset> aItr = helperList.iterator(); aItr.hasNext();) {
			Asset helper = aItr.next();
			if(Helper.normalizeHelperId(selectedHelper.backedHelperActor.getHelperId()).equals(Helper.normalizeHelperId(helper.id))){
				allOutfits.add(Integer.parseInt(Helper.getOutfitIdFromHelperId(helper.id)));
			}
		}
		return allOutfits;
		
	}

	private void createInfoBar() {
		// The island dollar collectable must exist, because its name and id are read without a
		// null check.
		Collectable collectable = AssetHelper.getCollectableById(Config.ISLAND_DOLLAR_ID);
		int puchasedOutfitsCount;
		int totalOutfitsCount;
		
		// In the helper list, both figures are overall counts. In the outfit view, they are that
		// helper's owned count and the outfit total taken from its HelperItem.
		if(selectedHelper == null){
			puchasedOutfitsCount = User.getCollectedOutfitsCount();
			totalOutfitsCount = totalOutfits;
		}else{
			puchasedOutfitsCount = User.getCollectedHelperOutfitsCount(selectedHelper.backedHelperActor.getHelperId());
			totalOutfitsCount = selectedHelper.totalHelperOutfitCount;
		}
		
		infoBar = new Container();
		Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.RESOURCE_BAR.getName(), Label.LabelStyle.class);
		Label collectableNameText;
		Cell<Table> collectedCell;
			collectableNameText = new Label(IntlTranslation.getTranslation(collectable.name), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_CUSTOM_BROWN));
			infoBar.add(collectableNameText).padLeft(Config.scale(12)).padTop(0);

			UiAsset collectionIconIcon = UiAsset.ISLAND_DOLLAR_COST_DISPLAY;
			int userIslandDollarCount = User.getCollectableCount(collectable.id);
			infoBar.addTextImage(collectionIconIcon, "" + userIslandDollarCount, style).padLeft(Config.scale(5));
		
			Label purchasedOutfitsText = new Label(UiText.PURCHASED_OUTFITS.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_CUSTOM_BROWN));
			infoBar.add(purchasedOutfitsText).padLeft(Config.scale(20)).padTop(0);

			UiAsset outfitIcon = UiAsset.OUTFIT_BUTTON;
			// Shown as owned over total; for example, 4 of 12 gives "  4/12".
			collectedCell = infoBar.addTextImage(outfitIcon, "  " + puchasedOutfitsCount + "/" + totalOutfitsCount, style).padRight(Config.RESOURCE_BAR_ITEM_RIGHT_PADDING);
			collectedCell.padLeft(Config.scale(10)).padTop(0);
			// A fresh bar is built and added on every call, with its counts fixed at that moment.
			add(infoBar).padLeft(0).padTop(Config.scale(-10));
	}

	protected void initHeader(String labelText) {
		// The header row is built once per popup and reused on later calls. Only the title's text
		// and position are updated, and the header is added to the table again on each call.
		if (headerTable == null) {
			headerTable = new Container();
			// Registers this popup as the header's listener; the header holds the return and close
			// buttons that click handles.
			headerTable.setListener(this);

			Cell<Button> backButtonCell = headerTable.addImageButton(UiAsset.SHOP_RETURN_BUTTON, UiAsset.SHOP_RETURN_BUTTON_H, WidgetId.RETURN_BUTTON);
			backButtonCell.left().padLeft(Config.scale(12)).padBottom(Config.scale(-2));

			titleStack = new GameStack(WidgetId.SHOP_CATEGORY_TITLE, (int) width, 0);

			titleLabel = new Label(labelText, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_52_CUSTOM_WHITE));
			titleLabel.setAlignment(4, 1);
			titleStack.addActor(titleLabel);

			Cell<Button> closeButtonCell = headerTable.addImageButton(UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, WidgetId.CLOSE_BUTTON);
			closeButtonCell.right().padRight(Config.scale(10)).expand();
		}

		titleStack.y = Config.scale(398);
		addActor(titleStack);
		titleLabel.setText(labelText);

		add(headerTable).expand().fillX().top().padTop(Config.scale(10));
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
		case RETURN_BUTTON :
			
			// Goes back from the outfit view to the helper list.
			initializeMainWindow();
			break;
		case CLOSE_BUTTON:
			stash(true);
			break;
		}
	}

	public void initializeMainWindow() {
		// Clearing selectedHelper before the rebuild makes createInfoBar show overall counts, and
		// clear() empties the current view first.
		selectedHelper = null;
		clear();
		initializeHelpersPopup();
	}
}
