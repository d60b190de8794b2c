/*
 * Shows a fullscreen popup for a live content bundle, titled with the bundle's name in upper case
 * followed by "!". The centred background picture is looked up by the bundle's id, and each lookup
 * is paired with a shared default image. The only button handled is close, which stashes the
 * popup.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.ContentBundle;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

public class ThemedContentPopup extends PopUp {
	
	/**
	 * Set once in the constructor from the bundle passed in and read only there, for its name and
	 * id.
	 */
	private ContentBundle bundle;
	public ThemedContentPopup(ContentBundle liveBundle) {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.THEMED_CONTENT_POPUP);
		bundle = liveBundle;
		initTitleAndCloseButton(Utility.toUpperCase(bundle.name) + "!", Config.scale(410), (int)width, 
				UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_D, LabelStyleName.BOLD_32_CUSTOM_BROWN, false);

		TextureAssetImage popupBg;
		// lastFewDays is read statically from ContentBundle rather than from this bundle, so the
		// "_hurry" variant is chosen for whichever bundle is shown. For id 7 the primary path is
		// the high-res form of ui/themed_content/ followed by 7_hurry_popupbg.png. The default
		// image is sized 753 wide against 758 for the primary.
		if(ContentBundle.lastFewDays )
		{
        	popupBg = new TextureAssetImage(GameAssetManager.TextureAsset.get(Config.changePathToHighRes("ui/themed_content/")+liveBundle.id +"_hurry_popupbg.png", 0, 0,Config.scale(758), Config.scale(385), false), GameAssetManager.TextureAsset.get(Config.changePathToHighRes("ui/themed_content/default_popupbg.png"), 0, 0,Config.scale(753), Config.scale(385), false), true);	
			
		}
		else
		{
        	popupBg = new TextureAssetImage(GameAssetManager.TextureAsset.get(Config.changePathToHighRes("ui/themed_content/")+liveBundle.id +"_popupbg.png", 0, 0,Config.scale(758), Config.scale(385), false), GameAssetManager.TextureAsset.get(Config.changePathToHighRes("ui/themed_content/default_popupbg.png"), 0, 0,Config.scale(753), Config.scale(385), false), true);	
			
		}
    	// expand() lets the cell take the free space under the title, and center() places the
    	// image within it, lifted by the scaled bottom padding.
    	add(popupBg).padBottom(Config.scale(15)).center().expand();
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
	}

	
	@Override
	public void click(WidgetId widgetId) {
		// Widget ids other than CLOSE_BUTTON fall through with no effect.
		switch (widgetId) {
		case CLOSE_BUTTON:
			stash(true);
			break;
		}
		
	}
}
