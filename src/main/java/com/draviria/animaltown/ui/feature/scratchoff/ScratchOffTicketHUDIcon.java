/*
 * Shows a HUD icon for the scratch-off ticket sale, built on SaleHUDIcon with the sale's end time,
 * and opens the scratch-off popup with the source "icon" when the icon is tapped.
 */
package com.draviria.animaltown.ui.feature.scratchoff;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;

public class ScratchOffTicketHUDIcon extends SaleHUDIcon {

    public ScratchOffTicketHUDIcon() {
        super (
                WidgetId.SCRATCHOFF_TICKET_HUD_ICON,
                WidgetId.MG_SCRATCH_OFF_TICKET_FULLGAME_POPUP,
                UiAsset.SCRATCH_OFF_HUD_ICON,
                SaleSystem.FeatureClass.scratchoff_ticket_sale.getEndTime()
        );

        // Moves the HUD image 10 scaled units along x.
        getHudAsset().x = Config.scale(10);
    }

    @Override
    public void click(WidgetId id) {
        switch (id) {
            case SCRATCHOFF_TICKET_HUD_ICON:
                ScratchOffTicketPopup.showScratchOffPopup("icon");
                break;
        }
    }
}
