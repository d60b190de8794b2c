/*
 * Shows the general sale popup's definition under a translated "last chance" title.
 * addLastChanceSalePopUp either queues the popup class with PopupGroup or shows it at once. When
 * GeneralSalePopUp returns no definition, it does nothing.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

import java.util.ArrayList;

public class LastChanceSalePopUp extends BaseSalePopUp {

    public LastChanceSalePopUp(PopupDefinition def) {
        super(WidgetId.SALE_POPUP, def);
        setTitle(IntlTranslation.getTranslation(UiText.LAST_CHANCE.getText()));

    }

    public static void addLastChanceSalePopUp(boolean schedule) {

        PopupDefinition def = GeneralSalePopUp.getPopupDefinition();

        if (def != null) {
            if (schedule) {
                // The definition is the only argument in the list, matching the single-parameter
                // constructor of the scheduled class.
                ArrayList<Object> args = new ArrayList();
                args.add(def);
                PopupGroup.getInstance().schedulePopUp(LastChanceSalePopUp.class, args);
            } else {
                PopUp lastChancePopUp = new LastChanceSalePopUp(def);
                PopupGroup.addPopUp(lastChancePopUp);
            }
        }

    }
}
