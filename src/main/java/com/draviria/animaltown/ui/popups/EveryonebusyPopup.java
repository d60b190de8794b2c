/*
 * Shows a medium popup when no helper can take a task. The constructor chooses the title and text:
 * a free-helper message when no helpers exist but the user owns at least one bound-helper asset,
 * and otherwise the everyone-busy text, with a separate wording when the bound-helpers shop
 * category is inactive. It then adds the title, a text box, the announcer picture and, only when
 * that category is active, a go-to-market button. click either closes the popup or opens the shop
 * at the bound-helpers category. whetherDisplay suppresses the popup while a forced guided task is
 * active.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.ShopCategory;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

public class EveryonebusyPopup extends  PopUp implements IClickListener {
   
    /**
     * Computed once in the constructor; it decides both the no-market wording and whether the
     * market button exists.
     */
    boolean helpersInMarket = false;
    String title;
    String text;

    public EveryonebusyPopup() {

        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.EVERYONE_BUSY_POPUP);
        helpersInMarket = ShopCategory.checkCategoryActive(AssetCategory.getCategory(Config.AssetCategoryName.BOUNDHELPERS));
       // For example, with zero helpers and one owned bound-helper asset the free-helper message
       // is shown; with zero helpers and no such asset the everyone-busy text is shown.
       if ((Helper.getAllHelpers().size() == 0) && ((UserAsset.getUserAssetForCategory(AssetCategory.getCategory(Config.AssetCategoryName.BOUNDHELPERS))).size() > 0)) {
            title = UiText.FREE_HELPER_TITLE.getText();
            text = UiText.FREE_HELPER.getText();
        } else {
            title = UiText.EVERYONE_BUSY_TITLE.getText();
            text = UiText.EVERYONE_BUSY_TEXT.getText();
            if (!helpersInMarket) {
                text = UiText.EVERYONE_BUSY_TEXT_NO_MARKET.getText();
            }
        }
        // The English locale uses a dedicated title style, and every other locale uses bold 28
        // brown.
        initTitleAndCloseButton(title, (int) height - Config.scale(62), (int) width, UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.ENGLISH.getLocaleCode()) ? LabelStyleName.EVERYONE_BUSY_POPUP_TITLE : LabelStyleName.BOLD_28_CUSTOM_BROWN, false);
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(8)).padRight(Config.scale(17));
        Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
        announcement.x = Config.scale(50);
        announcement.y = Config.scale(81);
        addActor(announcement);
        Label promptLabel = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.EVERYONE_BUSY_POPUP_DESC));
        promptLabel.setAlignment(1, 1);
        // The text is pushed right with 30 scaled units of padding, leaving the left part of the
        // box for the announcer picture added next.
        announcement.add(promptLabel).expand().right().padRight(Config.scale(30));
        Image placeHolder = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
        // The picture is drawn at 1.2 times its size and placed at a scaled (65, 84).
        placeHolder.scaleY = 1.2f;
        placeHolder.scaleX = 1.2f;
        placeHolder.x = Config.scale(65);
        placeHolder.y = Config.scale(84);
        addActor(placeHolder);
        if (helpersInMarket) {
            Cell<TextButton> nextButtonCell = this.addTextButton(ButtonSize.LARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.GO_TO_SHOP_BUTTON, UiText.EVERYONE_BUSY_GO_TO_MARKET.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.EVERYONE_BUSY_POPUP_BUTTON), true)
                    .expand().bottom().padBottom(Config.scale(22));
            ((Cell) nextButtonCell.getWidget().getCells().get(0)).padBottom(Config.scale(0));
        }
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CLOSE_BUTTON:
                // The close button stashes with true, while the shop path uses false.
                stash(true);
                break;
            case GO_TO_SHOP_BUTTON:
                // The shop popup is found by its id and activated before the view opens. The
                // bound-helpers category is selected by setting the suffix "boundhelpers" on the
                // market-category enum constant, which is one shared instance. Any other id does
                // nothing.
                Shop popUp = (Shop) PopupGroup.findPopUp(WidgetId.SHOP_POPUP);
                popUp.activate();
                WidgetId categoryWidgetId = WidgetId.MARKET_CATEGORY_BUTTON;
                categoryWidgetId.setSuffix(Utility.toLowerCase(Config.AssetCategoryName.BOUNDHELPERS.name()));
                popUp.openShopView(categoryWidgetId);
                stash(false);
                break;
        }
    }


    @Override
    protected void pushRequiredTextureAssets() {

    }

    @Override
    public boolean whetherDisplay() {
        return !KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask();
    }
}
