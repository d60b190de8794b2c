/*
 * Builds a HUD icon on SaleHUDIcon using the rate-app widget ids and GameParameter.rateAppEndTime,
 * and overlays two white labels, "Rate" and "Us". Tapping it opens the internal rate-app popup
 * through RateAppPopupInternal.get().
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;

public class RateAppHUDIcon extends SaleHUDIcon{

	public RateAppHUDIcon() {
		super(WidgetId.RATE_APP_HUD_ICON, WidgetId.RATE_APP_POPUP_INTERNAL, GameParameter.rateAppEndTime);
		
		Label RateAppLabel = new Label("Rate",KiwiGame.getSkin().getStyle(
                LabelStyleName.BOLD_16_WHITE, true));
		// Offsets pass through Config.scale. The y values 37 and 17 place "Rate" above "Us", and
		// the larger x of "Us" shifts it right.
		RateAppLabel.x = Config.scale(22.0);
		RateAppLabel.y = Config.scale(37.0);
		addActor(RateAppLabel);
		Label RateAppLabel2 = new Label("Us",KiwiGame.getSkin().getStyle(
                LabelStyleName.BOLD_16_WHITE, true));
		RateAppLabel2.x = Config.scale(31.0);
		RateAppLabel2.y = Config.scale(17.0);
		addActor(RateAppLabel2);
	}

	@Override
	public void click(WidgetId widgetId) {
		switch (widgetId) {
            case RATE_APP_HUD_ICON:
            	RateAppPopupInternal.get();
            	break;
            default:
            	break;
        }
	}

}
