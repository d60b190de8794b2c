/*
 * A HUD icon for one game location, built on SaleHUDIcon with LOCATION_INTRO_POPUP as its popup id
 * and zero as its end time. initializeView replaces the base background with a per-location image.
 * Clicking the icon opens a LocationIntroPopup. checkAndRemoveHudIcon removes the icon, and
 * stashes any open intro popup, once the user owns the location's portal asset.
 */
package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;

import java.util.List;

public class LocationHUDIcon extends SaleHUDIcon {

    String HUD = "hud.png";
    GameLocation location;

    public LocationHUDIcon(final GameLocation location) {
        super(WidgetId.LOCATION_HUD_ICON, WidgetId.LOCATION_INTRO_POPUP, UiAsset.QUEST_ICON_BG, 0);
        this.location = location;
    }

    @Override
    protected void initializeView(final WidgetId widgetId, final TextureAssetImage saleAsset, final long saleEndTime) {
        // The icon path joins HUD_ICON_PATH, the location prefix and "hud.png". The fixed
        // loc_atlantis_ path is passed as the default, together with an 85 by 71 region.
        String iconFullPath = Config.HUD_ICON_PATH+location.getPrefix()+HUD;
        String defaultPath = Config.HUD_ICON_PATH+"loc_atlantis_"+HUD;
        UiAsset iconBackground = UiAsset.getUiAsset(iconFullPath,defaultPath,0,0,85,71,false);
        setBackground(iconBackground);
        setListener(this);
    }

    @Override
    public void click(final WidgetId widgetId) {
        switch (widgetId) {
        case LOCATION_HUD_ICON:
            PopupGroup.addPopUp(new LocationIntroPopup(WidgetId.LOCATION_INTRO_POPUP));
            break;
        default:
            break;
        }
    }

    @Override
    public void endTimer() {
    }

    @Override
    public void unfocus() {
    }

    @Override
    public void focus() {
    }

    public void checkAndRemoveHudIcon(){
        // Any user asset with the portal's asset id counts as owning the portal; an empty list
        // keeps the icon.
        List<UserAsset> asset = UserAsset.getUserAssetsbyAssetId(location.getPortalAsset().id);
        if(!asset.isEmpty()){
        KiwiGame.uiStage.removeFromHudIcons(WidgetId.LOCATION_HUD_ICON);
        // The intro popup may not be open, so it is stashed only when findPopUp returns one.
        PopUp locationPopup = PopupGroup.findPopUp(WidgetId.LOCATION_INTRO_POPUP);
        if(locationPopup != null){
            locationPopup.stash(false);
        }
        }
    }

}
