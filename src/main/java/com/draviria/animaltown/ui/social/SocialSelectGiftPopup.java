/*
 * A full-screen popup that shows the gift list for one neighbour. Its header has a return button
 * and a close button, and both take the same closing path. That path makes the social invites and
 * social gifts widgets touchable again when they are found on the UI stage, then closes the popup
 * through the base class.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.social.data.SocialNeighbor;

public class SocialSelectGiftPopup extends PopUp {

    /**
     * The neighbour is set in the constructor before initializeLayout, because the SocialGiftList
     * built there receives it.
     */
    private SocialNeighbor neighbor = null;

    public SocialSelectGiftPopup(SocialNeighbor neighbor) {
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SOCIAL_SELECT_GIFT_POPUP);
        this.neighbor = neighbor;
        initializeLayout();
    }

    public void initHeader() {
        Container titleAndCloseContainer = new Container();
        Cell<Button> backButtonCell = titleAndCloseContainer.addImageButton(UiAsset.SHOP_RETURN_BUTTON, UiAsset.SHOP_RETURN_BUTTON_H, WidgetId.RETURN_BUTTON);
        backButtonCell.left().padLeft(Config.scale(12d)).padBottom(Config.scale(-2d));

        // The title stack spans the popup's width and is added with addActor, so its y of 398
        // scaled units places it by hand rather than through the header table.
        GameStack titleStack = new GameStack(WidgetId.SHOP_CATEGORY_TITLE, (int) width, 0);

        Label titleLabel = new Label("SELECT GIFT", KiwiGame.getSkin().getStyle(
                LabelStyleName.BOLD_48_CUSTOM_WHITE));
        titleLabel.setAlignment(4, 1);
        titleStack.addActor(titleLabel);
        Cell<Button> closeButtonCell = titleAndCloseContainer.addImageButton(UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, WidgetId.CLOSE_BUTTON);
        closeButtonCell.right().padRight(Config.scale(10d)).expand();
        titleAndCloseContainer.setListener(this);
        titleStack.y = Config.scale(398.0d);
        addActor(titleStack);
        titleLabel.setText("SELECT GIFT");

        add(titleAndCloseContainer).expand().fillX().top().padTop(Config.scale(10d));
    }

    public void initializeLayout() {
        initHeader();

        VerticalContainer verticalContainer = new VerticalContainer();
        Container contentContainer = new Container(InsetSize.SOCIAL_SCROLL_WINDOW);
        // The list cell is 1.2 times the scroll window's width and its full height. The container
        // itself is then sized to the window width and half its height, and it is placed by hand
        // at negative x/y offsets.
        contentContainer.add(new SocialGiftList(true, neighbor)).
                width((int) (InsetSize.SOCIAL_SCROLL_WINDOW
                        .getWidth() * 1.2f)).height(
                InsetSize.SOCIAL_SCROLL_WINDOW
                        .getHeight()).expand().padRight(
                Config.scale(10d)).padLeft(Config.scale(10d)).left();
        contentContainer.size(InsetSize.SOCIAL_SCROLL_WINDOW.getWidth(), (int) (InsetSize.SOCIAL_SCROLL_WINDOW.getHeight() * 0.5f));
        contentContainer.x = Config.scale(-300d);
        contentContainer.y = Config.scale(-100d);
        verticalContainer.add(contentContainer);

        add(verticalContainer).expand().padBottom(Config.scale(50d));

    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    @Override
    public void click(WidgetId widgetId) {
        // Return and Close fall through to one branch, and both close by passing CLOSE_BUTTON to
        // the base class. Every other id goes to the base class unchanged.
        switch (widgetId) {
            case RETURN_BUTTON:
            case CLOSE_BUTTON:
                // getWidget can return null when the widget is not on the stage, so each lookup is
                // checked before touchable is set back to true.
                Actor actor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_INVITES);
                if (actor != null) {
                    actor.touchable = true;
                }
                actor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_GIFTS);
                if (actor != null) {
                    actor.touchable = true;
                }
                super.click(WidgetId.CLOSE_BUTTON);
                break;
            default:
                super.click(widgetId);
        }
    }
}
