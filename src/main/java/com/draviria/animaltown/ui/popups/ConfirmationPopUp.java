/*
 * Builds a confirmation dialog that sits over a parent popup, with a title, a wrapped prompt
 * inside a brown inset container, an announcer image, and two text buttons whose clicks come back
 * to this object. Cancel stashes only this dialog. OK sets the daily-bonus counters to zero: the
 * static spin counter and the user's free-spin and paid counts. It then sends the user's
 * daily-bonus record to the server with DAILY_BONUS_UPDATE, and stashes the parent popup and then
 * this dialog. The parent must not be null, because the OK path calls stash on it.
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
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.ui.ShopCategory;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;

public class ConfirmationPopUp extends PopUp implements IClickListener {
    public ConfirmationPopUp(PopUp popup) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.CONFIRMATION_POPUP);
        parentPopup = popup;
        
        initTitle(UiText.EXIT_DAILY_BONUS.getText().toUpperCase(),
                (int) height - Config.scale(62), (int) width,
                LabelStyleName.EVERYONE_BUSY_POPUP_TITLE, false);
        Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
        announcement.x = Config.scale(50);
        announcement.y = Config.scale(81);
        addActor(announcement);
        
        ShopCategory.checkCategoryActive(AssetCategory.getCategory(Config.AssetCategoryName.BOUNDHELPERS));
        String text = UiText.EXIT_DAILY_BONUS_TEXT.getText();
        
        Label promptLabel = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.EVERYONE_BUSY_POPUP_DESC));
        // Alignment value 1 is libgdx's center, used here for the text block and for each line.
        // Wrapping relies on the fixed cell width set below to decide where lines break.
        promptLabel.setAlignment(1, 1);
        promptLabel.setWrap(true);
        // expand().right() with a 30-unit right pad holds the 250-wide scaled text against the
        // container's right side.
        announcement.add(promptLabel).expand().right().padRight(Config.scale(30)).width(Config.scale(250));
        
        Image placeHolder = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
        placeHolder.scaleY = 1.2f;
        placeHolder.scaleX = 1.2f;
        placeHolder.x = Config.scale(17);
        placeHolder.y = Config.scale(87);
        addActor(placeHolder);
        
        Container c = new Container();
        
        // The raw Cell cast lets the result be held as Cell<TextButton>, so getWidget hands back
        // the button without a further cast.
        Cell<TextButton> okButtonCell = (Cell) c.addTextButton(ButtonSize.MEDIUM_MEDIUMLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H,
                WidgetId.BONUS_POPUP_OK_BUTTON, UiText.DAILY_BONUS_CONFIRM.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.BONUS_CONFIRM_POPUP_BUTTON), true);
        // This 230 right pad and the 230 left pad on the cancel cell push the two buttons apart,
        // with OK on the left and cancel on the right.
        okButtonCell.expand().bottom().padBottom(Config.scale(22)).padRight(Config.scale(230));
        // Sets the bottom padding of the button's first inner cell to zero.
        okButtonCell.getWidget().getCells().get(0).padBottom(Config.scale(0));
        
        Cell<TextButton> cancelButtonCell = (Cell) c.addTextButton(ButtonSize.MEDIUM_MEDIUMLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H,
                WidgetId.BONUS_POPUP_CANCEL_BUTTON, UiText.DAILY_BONUS_CANCLE.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.BONUS_CONFIRM_POPUP_BUTTON), true);
        cancelButtonCell.expand().bottom().padBottom(Config.scale(22)).padLeft(Config.scale(230));
        cancelButtonCell.getWidget().getCells().get(0).padBottom(Config.scale(0));
        
        c.setListener(this);
        c.x = Config.scale(270);
        c.y = Config.scale(0);
        addActor(c);
    }

    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId) {
            case BONUS_POPUP_CANCEL_BUTTON:
                stash(true);
                break;
            case BONUS_POPUP_OK_BUTTON:
            	// All three counters are zeroed before the server call, so the record that is sent
            	// carries zero counts.
            	DailyBonusPopUp.spinCount = 0;
            	User.userDailyBonus.setFreeSpinCount(0);
            	User.userDailyBonus.setPaidCount(0);
                ServerApi.takeAction(ServerAction.DAILY_BONUS_UPDATE, User.userDailyBonus, null, null, true);
                // The parent is stashed with false, the same as this dialog, while the cancel path
                // passes true and leaves the parent untouched.
                parentPopup.stash(false);
            	stash(false);
                break;
        }
    }
    
    @Override
    protected void pushRequiredTextureAssets() {
    }

    PopUp parentPopup;

}
