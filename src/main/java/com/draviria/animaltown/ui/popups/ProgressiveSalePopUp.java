/*
 * Shows a popup that offers the plans of the progressive sale. It reads its title and a
 * ';'-separated list of plan product ids from SaleSystem.FeatureClass.progressive_sale. The
 * constructor parses those ids into the static plans list, then builds a scroll pane of
 * ShopPlanItem tiles from it, so plans must be filled before ResourceScrollPane is created. The
 * static checkandActivate checks the XP level and whether the sale is on, installs the HUD icon
 * with the sale type, and schedules the popup only after enough time has passed since the last
 * stored showing.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.ShopPlanItem;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.sale.ProgressiveSaleHUDIcon;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProgressiveSalePopUp extends PopUp implements IClickListener{
	public static String PROGRESSIVE_SALE_POPUP_ID = "progressive_sale";
	/**
	 * Set by checkandActivate from getProgressiveSaleItemType and passed to the HUD icon.
	 */
	public static String SaleType;
	public Container resourceBar = null;
	String bgImage;
	/**
	 * Static so the static nested scroll pane can read it; each construction replaces it with a
	 * fresh list.
	 */
	static ArrayList<String> plans;
	VerticalContainer mainContainer ;
	/**
	 * Keyed by widget id; each construction overwrites the entry for PROGRESSIVE_SALE_PLANS.
	 */
	private static Map<WidgetId, FlickScrollPane> resourceScrollPanes = new HashMap<WidgetId, FlickScrollPane>();

	public ProgressiveSalePopUp() {

		super(UiAsset.BACKGROUND_LARGE, WidgetId.PROGRESSIVE_SALE_POPUP);
		String titleGot = SaleSystem.FeatureClass.progressive_sale.getExtraInfo2();
		String title;
		// A null or empty title in the feature's extra info falls back to the default text.
		if(titleGot!=null && !titleGot.equals(""))
			title = titleGot;
		else
			title = "Buy More Save More";
		initTitleAndCloseButton(
				title,
				(int) height - Config.scale(65),
				(int) width,
				UiAsset.CLOSE_BUTTON_SMALL,
				UiAsset.CLOSE_BUTTON_SMALL_D,
				LabelStyleName.BOLD_40_CUSTOM_WHITE,
				false, new boolean[]{true});
		
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(10)).padRight(Config.scale(28));
		bgImage= "";		//populate the bg image 
		plans  = new ArrayList<String>();
		String planStr = SaleSystem.FeatureClass.progressive_sale.getExtraInfo();
		// plan product ids are separated by ';'
		if(planStr!=null && !planStr.equals(""))
		{
			// For "a;b", indexOf finds ';' at 1, so "a" is added and start moves to 2; then no ';'
			// remains, so "b" is added and the loop ends. A trailing ';' adds an empty id.
			int startIndex = 0;
		while(true)	{
				int endIndex = planStr.indexOf(";", startIndex);
				String str;
				if(endIndex == -1)
					str = planStr.substring(startIndex, planStr.length());
				else 
					str = planStr.substring(startIndex,endIndex);
				plans.add(str);
				if(endIndex==-1)
					break;
				startIndex = endIndex +1;
			}
		}

		mainContainer = new VerticalContainer( InsetSize.PROGRESSIVE_SALE_BG);	//pop up 
		mainContainer.x = Config.scale(32);
		mainContainer.y = Config.scale(38);
		addActor(mainContainer);
		// Runs after parsing because the scroll pane builds its tiles from plans.
		populateResourcePlans(WidgetId.PROGRESSIVE_SALE_PLANS);
		if(bgImage!=null && !bgImage.equals("")){
			Image background = new TextureAssetImage(getBGImage());
			background.x= -Config.scale(30);
			background.y = -Config.scale(40);
			addActor(background);
		}
	}
	

	private void addBottomPatch() {
		Feather bottomPatch = new Feather(Feather.FeatherSize.PROGRESSIVE_SALE_BG, Feather.FeatherDirection.BOTTOM);
		   bottomPatch.x = Config.scale(32);
		   bottomPatch.y = Config.scale(38);
		  addActor(bottomPatch);
		
	}


	public GameAssetManager.TextureAsset getBGImage(){
		GameAssetManager.TextureAsset asset = null;
		// The image is read from the progressive sale folder as a scaled 800x480 region.
		String imagePath = Config.PROGRESSIVE_SALE_POPUP + "/" +bgImage;
		asset = GameAssetManager.TextureAsset.get(imagePath, Config.PROGRESSIVE_SALE_POPUP +"/"+"valentine.png", 0,0, Config.scale(800), Config.scale(480), false);
		return asset;
	}
	

	@Override
	protected void pushRequiredTextureAssets()
	{
	}
	
	private void populateResourcePlans(WidgetId widgetId){
		// The pane is stored first and then read back from the map, so the stored and added
		// instances are the same.
		resourceScrollPanes.put(widgetId, new ResourceScrollPane(widgetId));
		FlickScrollPane resourceScrollPane = resourceScrollPanes.get(widgetId);
		Cell<FlickScrollPane> paneCell = add(resourceScrollPane).bottom().padBottom(Config.scale(40)).left().expand().padLeft(Config.scale(45));
		paneCell.prefHeight(InsetSize.RESOURCE_SCROLL_WINDOW.getHeight());
		// Since w*3/3 equals w, the pane is about three tiles wide plus a scaled 20.
		paneCell.prefWidth(UiAsset.SHOP_ITEM_TILE.getWidth()*2+ (UiAsset.SHOP_ITEM_TILE.getWidth()*3/3) +Config.scale(20));
		// With three or fewer plans, overscroll and scrolling in both directions are turned off.
		if(plans.size()<4){
			resourceScrollPane.setOverscroll(false);
			resourceScrollPane.setScrollingDisabled(true, true);
		}
	}

	public static String getProgressiveSaleItemType(){
		String[] plans = SaleSystem.FeatureClass.progressive_sale.getExtraInfo().split(";");
		// The first plan id decides the type. A name "x_y" gives "y"; any other split gives its
		// first part, so "a_b_c" gives "a". The extra info must be non-null.
		String[] strings = AssetHelper.getPlansWithProductId(plans[0]).name.split("_");
		return (strings.length==2) ? strings[1] : strings[0];
	}

	private static class ResourceScrollPane extends FlickScrollPane {

		public ResourceScrollPane(WidgetId widgetId) {
			super(null, widgetId.getName());
			Table resourcePlans = new Container();
 			 // One-based position of each tile, passed to ShopPlanItem.
 			 int i =1; 
			for(String plan : plans){
				
				resourcePlans.add(new ShopPlanItem(UiAsset.SHOP_ITEM_TILE, AssetHelper.getPlansWithProductId(plan), i,false)).padRight(Config.scale(7));
				i++;
			}
			setWidget(resourcePlans);
		}

		@Override
		public boolean touchDown(float x, float y, int pointer) {
			// Touches are ignored while the pane is not attached to a stage.
			if (stage == null)
				return false;
			return super.touchDown(x, y, pointer);

		}
	}


	@Override
	public void click(WidgetId widgetId) {
		// Only the close button is handled; it stashes the popup.
		switch (widgetId) {
		case CLOSE_BUTTON:
			stash(true);
			break;
		}
	}

	@Override
	public boolean whetherDisplay() {
		// Hidden while the guided task group has a forced task.
		return (!KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask());
	}

	public static void checkandActivate() {
		long currentEpochTime =Utility.getCurrentEpochTimeOnServer();
		if (User.currentLevelMap.get(DbResource.Resource.XP).level >= 3 && SaleSystem.isProgressiveSaleOn()) {
		long lastProgressiveSaleTime = 0l;
		// The time is stored as a string; an empty value means it was never shown, so the last
		// time stays 0.
		String lastProgressiveSale = IUserPrefs.PREVIOUS_PROGRESSIVE_SALE_POPUP_TIME.getPrefsValue("", "");
		if(!lastProgressiveSale.equals(""))
			lastProgressiveSaleTime = Long.parseLong(lastProgressiveSale);
		 ProgressiveSalePopUp.SaleType  = ProgressiveSalePopUp.getProgressiveSaleItemType();
		// The HUD icon is set up on every qualifying call, whether or not the popup is scheduled.
		KiwiGame.uiStage.initializeHudInUIThread(ProgressiveSaleHUDIcon.class, new Class[] {String.class}, new Object[] {SaleType});
			// With a timer of 3600, last 1000 and now 5000, the gap of 4000 exceeds 3600, so the
			// popup is scheduled and 5000 is stored.
			if (currentEpochTime - lastProgressiveSaleTime > GameParameter.saleProgressiveTimer) {
			ArrayList<Object> args = new ArrayList<Object>();
			PopupGroup.getInstance().schedulePopUp(ProgressiveSalePopUp.class,args);
			IUserPrefs.PREVIOUS_PROGRESSIVE_SALE_POPUP_TIME.setPrefsValue("", currentEpochTime + "");
			}
		}
	}

	private void createOrUpdateResourceBar() {
		// The first call builds the bar through Shop; later calls only refresh its values.
		if (resourceBar == null) {
			resourceBar = new Container();
			Shop.initResourceBar(this, resourceBar);
			resourceBar.padBottom(10);
		} else {
			Shop.updateResources(resourceBar);
		}
	}
}
