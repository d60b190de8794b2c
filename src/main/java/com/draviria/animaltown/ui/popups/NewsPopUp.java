/*
 * Builds a full-screen daily-specials popup: a title flare, a scroll window, a title with a close
 * button, and a horizontally scrolling row of featured items. An item appears only if it has a
 * market texture, its asset's minimum level is at or below the user's XP level, and it has not yet
 * expired by server time. If no item qualifies, a placeholder tile is shown instead. Each tile
 * shows a countdown and a ShopItem. Clicking the ShopItem offers JamPopup first, and only when
 * that returns false does the news popup close and the purchase start.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DailyNewsItem;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.ShopItem;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

import java.util.List;

public class NewsPopUp extends PopUp implements IClickListener {


	/**
	 * Held in a field so that the inner item class can read styles through NewsPopUp.this.skin.
	 */
	private Skin skin;
	/**
	 * Skin name of the text-button style used for each item's countdown button.
	 */
	public static String NEWS_TIMER_STLYE = "news_timer";

	Label.LabelStyle timerLabelStyle;
	Label.LabelStyle saleBoxLabelStyle;

	public NewsPopUp(List<DailyNewsItem> featuredAssets) {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.NEWS_POPUP);

		skin = KiwiGame.getSkin();

		timerLabelStyle = skin.getStyle(LabelStyleName.BOLD_18_WHITE.getName(), Label.LabelStyle.class);

		initializeBackground();
		initTitleAndCloseButton(UiText.DAILY_SPECIALS.getText(),Config.scale(392), (int)width, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.BOLD_52_WHITE, false);
		initializeContents(featuredAssets);
	}

	private void initializeBackground(){
		Image underLay = new TextureAssetImage(UiAsset.NEWS_TITLE_FLARE);
		// Centred horizontally and pinned to the top edge of the popup.
		underLay.x = (width - underLay.width)/2;
		underLay.y = height - underLay.height;
		addActor(underLay);

		Image itemWindows = new TextureAssetImage(UiAsset.NEWS_SCROLL_WINDOW);
		itemWindows.x = (width - itemWindows.width)/2;
		itemWindows.y = Config.scale(18);
		addActor(itemWindows);
	}
	private void initializeContents(List<DailyNewsItem> featuredAssets) {
		Table itemsMenuTable = new Container();
		FlickScrollPane itemsMenuScrollPane = new FlickScrollPane(itemsMenuTable);
		// Scrolling is enabled on x and disabled on y, so the row scrolls only sideways.
		itemsMenuScrollPane.setScrollingDisabled(false, true);

		Cell<FlickScrollPane> cell = add(itemsMenuScrollPane).bottom().expand().left().padLeft(Config.scale(33));

        // With a null list the table stays empty, and no placeholder is added either, because the
        // placeholder logic lives in fillInItemMenuTable.
        if(featuredAssets != null) {
			fillInItemMenuTable(itemsMenuScrollPane, featuredAssets);
		}

		// The preferred width shows three and a third item tiles plus a scaled margin of 36; for
		// example, a 150-wide tile gives 450 + 50 + scale(36).
		cell.prefWidth(UiAsset.SHOP_ITEM_TILE.getWidth() * 3 + UiAsset.SHOP_ITEM_TILE.getWidth()/3 + Config.scale(36) );
		itemsMenuTable.align(8);
	}

	private void fillInItemMenuTable(FlickScrollPane itemsMenuScrollPane, List<DailyNewsItem> featuredAssets) {
		Table itemsTable = (Table) itemsMenuScrollPane.getWidget();

		int size = featuredAssets.size();
		for(int i = 0; i < size; i++) {
			// An item is skipped if it has no market texture, needs a higher XP level than the
			// user has, or has zero or fewer seconds left before expiry.
			if(  featuredAssets.get(i).getAsset().getMarketTextureAsset() != null &&
					  featuredAssets.get(i).getAsset().minLevel <= User.currentLevelMap.get(DbResource.Resource.XP).level &&
					  featuredAssets.get(i).expiryTime - Utility.getCurrentEpochTimeOnServer() > 0) {
				NewsFeaturedItem item = new NewsFeaturedItem(featuredAssets.get(i), this);
				itemsTable.add(item).padRight(Config.scale(5));
			}
		}

		// The cell count is checked after filtering, so the placeholder appears both for an empty
		// list and for a list where every item was filtered out.
		if (itemsTable.getCells().size() == 0) {
			NewsFeaturedItem item = new NewsFeaturedItem();
			itemsTable.add(item).padBottom(Config.scale(50));
		}
	}


	@Override
	public void unfocus() {

	}

	@Override
	public void focus() {

	}

	@Override
	protected void pushRequiredTextureAssets() {
		setRequiredAsset(UiAsset.NEWS_TIME_COUNTER.getAsset(), UiAsset.SHOP_ITEM_TILE.getAsset(),
				UiAsset.SHOP_GOLD_COST.getAsset(), UiAsset.SHOP_COIN_COST.getAsset());
	}

	private class NewsFeaturedItem extends VerticalContainer implements IClickListener {
		private DailyNewsItem item;
		private NewsPopUp newsWindow;

		/**
		 * Placeholder tile with fixed text; it has no item or window, so its click handler must
		 * never be reached.
		 */
		public NewsFeaturedItem() {
			super(UiAsset.SHOP_ITEM_TILE);
			addCustomLabel("PLACE HOLDER \n" + " TODAY ???", NewsPopUp.this.skin.getStyle(LabelStyleName.BOLD_18_CUSTOM_BROWN.getName(), Label.LabelStyle.class), false);
		}

		public NewsFeaturedItem(DailyNewsItem _item, NewsPopUp _news) {
			item = _item;
			newsWindow = _news;
			initialize();
		}

		private void initialize() {
			addCustomLabel(UiText.OFFER_END.getText(), NewsPopUp.this.skin.getStyle(LabelStyleName.NORMAL_18_WHITE.getName(), Label.LabelStyle.class), true).padBottom(Config.scale(-5)).padRight(Config.scale(10));
			Asset asset = item.getAsset();
			String expiryLabel;

			// Seconds left before expiry; integer division picks the largest whole unit. For
			// example, 90000 s gives "1" days, 7200 s gives "2" hours, and 45 s falls through to
			// "1" minutes.
			long expiryTime = item.expiryTime -  Utility.getCurrentEpochTimeOnServer();
			if(expiryTime/(24*60*60) >= 1) {         // greater than a day
				expiryLabel = expiryTime/(24*60*60) + " " + UiText.DAYS.getText();
			} else if ((expiryTime)/(60*60) >= 1) { // greater than an hour
				expiryLabel = (expiryTime/(60*60)) + " " + UiText.HOURS.getText();
			} else if ((expiryTime)/60 >= 1) { 		// greater than a minute
				expiryLabel = (expiryTime/(60)) + " " + UiText.MINS.getText();
			} else {								// less than a minute
				expiryLabel = 1 + " " + UiText.MINS.getText();
			}

			Cell<Button> text = addTextButton(
													   UiAsset.NEWS_TIME_COUNTER,
													   WidgetId.NEWS_ITEM_TIMER.setSuffix(asset.id),
													   expiryLabel,
													   NewsPopUp.this.skin.getStyle(NEWS_TIMER_STLYE, TextButton.TextButtonStyle.class),
													   true).padRight(Config.scale(8)).padBottom(Config.scale(1));
			((Cell<Label>)(text.getWidget().getCells().get(0))).padBottom(Config.scale(12));

			ShopItem shopItem = new ShopItem(newsWindow, asset, true);
			// Clicks on the shop item reach this tile's click(), which knows the daily news item,
			// not the popup's handler.
			shopItem.setListener(this);
			add(shopItem).bottom().padBottom(Config.scale(20));
		}

		@Override
		public void click(WidgetId widgetId) {
			// JamPopup.show returns true when it takes over; otherwise the news popup is stashed
			// and the purchase starts for this tile's asset.
			if(!JamPopup.show(item.getAsset(), null, 0, JamPopup.JamPopupSource.DAILY_NEWS, "", "") ) {
				newsWindow.stash(false);
				item.getAsset().startPurchase();
			}
		}

		@Override
		public void unfocus() {

		}

		@Override
		public void focus() {

		}
	}
}
