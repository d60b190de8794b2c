/*
 * Contract for anything a craft recipe can require, so a tile can treat collectables and resources
 * alike. It covers identity and text, the user's held quantity, a per-unit purchase cost used to
 * price skips, and doober textures at two resolutions. Add and reduce methods change the user's
 * stock and record resource changes in a map passed in by the caller.
 */
package com.draviria.animaltown.crafting;

import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.popups.JamPopup;

import java.util.Map;

public interface IGameItem {
    
    public String getId();    
    public String getName();
    public String getDescription();
    public int getUserCurrentQuantity(); 
    public int getPurchaseCost();
    public GameAssetManager.TextureAsset getDooberTextureAsset();
    public GameAssetManager.TextureAsset getDooberTextureAsset_HighRes();
    public  Map<DbResource.Resource, Integer> reduceFromUserGameItem(int requestedQuantity, Map<DbResource.Resource, Integer> resourcesDifference, boolean reduceFully);
    public Map<DbResource.Resource, Integer> addToUserGameItem(int requestedQuantity, Map<DbResource.Resource, Integer> resourcesDifference, JamPopup.JamPopupSource source, String objectId);
    public GameAssetManager.TextureAsset getSpecialItemAsset();
    public int getAdjustedTimeCost();
    public GameItemType getGameItemType();
    static public enum GameItemType {
        COLLECTABLE,
        RESOURCE
    }
    
}
