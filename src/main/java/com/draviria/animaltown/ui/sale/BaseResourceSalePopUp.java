/*
 * Base full-screen popup that advertises a resource sale and sends the player to the matching
 * resource shop. The constructor builds a shared layout: title, centred info window, narrator
 * image, announcement text, a clickable info tile, an optional countdown, and a go-to-market
 * button. It then hands off to the subclass's initializeContent for the sale-specific parts. Both
 * the tile and the button report GO_TO_SHOP_BUTTON to click, which depends on backedRes. The
 * static check decides whether the sale HUD icon and popup should appear, spacing popups apart
 * with a timestamp kept in user prefs.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.TimeCounter;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;

public abstract class BaseResourceSalePopUp extends PopUp implements TimerListenter {
	 protected CustomLabel titleLabel;
	    /**
	     * Resource the sale is for. Click reads its absolute name to pick the shop button, so it
	     * must be set before the go-to-shop action can run.
	     */
	    protected DbResource.Resource backedRes;
	    protected Container infoWindow;
	    protected Container infoTile;
	    protected PopupDefinition myDef;
	    /**
	     * Popup definition supplying the title and announcement text read while the layout is
	     * built.
	     */
	    public static String BASE_RESOURCE_SALE_POPUP_ID = "base_resource_sale";


	    /**
	     * Read by initializeLayout. The constructor assigns it before that call, so passing false
	     * leaves out the timer icon and countdown.
	     */
	    private boolean showTimer = true;

	    public BaseResourceSalePopUp(WidgetId widgetId, PopupDefinition def, boolean showTimer) {
	        super(UiAsset.BACKGROUND_FULLSCREEN, widgetId);
	        this.showTimer = showTimer;
	        myDef = def;
	        // Layout runs first so that initializeContent can fill containers such as infoTile.
	        // Because this runs inside the super-constructor, a subclass's own field initializers
	        // have not yet run when its initializeContent is called.
	        initializeLayout();
	        initializeContent();
	    }
	    
	    public BaseResourceSalePopUp(WidgetId widgetId, PopupDefinition def) {
	        this(widgetId, def, true);
	    }

	    protected void initializeLayout() {
	        GameStack titleStack = initTitleAndCloseButton("", Config.scale(410), (int) width, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.BOLD_32_CUSTOM_BROWN, false,new boolean[] {false});
	        titleLabel = (CustomLabel) titleStack.findActor(POPUP_TITLE);
	        titleLabel.setText(myDef.title, true, true, false);
	        infoWindow = new Container(InsetSize.SHOP_SCROLL_WINDOW);
	        // Centres the info window in the popup; for example, a popup 800 wide and a window 700
	        // wide give x = 50.
	        infoWindow.x = (width - infoWindow.width) / 2;
	        infoWindow.y = (height - infoWindow.height) / 2;
	        addActor(infoWindow);

	        TextureAssetImage narrator = new TextureAssetImage(UiAsset.RESOURCE_SALE_ANNOUNCER);
	        // The narrator sits one scaled unit left of the info window and extends below the
	        // popup's bottom edge through a negative y.
	        narrator.x = infoWindow.x - Config.scale(1);
	        narrator.y = -Config.scale(126);
	        addActor(narrator);

	        // The column is as wide as the info tile image and as tall as the info window. The
	        // announcement takes the spare height at the top, and the tile is centred beneath it.
	        VerticalContainer mainContainer = new VerticalContainer(UiAsset.RESOURCE_INFO_TILE.getWidth(), (int) infoWindow.height);
	        final CustomLabel announcement = new CustomLabel(myDef.description, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_WHITE), true);
	        announcement.setAlignment(4, 1);
	        mainContainer.add(announcement).top().padTop(Config.scale(4)).expandY();

	        // The tile carries the same id as the main button and uses this popup as its listener,
	        // so tapping it also opens the shop through click.
	        infoTile = new Container(UiAsset.RESOURCE_INFO_TILE, WidgetId.GO_TO_SHOP_BUTTON);
	        infoTile.setListener(this);
	        mainContainer.add(infoTile).center().expand();

	        infoWindow.add(mainContainer).right().expand().padRight(Config.scale(22)).bottom().prefHeight((int) infoWindow.height);
	        if (showTimer) {
	            TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.LIMITED_TIME_ICON);
	            timerIcon.x = Config.scale(390);
	            timerIcon.y = Config.scale(186);
	            infoWindow.addActor(timerIcon);

	            // The countdown targets the resource sale end time with this popup as its
	            // listener, so the endTimer and notifyTimerUpdate callbacks below belong to it. It
	            // is placed 7 scaled units right of the timer icon.
	            TimeCounter counter = new TimeCounter(KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_YELLOW), GameParameter.resourceSaleEndTime, this);
	            counter.x = timerIcon.x + timerIcon.width + Config.scale(7);
	            counter.y = Config.scale(212);
	            infoWindow.addActor(counter);
	        }
	        addMainTextButton();
	    }

	    /**
	     * The button is added last and pinned to the bottom. The extra padding goes on the
	     * button's first inner cell, which lifts its content by 5 scaled units.
	     */
	    protected void addMainTextButton() {
	        Cell<Button> button = addTextButton(ButtonSize.MEDIUM_LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.GO_TO_SHOP_BUTTON, UiText.GO_TO_MARKET.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP), true).bottom().expandY().padBottom(Config.scale(17));
	        ((Cell) button.getWidget().getCells().get(0)).padBottom(Config.scale(5));
	    }

	    @Override
	    public void click(WidgetId widgetId) {

	        // Close stashes with true; the shop path stashes with false. Ids other than these two
	        // cases are ignored.
	        switch (widgetId) {
	            case CLOSE_BUTTON:
	                stash(true);
	                break;
	            case GO_TO_SHOP_BUTTON:
	                // The shop tab is chosen by the widget id named after the resource plus
	                // "_button". The shop is initialised before this popup is stashed and the
	                // market is activated.
	                KiwiGame.uiStage.market.initResourceShop(WidgetId.getValue(backedRes.getAbsoluteName() + "_button"));
	                stash(false);
	                KiwiGame.uiStage.market.activate();
	                break;
	        }
	    }

	    @Override
	    protected void pushRequiredTextureAssets() {
	    }

	    protected abstract void initializeContent();

	    @Override
	    public void endTimer() {
	        // When the countdown finishes, the popup stashes itself the same way as when the
	        // player goes to the shop.
	        stash(false);
	    }

	    @Override
	    public void notifyTimerUpdate() {

	    }

	    /**
	     * Does nothing unless the resource sale is on. Otherwise it always installs the HUD icon,
	     * but shows the popup only when more than GameParameter.saleProgressiveTimer has passed
	     * since the last recorded showing.
	     */
	    public static void check() {
	        long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
	        if (SaleSystem.isResourceSaleOn()) {
	            long lastSaleTime = 0;
	            // An empty stored value counts as time 0. On the first run the elapsed time is
	            // therefore the whole current epoch time, so the popup shows.
	            String lastSale = IUserPrefs.PREVIOUS_RESOURCE_SALE_POPUP_TIME.getPrefsValue("", "");
	            if (!lastSale.equals(""))
	            	lastSaleTime = Long.parseLong(lastSale);

	            KiwiGame.uiStage.initializeHudInUIThread(BaseResourceSaleHUDIcon.class);

	            // Example: last shown at 1000, now 4700 and timer 3600 give an elapsed 3700 >
	            // 3600, so the popup shows and 4700 is stored. At 4600 it would not show.
	            if (currentEpochTime - lastSaleTime > GameParameter.saleProgressiveTimer) {
	                ResourceSalePopUp.get();
	                IUserPrefs.PREVIOUS_RESOURCE_SALE_POPUP_TIME.setPrefsValue("", "" + currentEpochTime);
	            }
	        }
	    }
}
