package com.draviria.animaltown.assets;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.location.GameLocation;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps two lists of textures: blocking ones (loading waits for them; each with the scope it was
 * registered in) and indisposable ones (never unloaded by the periodic sweep of unused
 * textures).
 */
public class AssetScopeManager {

    /** How long a blocking asset is needed. */
    public enum AssetScope {
        /** The whole session at home. */
        GAME,
        /** Only while in another location or a neighbour's town. */
        LOCATION
    }

    private static final Map<String, GameAssetManager.TextureAsset> blockingAssets =
            Collections.synchronizedMap(new LinkedHashMap<String, GameAssetManager.TextureAsset>());
    private static final Map<String, AssetScope> blockingAssetScopes = new HashMap<String, AssetScope>();
    private static final Set<String> indisposableAssets = Collections.synchronizedSet(new HashSet<String>());

    /** The scope of assets registered now: LOCATION away from home, GAME at home. */
    public static AssetScope getAssetScope() {
        return (KiwiGame.isVisitingNeighbor || KiwiGame.isNeighborVillage || Config.CURRENT_LOCATION != GameLocation.DEFAULT)
                ? AssetScope.LOCATION : AssetScope.GAME;
    }

    public static void setAsBlockingAsset(GameAssetManager.TextureAsset asset, AssetScope assetScope) {
        blockingAssets.put(asset.getPath(), asset);
        blockingAssetScopes.put(asset.getPath(), assetScope);
    }

    public static void unsetBlockingAsset(GameAssetManager.TextureAsset asset) {
        blockingAssets.remove(asset.getPath());
        blockingAssetScopes.remove(asset.getPath());
    }

    public static boolean isBlocking(String path) {
        return blockingAssets.containsKey(path);
    }

    /** The blocking assets by path (a synchronized map: lock it to iterate). */
    public static Map<String, GameAssetManager.TextureAsset> getBlockingAssetsList() {
        return blockingAssets;
    }

    public static void setAsInDisposableAsset(String fileName) {
        indisposableAssets.add(fileName);
    }

    public static void unsetIndisposableAsset(String fileName) {
        indisposableAssets.remove(fileName);
    }

    public static boolean indisposableAssetContain(String fileName) {
        return indisposableAssets.contains(fileName);
    }
}
