/*
 * Narrator panel for guided tasks, with a narrator portrait beside a text box, anchored to the top
 * right of the UI viewport. setNarrator swaps the portrait through a static per-name texture
 * cache. setNarrationText sets the text and activates the panel, or deactivates it when the text
 * is blank. draw paints nothing while the label text is empty, and the close button deactivates
 * the panel.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.CustomSkin;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.intl.KiwiSkin;

import java.util.HashMap;
import java.util.Map;

public class GuidedTaskNarrationContainer extends Container implements IClickListener{

	/**
	 * Shared by all instances; it maps each narrator name to its texture asset and entries are
	 * never removed.
	 */
	private static Map<String, GameAssetManager.TextureAsset> narratorAssetMap = new HashMap<String, GameAssetManager.TextureAsset>();
	Cell<Label> narrationLabelCell;
	
	private Label narrationLabel = null;
	private TextureAssetImage narratorImage = null;
	private Container narrationTextContainer = null;
	
	public GuidedTaskNarrationContainer(CustomSkin skin) {
		super(UiAsset.GUIDED_TASK_NARRATIVE_POPUP_BG);
		initializeLayout();
		setListener(this);
	}
	
	
	protected void initializeLayout() {
		GameAssetManager.TextureAsset narratorAsset = getNarratorAsset(Config.GUIDED_TASK_DEFAULT_NARRATOR_NAME);
		
		narratorImage = new TextureAssetImage(narratorAsset);
		narratorImage.y = Config.scale(12);
		this.addActor(narratorImage);
		
		narrationTextContainer = new Container(UiAsset.GUIDED_TASK_NARRATIVE_POPUP_TEXT_BG);
		narrationLabel = new Label("", KiwiGame.getSkin().getLabelStyle(Config.scale(16), KiwiSkin.FontWeight.NORMAL, KiwiSkin.FontColor.DARKBROWN));
		narrationLabel.setWrap(true);
		narrationLabel.setAlignment(1, 1);
		// The label is narrower than the text background by a scaled 50 so that wrapped lines stay
		// inside it.
		narrationLabelCell = narrationTextContainer.add(narrationLabel).width(UiAsset.GUIDED_TASK_NARRATIVE_POPUP_TEXT_BG.getWidth() - Config.scale(50)).center().expand()
								.padBottom(Config.scale(10))
								.padLeft(Config.scale(5));
		narrationTextContainer.x = Config.scale(111);
		narrationTextContainer.y = Config.scale(22);
		this.addActor(narrationTextContainer);
		
		
		setRequiredAsset(UiAsset.GUIDED_TASK_NARRATIVE_POPUP_TEXT_BG.getAsset());
		
		// place in the top right corner of the viewport
		x = Config.UI_VIEWPORT_WIDTH - this.width;
		// Uses the larger of the panel height and the narrator asset height so the portrait is not
		// cut off at the top. If the height is 100 and the narrator height is 150, y is the
		// viewport height minus 150 minus the scaled 10 margin.
		y = Config.UI_VIEWPORT_HEIGHT - (this.height > Config.GUIDED_TASK_NARRATOR_ASSET_HEIGHT ? this.height : Config.GUIDED_TASK_NARRATOR_ASSET_HEIGHT) - Config.scale(10);
	}
	
	public Container getNarrationTextContainer() {
		return narrationTextContainer;
	}
	
	public void setNarrator(String narratorName) {
		GameAssetManager.TextureAsset narratorAsset = getNarratorAsset(narratorName);
		narratorImage.setAsset(narratorAsset);
	}
	
	public void setNarrationText(String narrationText) {
		narrationLabel.setText(narrationText);
		// Null, empty or whitespace-only text deactivates the panel.
		if(narrationText != null && !narrationText.trim().equals(""))
			this.activate();
		else
			this.deactivate();
	}
	
	private GameAssetManager.TextureAsset getNarratorAsset(String narratorName) {
		if (!narratorAssetMap.containsKey(narratorName)) {
			// Each narrator image is looked up as narrator_<name>.png, with the default narrator's
			// file passed as the fallback path.
			String actualImagePath = Config.ASSET_FOLDER_GUIDED_TASKS + "/narrator_" + narratorName + ".png";
			String defaultImagePath = Config.ASSET_FOLDER_GUIDED_TASKS + "/narrator_" + Config.GUIDED_TASK_DEFAULT_NARRATOR_NAME + ".png" ;
			GameAssetManager.TextureAsset tAsset = GameAssetManager.TextureAsset.get(actualImagePath, defaultImagePath, true);
			narratorAssetMap.put(narratorName, tAsset);
		}
		return narratorAssetMap.get(narratorName);
	}
	
	@Override
	public void click(WidgetId widgetId) {
		switch(widgetId){
		case CLOSE_BUTTON:
			this.deactivate();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void unfocus() {
		
	}
	
	@Override
	public void focus() {

	}

	@Override
    public void draw(SpriteBatch batch, float parentAlpha) {
		// only drawn while there is narration text
		if (!narrationLabel.getText().equals("")) {
			super.draw(batch, parentAlpha);
		}
    }
	
	
}
