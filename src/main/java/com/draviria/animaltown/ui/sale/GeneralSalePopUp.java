/*
 * Builds the general sale popup from a definition chosen for the current sale assets.
 * getPopupDefinition prefers a definition for the first sale asset's category, falls back to the
 * plain "sale" one, and fills in its placeholders. addGeneralSalePopUp either schedules the popup
 * through the popup group or adds it at once, and does nothing when no definition exists.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.WidgetId;

import java.util.ArrayList;
import java.util.List;

public class GeneralSalePopUp extends BaseSalePopUp {
    public static String SALE_POPUP_ID = "sale";

    public GeneralSalePopUp(PopupDefinition def) {
        super(WidgetId.SALE_POPUP, def);
    }

    public static void addGeneralSalePopUp(boolean queue) {
        PopupDefinition def = getPopupDefinition();
        if (def != null) {
            if (queue) {
                ArrayList<Object> args = new ArrayList<Object>();
                args.add(def);
                PopupGroup.getInstance().schedulePopUp(GeneralSalePopUp.class, args);
            } else {
                PopUp popUp = new GeneralSalePopUp(def);
                PopupGroup.addPopUp(popUp);
            }
        }
                
    }
    
    public static PopupDefinition getPopupDefinition(){
        PopupDefinition def = null;
        List<Asset> allSaleAssets = getAllValidSaleAssets();
        if (allSaleAssets != null && allSaleAssets.size() > 0) {
            // category-specific definition, if there is one
            AssetCategory category = allSaleAssets.get(0).getAssetCategory();
            // E.g. category id 7 looks up "sale_7".
            def = AssetHelper.getInstance(PopupDefinition.class, SALE_POPUP_ID + "_" + category.id);
        }
        if (def == null) {
            def = AssetHelper.getInstance(PopupDefinition.class, SALE_POPUP_ID);
        }
        
        if (def != null && allSaleAssets != null && allSaleAssets.size() > 0) {
            // Placeholders are filled from the first sale asset: with description "Save XX% on
            // YY", discount 30 and category "Trees", it becomes "Save 30% on Trees".
            def.title = def.title.replaceAll("YY", "" + allSaleAssets.get(0).getAssetCategory().name);
            def.description = def.description.replaceAll("YY", "" + allSaleAssets.get(0).getAssetCategory().name);
            def.description = def.description.replaceAll("XX", "" + allSaleAssets.get(0).saleDiscount);
        }
        return def;
    }
}
