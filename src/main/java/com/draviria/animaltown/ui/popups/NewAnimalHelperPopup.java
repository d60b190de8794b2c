/*
 * Announces a newly available animal helper in a medium popup. The title text has each "#"
 * replaced by the helper's name in upper case. Below it, a rotating image sits behind the helper's
 * happy picture, which is loaded from the quest task folder and falls back to a large loading
 * image. Only the close button responds, and it closes with stash(false).
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;

public class NewAnimalHelperPopup extends PopUp implements IClickListener {

    public NewAnimalHelperPopup(Helper helper) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.NEW_ANIMAL_HELPER_POPUP);

        // replaceAll substitutes every "#" in the announcement text, so a text with two markers
        // shows the name twice.
        initTitleAndCloseButton(UiText.NEW_ANIMAL_HELPER_ANNOUNCEMENT.getText().replaceAll("#", Utility.toUpperCase(helper.name)), (int) height - Config.scale(85), (int) width,
                UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.NEW_ANIMAL_HELPER_POPUP_TITLE, false);
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(9)).padRight(Config.scale(16));

        initAnnouncementWindow(helper);


    }

    private void initAnnouncementWindow(Helper helper) {

        Container announcementContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_3);
        announcementContainer.x = Config.scale(28);
        announcementContainer.y = Config.scale(35);
        addActor(announcementContainer);

        // Added before the helper image, so the rotating image is drawn behind it, just left of
        // the window center.
        PopUp.addRotatingImage(announcementContainer, 0.75f, announcementContainer.width / 2 - Config.scale(10), announcementContainer.height / 2);
        // The path is the quest task asset folder followed by the helper id and "_happy.png".
        String imagePath = Config.ASSET_FOLDER_QUEST_TASKS + helper.id + "_happy.png";
        // Until the helper texture loads, the large helper loading image stands in.
        GameAssetManager.TextureAsset helperImageAsset = GameAssetManager.TextureAsset.get(imagePath, Config.HELPER_LOADING_IMAGE_LARGE, false);
        TextureAssetImage helperImage = new TextureAssetImage(helperImageAsset);
        helperImage.scaleY = 0.64f;
        helperImage.scaleX = 0.64f;
        // Centers using the unscaled asset width against the window width, then shifts the image
        // 25 scaled units to the right; the 0.64 scale set above is not included in this offset.
        helperImage.x = ((InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_3.getWidth() - helperImageAsset.getWidth()) / 2) + Config.scale(25);
        helperImage.y = Config.scale(15);

        announcementContainer.addActor(helperImage);

    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    @Override
    public void click(WidgetId widgetId) {

        switch (widgetId) {
            case CLOSE_BUTTON:
                stash(false);
                break;
        }
    }

    @Override
    public void unfocus() {

    }

    @Override
    public void focus() {

    }
}
