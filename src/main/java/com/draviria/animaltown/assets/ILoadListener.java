package com.draviria.animaltown.assets;

/**
 * Told once when a texture asset has finished loading.
 */
public interface ILoadListener {

    void onLoad(GameAssetManager.TextureAsset asset);
}
