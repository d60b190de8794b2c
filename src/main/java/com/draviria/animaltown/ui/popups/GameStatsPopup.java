/*
 * Builds the full-screen boost stats popup: a title with a close button, a centred brown
 * background, and a grid of one category button per boost type. initializeMap first groups the
 * user's boost buildings by boost type. intializeContents then uses that map to press and lock the
 * buttons of types the user has no building for. initBoostTypeMenu splits the buttons into two
 * rows and pads each one.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.Boost;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.BoostCategoryItem;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameStatsPopup extends PopUp {

    /**
     * Overwritten by every boostBuildingExist call, so it holds the list for the last boost type
     * checked.
     */
    List<UserAsset> boostBuildings;
    Container boostTypeContainer;
    /**
     * Keyed by the boost type object that Boost.getBoostType returns; each value lists the
     * buildings that give that type.
     */
    Map<Object, List<UserAsset>> userBoostAssetMap;
    /**
     * Stays null until intializeBackground creates it, and later calls reuse the same container.
     */
    Container mainBrownBg = null;
    
    
    public GameStatsPopup() {
        super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.GAME_STATS_POPUP);
        initializeGameStatsPopup();
    }

    private void initializeGameStatsPopup() {
        initTitleAndCloseButton("GAME STATS BOOSTS", Config.scale(396), (int) width, UiAsset.CLOSE_BUTTON_SQUARE, UiAsset.CLOSE_BUTTON_SQUARE_H, LabelStyleName.BOLD_48_CUSTOM_WHITE, false);
        getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(12)).padRight(Config.scale(7));
        // The map must exist before intializeContents, which reads it through boostBuildingExist;
        // adding the background first also puts it behind the button grid.
        initializeMap();
        intializeBackground();
        intializeContents();
    }
    
    //creates map of boost type as key, UserAsset as value
    private void initializeMap() {
        userBoostAssetMap = new HashMap<Object, List<UserAsset>>();
        List<UserAsset> allBoostBuildings = UserAsset.getUserAssetForCategory(AssetCategory.getCategory(Config.AssetCategoryName.BOOSTBUILDINGS));
        for (UserAsset uAsset : allBoostBuildings) {
            List<Boost> tempBoostList = uAsset.getBoostOfPreviousOrNextNonZeroBoostState();
            for (Boost tempBoost : tempBoostList) {
                if (!userBoostAssetMap.containsKey(tempBoost.getBoostType())) { userBoostAssetMap.put(tempBoost.getBoostType(), new ArrayList<UserAsset>()); }
                userBoostAssetMap.get(tempBoost.getBoostType()).add(uAsset);
            }
        }
    }
    
    protected void intializeBackground() {
        if (mainBrownBg == null) {
            mainBrownBg = new Container(InsetSize.BACKGROUND_FULLSCREEN_WINDOW);
        } 
        // Centres the background horizontally inside the popup's width.
        mainBrownBg.x = (width - mainBrownBg.width) / 2f;
        mainBrownBg.y = Config.scale(33);
        addActor(mainBrownBg);
    }


    @Override
    protected void pushRequiredTextureAssets() {
    }

    private void intializeContents() {
        boostTypeContainer = new Container(WidgetId.BOOST_TYPE_WINDOW);
        List<Object> boostTypes = AssetHelper.getAllBoostTypes();
        int i = 0;
        for (Object bType : boostTypes) {
            BoostCategoryItem boostCatItem = new BoostCategoryItem(skin, bType, this);
            Cell<Button> cell = boostCatItem.getButtonCell();
            boostTypeContainer.add(boostCatItem);
            initBoostTypeMenu(boostTypeContainer, cell, i++, boostTypes.size());
            setRequiredAsset(boostCatItem.getMarketCategoryAsset(), boostCatItem.getMarketCategoryAsset_D());
            // Types with no building get their button pressed and their item made untouchable,
            // which greys them out and blocks clicks.
            if (!boostBuildingExist(bType)) {
               cell.getWidget().isPressed = true;
               boostCatItem.touchable = false;
            }
        }
        add(boostTypeContainer).padBottom(Config.scale(40)).left().padLeft(Config.scale(50));
    }
    
    private boolean boostBuildingExist(Object boostType){
        boostBuildings = userBoostAssetMap.get(boostType);
        // Returns false both for a type missing from the map and for an empty list.
        return (boostBuildings != null && boostBuildings.size() > 0);
    }



    private void initBoostTypeMenu(Container categoryContainer, Cell<Button> cell, int i, int size) {
        // splitIndex is size/2 rounded up, e.g. 5 gives 3 and 6 gives 3; the row break after index
        // splitIndex - 1 puts splitIndex buttons in the first row.
        int splitIndex = (size % 2 == 0) ? size / 2 : size / 2 + 1;
        // Indices above splitIndex get an extra 2 px top pad. With size 5, index 3 opens row two
        // and takes the 4 px left and top pads below, while index 4 takes the 2 px.
        if (i <= splitIndex) {
            cell.padRight(Config.scale(3));
        } else {
            cell.padRight(Config.scale(3)).padTop(Config.scale(2));
        }
        //Positioning of boost icon
        Button buttonContainer = cell.getWidget();
        // The button's first cell holds the boost icon; the 70 px top pad pushes it down inside
        // the button.
        Cell bt     = (Cell) buttonContainer.getCells().get(0);
        bt.padTop(Config.scale(70));
        if ((i+1) == splitIndex) {
            categoryContainer.row();
        }
        if ((i+1) == splitIndex + 1) {
            cell.padLeft(Config.scale(4)).padTop(Config.scale(4));
        }
        // The first button's icon gets 4 px of right padding and every other icon gets 12.
        if (i == 0) {
            bt.padRight(Config.scale(4));
        } else {
            bt.padRight(Config.scale(12));
        }
    }


    @Override
    public void click(WidgetId widgetId) {
        // Only the close button is handled; it stashes the popup.
        switch (widgetId) {
        case CLOSE_BUTTON:
            this.stash();
            break;
            
        default:
            break;
        }
    }

    static ImageButton gameStatsButton;
    
   
    

}
