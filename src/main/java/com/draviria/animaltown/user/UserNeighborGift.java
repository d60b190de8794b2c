/*
 * Places the free neighbor gift assets on the map for the current player and registers them with
 * the renderer and the server. createNeighborGifts seeds a shared id counter from the server's
 * highest user asset id. It then gives each gift asset a random free tile of its tile type, builds
 * a UserAsset in the asset's first state, places it and sends an ADD action. getNextUserAssetId
 * hands out consecutive ids from that counter.
 */
package com.draviria.animaltown.user;

import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.List;

public class UserNeighborGift extends UserAsset {
    
    
    /**
     * Last id issued, shared by all callers; each createNeighborGifts call reseeds it from the
     * server value.
     */
    private static long maxUserAssetId;
    
	public static List<UserAsset> createNeighborGifts(){
        
        setMaxUserAssetId(User.userDataWrapper.maxUserAssetIdOnServer);
        
        List<Asset> neighborGiftAssets = AssetHelper.getNeighborGiftAssets();
        List<UserAsset> neighborGiftUserAssets = new ArrayList<UserAsset>();
        UserAsset ua = null;
        
        for(Asset neighborGiftAsset : neighborGiftAssets){
            // Stops at the first gift whose tile type has no free tile, so later gifts in the list
            // are not placed even if tiles exist for them.
            TileActor tileActor = TileActor.getRandomFreeTile(neighborGiftAsset.getTileType());
            if(tileActor == null){
                break;
            }
            
            int isoX = tileActor.isoX;
            int isoY = tileActor.isoY;

            // The two timestamps are the current server time and one second earlier.
            ua = new UserAsset(getNextUserAssetId(), neighborGiftAsset.getFirstState().id, neighborGiftAsset.getFirstState(), isoX, isoY, Long.valueOf(Utility.getCurrentEpochTimeOnServer()), Long.valueOf(Utility
                    .getCurrentEpochTimeOnServer()
                    - 1), false, 0, false, 0, 0, 1, null, 0, false);
            neighborGiftUserAssets.add(ua);
            
            // The asset is registered in the renderer's id map before place() is called, and the
            // resulting actor is what the server ADD action receives.
            UserAssetRenderer.userAssetIdMap.put(ua.id, ua);
            
            PlaceableActor actor = ua.place();
            ServerApi.takeAction(ServerAction.ADD, actor, null, true,  null);
            UserAssetRenderer.neighborGiftUserAssetList.add(ua);
        }
        return neighborGiftUserAssets;
    }
    
    public static void setMaxUserAssetId(long _maxUserAssetId){
        // Zero means the server holds no assets for this user, so ids start at the numeric user id
        // times one million. For example, user "42" starts at 42000000 and is first issued
        // 42000001. A non-numeric user id makes parseLong throw NumberFormatException.
        if(_maxUserAssetId == 0){
            maxUserAssetId = Long.parseLong(User.getUserId()) * 1000000; // To generate unique user asset id's
        }
        else{
            maxUserAssetId = _maxUserAssetId;
        }
    }
    
    /**
     * Synchronized pre-increment, so concurrent callers each get a distinct id one above the last
     * issued.
     */
    public static synchronized long getNextUserAssetId(){
        return ++maxUserAssetId;
    }
}
