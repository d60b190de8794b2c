package com.draviria.animaltown;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.draviria.animaltown.location.GameLocation;

/**
 * The folder on the device that downloaded assets are stored in. An asset path is the same
 * relative path ("ui/a.png") inside this folder and inside the APK's assets.
 */
public class AssetStorage {

    /** Absolute path of the folder, without a trailing slash. */
    public String assetsRootPath;

    public AssetStorage(String assetsRootPath) {
        this.assetsRootPath = assetsRootPath;
    }

    /** The file of an asset path (relative or already absolute) in this folder. */
    public FileHandle getFileHandle(String fileName) {
        return Gdx.files.absolute(assetsRootPath + "/" + getRelativeAssetPath(fileName));
    }

    /**
     * The path relative to the storage root: an absolute path inside the folder loses the root
     * ("/data/.../assets/ui/a.png" gives "ui/a.png"), a relative path is returned unchanged.
     */
    public static String getRelativeAssetPath(String fileName) {
        AssetStorage storage = Config.ASSET_STORAGE;
        if (storage != null && fileName.startsWith(storage.assetsRootPath + "/")) {
            return fileName.substring(storage.assetsRootPath.length() + 1);
        }
        return fileName;
    }

    /** As getRelativeAssetPath, for the image of a location: its prefixed variant outside DEFAULT. */
    public static String getRelativeAssetPath(String fileName, GameLocation location) {
        return getRelativeAssetPath(location.getImageAssetPath(fileName));
    }
}
