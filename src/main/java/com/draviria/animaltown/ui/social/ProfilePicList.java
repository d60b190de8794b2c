/*
 * Builds a scrolling list of ProfilePicWidget tiles, one for each ProfilePic that AssetHelper
 * returns, in that order. The selected tile is kept in a static field shared by every list
 * instance. ProfilePicWidget sets it on click, and setting it enables the confirm button on the UI
 * stage.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.ProfilePic;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameScrollPane;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.ScrollTable;
import com.draviria.animaltown.ui.common.WidgetId;

import java.util.ArrayList;
import java.util.List;

public class ProfilePicList extends SocialWidget.SocialContent<ProfilePicWidget> implements ScrollTable, IClickListener {
    /**
     * Static, so a selection survives a rebuilt list until another tile is clicked.
     */
    private static ProfilePicWidget selectedPicWidget = null;
    private GameScrollPane<ProfilePicWidget> profilePicsPane = null;
    public List<ProfilePic> profilePics = null;
    public List<ProfilePicWidget> profilePicWidgets = null;

    @Override
    protected void initializeLayout() {
        // Must run before initializeItemsTable. Otherwise profilePicWidgets is still null and the
        // table is left empty.
        initProfilePicList();
        Container contentContainer = new Container(InsetSize.SHOP_SCROLL_WINDOW);
        contentContainer.width = InsetSize.SHOP_SCROLL_WINDOW.getWidth() - Config.scale(30);

        Table itemsContainer = new Container();
        initializeItemsTable(itemsContainer);

        profilePicsPane = new GameScrollPane<ProfilePicWidget>(itemsContainer, this, UiAsset.SHOP_ITEM_TILE.getWidth()
                + Config.scale(50));

        // Pane width is three tile widths plus 75 scaled units.
        contentContainer.add(profilePicsPane)
                .width(UiAsset.SHOP_ITEM_TILE.getWidth() * 3 + Config.scale(75)).padLeft(Config.scale(26))
                .padRight(Config.scale(10)).padTop(Config.scale(13)).left();
        contentContainer.x = Config.scale(-365);
        contentContainer.y = Config.scale(-120);
        addActor(contentContainer);

    }

    /**
     * Requires that the confirm button is already on KiwiGame.uiStage and that its parent is a
     * Container. The cast and the enableButton call depend on both.
     */
    public static void setSelectedPicWidget(ProfilePicWidget widget) {
        selectedPicWidget = widget;
        Button actor = (Button) KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_PROFILE_PIC_CONFIRM_BUTTON);
        Container parent = (Container) (actor.parent);
        parent.enableButton(WidgetId.SOCIAL_PROFILE_PIC_CONFIRM_BUTTON);
    }

    public static ProfilePicWidget getSelectedPicWidget() {
        return selectedPicWidget;
    }

    @Override
    public void unfocus() {

    }

    @Override
    public void focus() {

    }

    @Override
    public void click(WidgetId widgetSelected) {

    }

    public void initProfilePicList() {
        profilePics = AssetHelper.getProfilePics();
        initProfilePicWidgets();
    }

    /**
     * Replaces the list on every call, so calling initProfilePicList again builds new widgets
     * rather than adding to the old ones.
     */
    private void initProfilePicWidgets() {
        profilePicWidgets = new ArrayList<ProfilePicWidget>();
        for (ProfilePic profilePic : profilePics) {
            profilePicWidgets.add(new ProfilePicWidget(profilePic));
        }
    }

    @Override
    public void initializeItemsTable(Object obj) {
        Table itemsContainer = (Table) obj;
        if (profilePicWidgets != null) {
            for (ProfilePicWidget profilePicWidget : profilePicWidgets) {
                addToContainer(profilePicWidget, itemsContainer);
            }
        }
    }

}
