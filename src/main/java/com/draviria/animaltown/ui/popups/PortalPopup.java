/*
 * Full-screen popup that shows a scrollable map of destinations and lets the player pick one. The
 * constructor sets up the title and close button, then builds a scroll pane around a background
 * image. Three clickable location containers and a non-clickable image sit on that background at
 * fixed scaled positions. Picking a location writes the static SELECTED_LOCATION and stashes the
 * popup. For two of the locations it also disables touch on the game stage's train actor and sends
 * it walking to tile (4, -5).
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class PortalPopup extends PopUp implements IClickListener, ScrollTable 
{
	// location picked in the portal popup
	public static GameLocation SELECTED_LOCATION = GameLocation.DEFAULT;
	

	public PortalPopup() 
	{
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.PORTAL_POPUP);
		initializeBackground();
		initializeContents();

	}

	/**
	 * Left empty because all of the content is built once in the constructor through
	 * initializeContents.
	 */
	@Override
	public void initializeItemsTable(Object data) 
	{
	}
	

	private void initializeContents()
	{
		Container backGround = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW);
		// Centers the frame horizontally within the popup and places it 33 scaled units up from
		// the bottom.
		backGround.x = (this.width - backGround.width) / 2;
		backGround.y = Config.scale(33);
		
		addActor(backGround);
		
		Container bg = new Container(UiAsset.PORTAL_BG);
		
		Table table  = new Table();
		table.add(bg);
		// The scrollable content is the table holding bg, so anything added to bg scrolls together
		// with the map.
		GameScrollPane scrollPane = new  GameScrollPane(table, this, InsetSize.BACKGROUND_FULLSCREEN_WINDOW.getWidth());
		// Overscroll is turned off so the map stops at its edges instead of bouncing past them.
		scrollPane.setOverscroll(false);
		
		// The pane is left-aligned in a cell 729 scaled units wide, padded 37 from the left and 30
		// from the bottom.
		add(scrollPane).left().width(Config.scale(729)).padBottom(Config.scale(30)).padLeft(Config.scale(37));
		
		// Each location container reports its own WidgetId to its click handler, and that id
		// decides which location is chosen. Positions are in bg's coordinates, so this one sits at
		// (50, 185) on the map.
		LocationContainer lostIslandContainer = new LocationContainer(UiAsset.PORTAL_CANYON, WidgetId.PORTAL_CANYON, this);
		lostIslandContainer.x = Config.scale(50);
		lostIslandContainer.y = Config.scale(185);
		bg.addActor(lostIslandContainer);
		
		
		LocationContainer atlantisContainer = new LocationContainer(UiAsset.PORTAL_SNOW, WidgetId.PORTAL_SNOW, this);
		atlantisContainer.x = Config.scale(295);
		atlantisContainer.y = Config.scale(27);
		bg.addActor(atlantisContainer);
		

		LocationContainer eldoradoContainer = new LocationContainer(UiAsset.PORTAL_ELDORANDO, WidgetId.PORTAL_DORADO, this);
		eldoradoContainer.x = Config.scale(510);
		eldoradoContainer.y = Config.scale(185);
		bg.addActor(eldoradoContainer);
		
		
		// This is a plain image with no listener, so clicking it selects nothing.
		TextureAssetImage placeHolder = new TextureAssetImage(UiAsset.PORTAL_COMING_SOON);
		placeHolder.x = Config.scale(760);
		placeHolder.y = Config.scale(70);
		bg.addActor(placeHolder);
	}
	
	private void initializeBackground()
	{
		Cell<Container> title = initTitleAndCloseButton(UiText.LOCATION.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_40_CUSTOM_WHITE), UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, true);
		// Looks up the title and close-button cells by name so that only their padding and
		// alignment are adjusted.
		title.getWidget().getCell(POPUP_TITLE).padTop(Config.scale(10)).padLeft(Config.scale(45));
		title.getWidget().getCell(WidgetId.CLOSE_BUTTON.getName()).right().padRight(Config.scale(7));
	}
	
	@Override 
	protected void pushRequiredTextureAssets() {}

	@Override
	public void click(WidgetId widgetId) {
		// Only the popup's own close button is handled here; location clicks go to
		// LocationContainer.click.
		switch(widgetId)
		{
		
		case CLOSE_BUTTON:
			stash(true);
			break;
		default:
			break;
		
		}
	}
	
	@SuppressWarnings("unused")
	private void addScrollEdgeMarket(){
		Feather scrollLeft = new Feather(Feather.FeatherSize.BACKGROUND_FULLSCREEN_WINDOW, Feather.FeatherDirection.LEFT);
		scrollLeft.x =Config.scale(29);
		scrollLeft.y =Config.scale(33);
		addActor(scrollLeft);
		
		Feather scrollRight = new Feather(Feather.FeatherSize.BACKGROUND_FULLSCREEN_WINDOW, Feather.FeatherDirection.RIGHT);
		scrollRight.x =Config.scale(772);
		scrollRight.y =Config.scale(34);
		addActor(scrollRight);
	}
	
	
	/**
	 * Each container registers itself as its own listener, so a click passes the container's
	 * WidgetId to its click method, which then acts on the outer popup.
	 */
	private class LocationContainer extends Container implements IClickListener{
		PortalPopup portalPopup;
		
		LocationContainer(UiAsset bg, WidgetId id, PortalPopup popup){
			super(bg, id);
			this.portalPopup = popup;
			this.setListener(this);
		}

		@Override
		public void click(WidgetId widgetId) {
			
			switch (widgetId){
			
			// A click on the close button or the canyon resets the selection to DEFAULT and just
			// closes the popup, without moving the train.
			case CLOSE_BUTTON:
			case PORTAL_CANYON:
				SELECTED_LOCATION = GameLocation.DEFAULT;
				portalPopup.stash(true);
				break;
			
			// Touch on the train is disabled before it walks, so the player cannot interact with
			// it on the way. The snow and dorado cases send it to the same tile (4, -5) and differ
			// only in the location they store.
			case PORTAL_SNOW:
				portalPopup.stash(true);
				SELECTED_LOCATION = GameLocation.SNOW;
				KiwiGame.gameStage.trainActor.touchable = false;
				KiwiGame.gameStage.trainActor.walkToTarget(TileActor.getTileActorAt(4, -5));
				break;
				 
			case PORTAL_DORADO:
				portalPopup.stash(true);
				SELECTED_LOCATION = GameLocation.DORADO;
				KiwiGame.gameStage.trainActor.touchable = false;
				KiwiGame.gameStage.trainActor.walkToTarget(TileActor.getTileActorAt(4, -5));
				break;
			default:
				break;
			
			}
				
		}
		
		/**
		 * Focus changes give no visual response for location containers.
		 */
		@Override
		public void unfocus() {
			
		}

		@Override
		public void focus() {
			
		}
	}

}
