/*
 * A HUD icon for the first live content bundle. It shows the bundle's HUD image, with a fixed
 * fallback image, and the bundle's expiry text. A tap opens the themed content popup only while
 * server time lies in the range from startTime up to but not including expiryTime; outside that
 * range the tap removes the icon from the HUD. The bundle is captured once in the constructor and
 * reused on each click.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.ContentBundle;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.ThemedContentPopup;
import com.draviria.animaltown.util.Utility;

public class ThemedContentHUDIcon extends Container implements IClickListener {
    public ContentBundle liveBundle = null;

    public ThemedContentHUDIcon() {
        super(new UiAsset(GameAssetManager.TextureAsset.get("ui/themed_content/bc_generic_HUDtile.png", false)), WidgetId.THEMED_CONTENT_HUD_ICON);
        // The bundle is dereferenced with no null check, so a live bundle must exist when this
        // icon is built.
        liveBundle = ContentBundle.getFirstLiveBundle();
        Image iconImage = new TextureAssetImage(GameAssetManager.TextureAsset.get("ui/themed_content/"+liveBundle.id+"_HUD.png", false),GameAssetManager.TextureAsset.get("ui/themed_content/bc_xmas_HUD.png", false),true);
        addActor(iconImage);        
        // The label style is looked up by the bundle's description. If the skin rejects that
        // lookup with either exception, the default floating-text style is used. Only the
        // GdxRuntimeException path passes true as the third argument.
        try {
            addCustomLabel(liveBundle.getExpiryText(), KiwiGame.getSkin().getStyle(liveBundle.description, Label.LabelStyle.class), false).padTop(30).center().expand();
        } catch (IllegalArgumentException iae) {
            addCustomLabel(liveBundle.getExpiryText(), KiwiGame.getSkin().getStyle("floatingtext_default", Label.LabelStyle.class), false).padTop(30).center().expand();
        } catch (GdxRuntimeException gre) {
            addCustomLabel(liveBundle.getExpiryText(), KiwiGame.getSkin().getStyle("floatingtext_default", Label.LabelStyle.class), true).padTop(30).center().expand();
        }
        setListener(this);
    }
    
    public WidgetId getWidgetId() {
        return widgetId;
    }

    @Override
    public void click(WidgetId wId) {
        switch (wId) {
            case THEMED_CONTENT_HUD_ICON:
            {
                long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
                // With startTime 1000 and expiryTime 2000, a tap at 1000 or 1999 opens the popup,
                // and a tap at 2000 removes the icon.
                if (currentEpochTime - liveBundle.startTime >= 0 && (currentEpochTime - liveBundle.expiryTime < 0))
                {
                    PopupGroup.addPopUp(new ThemedContentPopup(liveBundle));                    
                }
                else
                {
                    KiwiGame.uiStage.removeFromHudIcons(WidgetId.THEMED_CONTENT_HUD_ICON);
                }
            }
        }
    }

    @Override
    public void unfocus() {
        
    }

    @Override
    public void focus() {
        
    }
}
