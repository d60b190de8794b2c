package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * Base popup of the mini-games (jackpot, scratch-off ticket, spin the wheel, memory game). It keeps
 * which mini-game it shows and where it was opened from, and the play session, which the
 * subclasses report with their events.
 */
public abstract class GenericMiniGamePopup extends PopUp {
	/**
	 * Set by the subclass when a play session starts (epoch seconds).
	 */
	public long sessionId;
	public String mini_game_id;
	public String mini_game_source;

	public GenericMiniGamePopup(UiAsset uiAssetBG, WidgetId widgetId, String miniGameId, String miniGameSource) {
		super(uiAssetBG, widgetId);
		this.mini_game_id = miniGameId;
		this.mini_game_source = miniGameSource;
	}

	/**
	 * The base popup pushes no textures when it is shown; mini-games that load their art on show
	 * override this.
	 */
	@Override
	protected void pushRequiredTextureAssets() {
	}
}
