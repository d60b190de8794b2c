/*
 * Medium popup telling the player they have joined another user's helper group for a given asset.
 * The constructor adds the title and close button, then a brown inset with the asset's market
 * image and a one-line description, then an OK button. Both the close and the OK button stash the
 * popup with false, and every other id is ignored. Focus, unfocus and texture preloading do
 * nothing.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

public class SocialNbrHelperRequestPopUp extends PopUp implements IClickListener {


    public SocialNbrHelperRequestPopUp(String userId, Asset asset) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.NEW_ANIMAL_HELPER_POPUP);
        // The title sits 55 scaled units below the popup's top edge and spans its full width.
        initTitleAndCloseButton(UiText.CONGRATULATIONS.getText(), (int)height- Config.scale(55), (int)width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.NEW_ANIMAL_HELPER_POPUP_TITLE, true);
        Cell<Button> cellToPad = getCell(WidgetId.CLOSE_BUTTON);
        cellToPad.padTop(Config.scale(10)).padRight(Config.scale(18));
        initAnnouncementWindow(userId, asset);
        // The button uses the SOICAL_HELPER_REQUEST id, which click handles the same way as close.
        addTextButton(ButtonSize.SMALL_MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE, WidgetId.SOICAL_HELPER_REQUEST ,UiText.SOCIAL_OK.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), true)
                .padBottom(Config.scale(20));
    }

    private void initAnnouncementWindow(String userId, Asset asset) {
        // The inset is placed by absolute scaled coordinates, and the helper image inside it is
        // positioned the same way rather than through a table cell.
        Container announcementContainer =  new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
        announcementContainer.x = Config.scale(45);
        announcementContainer.y = Config.scale(80);
        addActor(announcementContainer);


        // The asset must be non-null because both its market texture and its name are read.
        GameAssetManager.TextureAsset helperImageAsset = asset.getMarketTextureAsset();
        TextureAssetImage helperImage = new TextureAssetImage(helperImageAsset);
        helperImage.x = Config.scale(20);
        helperImage.y = Config.scale(40);
        announcementContainer.addActor(helperImage);

        // For userId "u1" and an asset named "Barn" this yields "You are now part of \nu1's Barn";
        // the explicit newline forces the break and wrapping handles any longer text.
        String desc = "You are now part of \n" + userId + "\'s " + asset.name;
        Label label = new Label(desc, KiwiGame.getSkin().getStyle(LabelStyleName.NEW_ANIMAL_HELPER_POPUP_DESC));
        label.setWrap(true);
        // The large top padding and negative left padding place the text beside the helper image,
        // not under it.
        announcementContainer.add(label).top().expand().padTop(Config.scale(77)).padLeft(Config.scale(-15));
    }

    @Override
    public void unfocus() {

    }

    @Override
    public void focus() {

    }

    @Override
    protected void pushRequiredTextureAssets() {

    }

    @Override
    public void click (WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
                // Close and OK share the same outcome, stash(false).
                stash(false);
                break;
            case SOICAL_HELPER_REQUEST:
                stash(false);
                break;
            // Other ids are dropped, not passed to PopUp.
            default:
                break;
        }
    }
}
