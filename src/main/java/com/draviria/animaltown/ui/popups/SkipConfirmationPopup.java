/*
 * Asks the player to confirm paying a gold amount, showing a description, an item icon and a bar
 * that holds a gold icon, an " X amount" label and the confirm button. The bar's listener is this
 * popup, so the confirm click arrives in click. There the player's gold is compared with the
 * amount: too little opens a JamPopup and leaves this popup open, and enough forwards the click to
 * the caller's listener and stashes the popup.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

public class SkipConfirmationPopup extends PopUp implements IClickListener{
    /**
     * Receives the confirm click only after the gold check passes.
     */
    IClickListener mainButtonClickListener;
    /**
     * The gold amount both shown in the bar and compared against the player's gold.
     */
    int value;
    Skin skin;
    public SkipConfirmationPopup(UiAsset uiAssetBG, String titleString,
            String descriptionString, UiAsset icon, int value, String buttonString, IClickListener mainButtonClickListener, WidgetId widgetId, Skin skin) {
        super(uiAssetBG, widgetId);
        this.mainButtonClickListener=mainButtonClickListener;
        this.skin=skin;
        this.value=value;
        Label.LabelStyle style = skin.getStyle(Config.SKIN_POPUP_TITLE,Label.LabelStyle.class);
        Label.LabelStyle descriptionLabelStyle =skin.getStyle(Config.SKIN_POPUP_DESCRIPTION,Label.LabelStyle.class);
        Label.LabelStyle ValueLabelStyle = skin.getStyle(Config.SKIN_MARKET_ITEM_LOCKED_LEVEL_NAME,Label.LabelStyle.class);
        TextButton.TextButtonStyle sellButtonStyle = skin.getStyle(Config.SKIN_POPUP_SELL_BUTTON,TextButton.TextButtonStyle.class);
        initTitleAndCloseButton(titleString, true);
        Label descLabel = new Label(descriptionString,descriptionLabelStyle);
        add(descLabel).expand().top().padTop(Config.scale(15));
        Image itemImage = new TextureAssetImage(icon.getAsset());
        add(itemImage);
        Container horizontalContainer = new Container(ButtonSize.LARGE,UiAsset.BUTTON_BASE);
        add(horizontalContainer).expand().bottom().right().padBottom(Config.scale(50)).padRight(Config.scale(30));
        Image goldImage = new TextureAssetImage(UiAsset.GOLD_ICON_SINGLE_BAR.getAsset());
        horizontalContainer.add(goldImage);
        Label ValueLabel = new Label(" X "+value,ValueLabelStyle);
        horizontalContainer.add(ValueLabel);
        // The confirm button carries POPUP_SKIP_CONFIRMATION_MAIN_BUTTON, which is the id the
        // caller's listener later receives.
        Cell<com.badlogic.gdx.scenes.scene2d.ui.Button> mainButtonCell = horizontalContainer.addTextButton(ButtonSize.LARGE,UiAsset.BUTTON_BASE,WidgetId.POPUP_SKIP_CONFIRMATION_MAIN_BUTTON,buttonString, sellButtonStyle, true);
        mainButtonCell.expand().right().padRight(Config.scale(18));
        mainButtonCell.getWidget().padBottom(Config.scale(5));
        horizontalContainer.setListener(this);
        
    }

    @Override
    protected void pushRequiredTextureAssets() {
        
    }

    /**
     * With value 50, a player holding 30 gold gets a JamPopup for gold and 50 as the amount, while
     * 50 or more passes because the test is strictly less-than. No gold is taken here; the check
     * only decides whether the listener is called. Close stashes with true, and a confirmed click
     * stashes with false after notifying the listener.
     */
    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId){
        case CLOSE_BUTTON:
            stash(true);
            break;
        case POPUP_SKIP_CONFIRMATION_MAIN_BUTTON:
            int gold = User.getResourceCount(DbResource.Resource.GOLD);
            if(gold<value){
                JamPopup.show(null,DbResource.Resource.GOLD ,value , JamPopup.JamPopupSource.OTHERS, "","");
            }else{
                mainButtonClickListener.click(widgetId);
                stash(false);
            }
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
