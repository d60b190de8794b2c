/*
 * A category button for one boost type in the game stats popup, where the type is either a
 * resource or an activity. The button is labelled with the type's camel-case name and drawn with a
 * normal image and a _d image from the gamestats pack. Clicking it opens a BoostCollectionPopup
 * for that type. Both images are looked up lazily and cached in fields.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.PackedAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.BoostCollectionPopup;
import com.draviria.animaltown.ui.popups.GameStatsPopup;

public class BoostCategoryItem extends Container {
    private Cell<Button> buttonCell;
    private PopUp parentPopup;
    /**
     * Must be a DbResource.Resource or an Activity; any other type fails the cast in
     * getBoostTypeName.
     */
    private Object boostType;
    private GameAssetManager.TextureAsset boostTypeAsset = null;
    private GameAssetManager.TextureAsset boostTypeAsset_d = null;
    private String boostTypeName;
    public  static String CATEGORY_BOX_STYLE = "shop_category_menu";

    /**
     * parentPopup must be a GameStatsPopup, since click casts it.
     */
    public BoostCategoryItem(Skin skin, Object boostType, PopUp parentPopup) {
        super(WidgetId.BOOST_CATEGORY_BUTTON);
        this.boostType = boostType;
        this.parentPopup = parentPopup;
        boostTypeName = getBoostTypeName();
        intializeContent(skin);
    }

    private String getBoostTypeName(){
        return boostType instanceof DbResource.Resource ? ((DbResource.Resource)boostType).getCamelName() : ((Activity)boostType).getCamelName();
    }

    public Cell<Button> getButtonCell() {
        return buttonCell;
    }

    private void intializeContent(Skin skin) {
        TextButton.TextButtonStyle style = UiUtility.cloneTextButtonStyle(skin.getStyle(CATEGORY_BOX_STYLE, TextButton.TextButtonStyle.class));
        // Built from a clone of the skin style, so changes to this button leave the shared style
        // untouched.
        buttonCell = addTextButton(new UiAsset(getMarketCategoryAsset()), new UiAsset(getMarketCategoryAsset_D()), WidgetId.MARKET_CATEGORY_BUTTON_INNER, boostTypeName, style, true);
        ((Cell) buttonCell.getWidget().getCells().get(0)).padBottom(Config.scale(-30.0));
    }

    /**
     * Looks up boost_ plus the lowercase name, passing boost_cheer as the third argument; for
     * example, Wood gives boost_wood. On an exception it logs and returns null, leaving the field
     * null so the next call tries again.
     */
    public GameAssetManager.TextureAsset getMarketCategoryAsset() {
        if (boostTypeAsset == null) {
            try {
                boostTypeAsset = PackedAsset.get("gamestats", "boost_" + boostTypeName.toLowerCase(), "boost_cheer");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return boostTypeAsset;
    }

    /**
     * Same lookup for the _d image, for example boost_wood_d, with boost_cheer_d as the third
     * argument.
     */
    public GameAssetManager.TextureAsset getMarketCategoryAsset_D() {
        if (boostTypeAsset_d == null) {
            try {
                boostTypeAsset_d = PackedAsset.get("gamestats", "boost_" + boostTypeName.toLowerCase() + "_d", "boost_cheer_d");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return boostTypeAsset_d;
    }
    @Override
    public void click(Actor actor, float x, float y) {
        PopupGroup.addPopUp(new BoostCollectionPopup(boostType, (GameStatsPopup) parentPopup));
    }
}
