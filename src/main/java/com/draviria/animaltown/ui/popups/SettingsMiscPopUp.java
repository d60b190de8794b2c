/*
 * Serves two settings sub-popups from one class, chosen by the widget id passed in: a scrolling
 * list of other games and an about page with support, terms and policy links. The constructor
 * builds the title and close button, adjusts their padding for the chosen variant, and then builds
 * that variant's contents; any other id gets only the title and close button. Link clicks stash
 * the popup and hand off to the intent sender, while closing returns to the main settings popup.
 * Each game row is a GameItem with its own listener for its install button.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.MoreGame;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

import java.util.List;

public class SettingsMiscPopUp extends SettingsBasicPopUp {

	public SettingsMiscPopUp(String title, WidgetId widgetId) {
		super(widgetId);
		// The returned cell wraps the title container, whose title and close cells are then
		// re-padded per variant.
		Cell<Container> titleBox = initTitleAndCloseButton(title, UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, true);
		if(widgetId == WidgetId.MORE_GAMES_POPUP) {
			titleBox.getWidget().getCell(POPUP_TITLE).padLeft(Config.scale(87)).padBottom(Config.scale(0));
			titleBox.getWidget().getCell(WidgetId.CLOSE_BUTTON.getName()).padTop(Config.scale(13)).right().padRight(Config.scale(7));
			initializeMoreGames();
		} else if(widgetId == WidgetId.ABOUT_KIWI_POPUP) {
			titleBox.getWidget().getCell(POPUP_TITLE).padLeft(Config.scale(77)).padBottom(Config.scale(-5));
			titleBox.getWidget().getCell(WidgetId.CLOSE_BUTTON.getName()).padTop(Config.scale(13)).right().padRight(Config.scale(7));
			initializeAboutKiwi();
		}
		setListener(this);
	}
	
	
	/**
	 * A game is listed only if it reports itself valid and its icon file exists. The icon name is
	 * the game name with spaces and newlines removed, passed through Utility.toLowerCase, plus
	 * ".png"; for example "Farm\nTown Two" becomes "FarmTownTwo" before that call.
	 */
	private void initializeMoreGames() {
		Table allGames = new Container();
		FlickScrollPane gamesPane = new FlickScrollPane(allGames);
		for(MoreGame game: getOtherKiwiGames()) {
			if(game.isValidGame()) {
				String gameIconPath = Utility.toLowerCase(game.name.replaceAll(" ", "").replaceAll("\n", "")) + ".png";
				boolean exists = GameAssetManager.TextureAsset.exists(Config.MORE_GAME_ICONS + gameIconPath);
				if(exists) {
					GameAssetManager.TextureAsset gameIcon = GameAssetManager.TextureAsset.get(Config.MORE_GAME_ICONS + gameIconPath, 0, 0, Config.MORE_GAME_ICON_WIDTH, Config.MORE_GAME_ICON_HEIGHT, false);
					GameItem item = new GameItem(gameIcon, game.name, game.description, game.getGameUri());
					allGames.add(item).padBottom(Config.MORE_GAMES_ITEMS_BOTTOM_PADDING).padBottom(Config.scale(-2));
					allGames.row();
				}
			}
		}
		Cell<FlickScrollPane> cell = add(gamesPane).top().padTop(Config.scale(-40)).expand().padLeft(Config.scale(12));
		// The pane is preferred three tiles tall plus 3 scaled units: a tile height of 100 gives
		// 100 * 6 / 2 = 300 plus scale(3).
		cell.prefHeight((UiAsset.MORE_GAME_TILE.getHeight() * 6 / 2) + Config.scale(3));
		// raw alignment flag for the games list
		allGames.align(2).padTop(Config.scale(3));
		// Adds feather overlays at the top and bottom edges of the scroll area.
		addScrollEdge();
	}
	
	private void addScrollEdge() {
		Feather scrollTop = new Feather(Feather.FeatherSize.SETTINGS_POPUP, Feather.FeatherDirection.TOP);
		scrollTop.x = Config.scale(30);
		scrollTop.y = Config.scale(380);
		this.addActor(scrollTop);
		Feather scrollBottom = new Feather(Feather.FeatherSize.SETTINGS_POPUP, Feather.FeatherDirection.BOTTOM);
		scrollBottom.x = Config.scale(30);
		scrollBottom.y = Config.scale(32);
		this.addActor(scrollBottom);
	}
	
	/**
	 * Returns the AssetHelper list as received, without filtering; filtering happens in
	 * initializeMoreGames.
	 */
	private List<MoreGame> getOtherKiwiGames(){
		List<MoreGame> games = AssetHelper.getMoreGames();
		return games;
	}
	
	/**
	 * The address label doubles as the support link; the terms and policy labels share one bottom
	 * row, left and right, sized to the settings window width.
	 */
	private void initializeAboutKiwi() {
		addClickLabel(UiText.KIWI_INFO_ADDRESS.getText(), skin.getStyle(LabelStyleName.SETTINGS_ABOUT_KIWI), WidgetId.SUPPORT_LINK, this).padBottom(Config.ABOUT_KIWI_INFO_ADDRESS_BOTTOM_PADDING).padLeft(Config.scale(13));
		Container bottom = new Container();
		bottom.addClickLabel(UiText.TERMS.getText(), skin.getStyle(LabelStyleName.SETTINGS_ABOUT_KIWI.getName(), Label.LabelStyle.class), WidgetId.TERMS_WIDGET, this).left().expand().padLeft(Config.scale(35));
		bottom.addClickLabel(UiText.POLICY.getText(), skin.getStyle(LabelStyleName.SETTINGS_ABOUT_KIWI.getName(), Label.LabelStyle.class), WidgetId.POLICY_WIDGET, this).right().padRight(Config.scale(32));

		add(bottom).padBottom(Config.scale(136)).prefWidth(InsetSize.SETTINGS_WINDOW_BG.getWidth());
	}
	
	/**
	 * Every handled action stashes this popup first; closing then reopens the main settings popup.
	 */
	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId) {
		case CLOSE_BUTTON:
			stash(false);
			PopUpCallOuts.showSettings();
			break;
		case TERMS_WIDGET:
			stash(false);
			KiwiGame.intentSender.launchUri("http://www.studio.example/tos");
			break;
		case POLICY_WIDGET:
			stash(false);
			KiwiGame.intentSender.launchUri("http://www.studio.example/privacy");
			break;
		case SUPPORT_LINK:
			stash(false);
			// Opens an email to the info address with the configured subject and an empty body.
			KiwiGame.intentSender.launchEmailClient(UiText.KIWI_INFO_ADDRESS.getText(), UiText.KIWI_EMAIL_SUBJECT.getText(), "");
			break;

		default:
			break;
		}
	}

	/**
	 * Registers the game-tile texture before deferring to the parent's requirements.
	 */
	@Override
	protected void pushRequiredTextureAssets() {
		setRequiredAsset(UiAsset.MORE_GAME_TILE.getAsset());
		super.pushRequiredTextureAssets();
	}
	
	/**
	 * One row of the games list, holding the icon, the upper-cased name, a wrapped description and
	 * an install button that opens the stored game URI.
	 */
	private class GameItem extends Container implements IClickListener {

		private String gameUri;
		
		public GameItem(GameAssetManager.TextureAsset gameIcon, String gameName, String gameDesc, String gameUri) {
			super(UiAsset.MORE_GAME_TILE);
			this.gameUri = gameUri;
			initialize(gameIcon, gameName, gameDesc);
			
		}

		private void initialize(GameAssetManager.TextureAsset gameIcon, String gameName, String gameDesc) {
			// The texture asset is wrapped in a UiAsset so the container can add it as an image.
			addImage(new UiAsset(gameIcon)).left().expand().padLeft(Config.MORE_GAMES_ITEM_LEFT_PADDING).padBottom(Config.MORE_GAMES_ITEM_PADDING).padRight(Config.scale(20));
			
			VerticalContainer info = new VerticalContainer();
	
			info.addCustomLabel(gameName.toUpperCase(), SettingsMiscPopUp.this.skin.getStyle(LabelStyleName.BOLD_24_WHITE.getName(), Label.LabelStyle.class),false).top().left();
			
			Cell<Label> desc = info.addCustomLabel(gameDesc, SettingsMiscPopUp.this.skin.getStyle(LabelStyleName.NORMAL_22_WHITE.getName(), Label.LabelStyle.class), true).padTop(Config.MORE_GAMES_DESC_TOP_PADDING);
			
			// Wrapping plus a preferred width keeps long descriptions within the row.
			desc.getWidget().setWrap(true);
			// raw alignment flag for the description text
			desc.getWidget().setAlignment(8);
			desc.prefWidth(Config.MORE_GAMES_DESC_WRAP_WIDTH);
			
			add(info).top().padLeft(Config.scale(-30)).padTop(Config.scale(5));
			
			Cell<Button> installCell = addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.MORE_GAMES_INSTALL_BUTTON, UiText.INSTALL.getText(), SettingsMiscPopUp.this.skin.getStyle(Config.SETTINGS_MISC_BUTTON, TextButton.TextButtonStyle.class), true).right().expand().padRight(Config.MORE_GAMES_BUTTON_RIGHT_PADDING).padBottom(Config.MORE_GAMES_BUTTON_BOTTOM_PADDING);
			((Cell) installCell.getWidget().getCells().get(0)).padBottom(Config.scale(5));

			// The row listens to its own install button, separately from the popup's listener.
			setListener(this);
			
		}

		@Override
		public void unfocus() {
		}

		@Override
		public void focus() {
		}

		@Override
		public void click(WidgetId widgetId) {
			switch(widgetId) {
				case MORE_GAMES_INSTALL_BUTTON:
					KiwiGame.intentSender.goToGame(this.gameUri);
					break;
				default:
					break;
			}
		}

	}
}
