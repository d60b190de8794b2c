/*
 * Extends the libGDX AssetManager so textures and texture atlases load through a resolver that
 * tries external asset storage first, then the bundled asset list, and queues an on-demand
 * download when a file is in neither. TextureAsset wraps one texture file: add queues it, isLoaded
 * polls and steps the shared manager and rebuilds regions through reset, and disposeUnusedTextures
 * unloads files left untouched between two sweeps. A high-resolution path that cannot be loaded
 * gets a low-resolution companion TextureAsset, with coordinates divided by Config.RES_SCALE,
 * which stands in until the high-resolution file loads. Static maps shared by every nested class
 * track failed files, load times, access status, packed atlas membership and pending downloads.
 * TextureAsset.initialize must run before any asset is used, because it creates the shared manager
 * and installs it as its own error listener.
 */
package com.draviria.animaltown.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.crittercism.app.Crittercism;
import com.draviria.animaltown.AssetStorage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.Asset;
import com.draviria.db.PendingDownload;
import com.draviria.services.CommonDownloadManager;
import com.draviria.services.IDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asset manager whose reference-count and unload calls log GdxRuntimeException instead of throwing
 * it; as its own AssetErrorListener it records failed loads so hasFailed can report them and a
 * later poll can queue the file again.
 */
public class GameAssetManager extends AssetManager implements AssetErrorListener {
    
    /**
     * Replaced each time a GameAssetManager is constructed; TextureAsset's static exists and
     * resolve, and getAssetFileName, all go through whichever resolver was built last.
     */
    public static GameResolutionFileResolver assetResolver;
    
    protected static CommonDownloadManager downloadManager = CommonDownloadManager.getDownloadManager(false);
    
    /**
     * A single worker thread, so download requests run one at a time, in submission order, off the
     * thread that asked for them.
     */
    private static ExecutorService threadexecutor = Executors.newSingleThreadExecutor();
    
    /**
     * Names whose last load failed; error adds the name and every member of its packed set, while
     * finishedLoading and reload remove it again.
     */
    protected static Set<String> failedAssets = new HashSet<String>();
    
    /**
     * Per-file transparency data, created when an asset is built with checkTransparent;
     * afterSecondRender prunes prepared entries for unused files and onLocationSwitch empties it.
     */
    public static Map<String, TransparencyData> transparencyData = new HashMap<String, TransparencyData>();
    
    /**
     * Render start time at which each file finished loading; isLoaded compares it with
     * lastResetTime to tell whether regions were built before the current texture arrived.
     */
    protected static Map<String, Long> assetLoadTimeMap = new HashMap<String, Long>();
    
    /**
     * ACTIVE or INACTIVE per file queued by isLoaded; a ConcurrentHashMap has weakly consistent
     * iterators, so disposeUnusedTextures can put values while looping over keySet without a
     * ConcurrentModificationException.
     */
    protected static Map<String, AssetAccessStatus> assetAccessMap = new ConcurrentHashMap<String, AssetAccessStatus>();
    
    /**
     * Maps a file name to the set of files packed with it; in error every name in the set is
     * marked failed, and in unload a set larger than one marks a dependency as shared.
     */
    public static Map<String, Set<String>> packedAssetMap = new HashMap<String, Set<String>>();
    
    /**
     * Dependency names of a loaded file, consulted by unload to adjust their reference counts
     * before the parent is released.
     */
    public static Map<String, Set<String>> packedAssetDependencyMap = new HashMap<String, Set<String>>();
        
    @Override
    public synchronized <T> String getAssetFileName(T asset) {
        String fileName = super.getAssetFileName(asset);
        if (fileName == null && asset instanceof Texture) {
            Texture texture = (Texture) asset;
            if (texture.getTextureData() instanceof FileTextureData) {
                FileTextureData fData = (FileTextureData) texture.getTextureData();
                fileName = AssetStorage.getRelativeAssetPath(fData.getFileHandle().path());
                
                // fileExistMap is private to the nested resolver but still reachable here, since
                // both classes share one enclosing class.
                boolean isPresentInFileExistsMap = ((GameFileHandleResolver) assetResolver.getGameFileHandleResolver()).fileExistMap
                        .containsKey(fileName);
                if (fileName.endsWith("cim") && !isPresentInFileExistsMap) {
                    fileName = fileName.replace("cim", "png");
                } else {
                    if (TextureAsset.assetManager.isLoaded(fileName)) {
                        return fileName;
                    } else {
                        fileName = null;
                    }
                }
            }
            
        }
        return fileName;
    }
    
    @Override
    public synchronized int getReferenceCount(String fileName) {
        int referenceCount;
        try {
            referenceCount = super.getReferenceCount(fileName);
        } catch (GdxRuntimeException ex) {
            EventLogger.ASSETS.error("Unable to get reference count", ex);
            referenceCount = 0;
        }
        return referenceCount;
    }
    
    @Override
    public synchronized void setReferenceCount(String fileName,
            int refCount) {
        try {
            super.setReferenceCount(fileName, refCount);
        } catch (GdxRuntimeException ex) {
            EventLogger.ASSETS.error("Unable to set reference count", ex);
        }
    }
    
    @Override
    public synchronized void unload(String fileName) {
        int refCount = getReferenceCount(fileName);
        Set<String> deps = getDependencies(fileName);
        if (deps != null) {
            for (String depFileName : deps) {
                boolean multipleDeps = packedAssetMap.containsKey(depFileName)
                        && packedAssetMap.get(depFileName).size() > 1 ? true : false;
                
                if (multipleDeps) {
                    EventLogger.ASSETS.debug("Asset has multiple deps, cannot unload the deps : " + depFileName);
                }
                
                // getReferenceCount returns zero for a dependency that is not loaded, so such a
                // dependency is always raised whenever the parent count is positive.
                int depRefCount = getReferenceCount(depFileName);
                if (depRefCount < refCount) {
                    setReferenceCount(depFileName, multipleDeps ? (refCount + 1) : refCount);
                }
            }
        }
        try {
            super.unload(fileName);
        } catch (GdxRuntimeException ex) {
            EventLogger.ASSETS.error("Unable to unload the file", ex);
        }
    }
    
    /**
     * Returns null, not an empty set, when the file has no recorded dependencies; unload checks
     * for that.
     */
    private Set<String> getDependencies(String fileName) {
        return packedAssetDependencyMap.containsKey(fileName) ? packedAssetDependencyMap.get(fileName) : null;
    }
    
    @Override
    public void error(String fileName, Class type, Throwable throwable) {
        EventLogger.ASSETS.error("Unable to load asset " + fileName + " of type " + type, throwable);
        failedAssets.add(fileName);
        assetAccessMap.remove(fileName);
        if (packedAssetMap.containsKey(fileName)) {
            failedAssets.addAll(packedAssetMap.get(fileName));
        }
        GameFileHandleResolver.pendingDownloadCache.remove(fileName);
    }
    
    /**
     * Both custom loaders receive the same resolver, so textures and atlases find files through
     * the same external-then-bundled lookup and download path.
     */
    public GameAssetManager() {
        assetResolver = new GameResolutionFileResolver(new GameFileHandleResolver(), Config.SUPPORTED_RESOLUTIONS);
        setLoader(Texture.class, new TransparencyTextureLoader(assetResolver));
        setLoader(TextureAtlas.class, new PackedAssetLoader(assetResolver));
    }
    
    /*
     * Texture lookups use the relative asset path with backslashes replaced by forward slashes.
     */
    @Override
    public synchronized <T> T get(String fileName, Class<T> type) {
        // The regex "\\\\" in Java source is the pattern \\, which matches one backslash; other
        // asset types are looked up by the name exactly as passed.
        if (type == Texture.class) {
            fileName = AssetStorage.getRelativeAssetPath(fileName).replaceAll("\\\\", "/");
        }
        return super.get(fileName, type);
    }
    
    public IDownloadListener getDownloadListener() {
        // The resolver's listener is the GameFileHandleResolver it wraps, so download completion
        // and failure callbacks clear pendingDownloadCache.
        return (IDownloadListener) assetResolver.getDownloadListener();
    }
    
    /**
     * Resolution resolver whose name-based exists and resolve go straight to the wrapped
     * GameFileHandleResolver, so the superclass's choice among resolution suffixes is not applied
     * on that path.
     */
    private static class GameResolutionFileResolver extends ResolutionFileResolver {
        
        private GameFileHandleResolver gameFileHandleResolver;
        
        public GameResolutionFileResolver(FileHandleResolver baseResolver, Resolution... descriptors) {
            super(baseResolver, descriptors);
            // The cast requires the base resolver to be a GameFileHandleResolver; the constructor
            // in GameAssetManager always passes one.
            gameFileHandleResolver = (GameFileHandleResolver) baseResolver;
        }
        
        public boolean exists(String fileName) {
            return ((GameFileHandleResolver) gameFileHandleResolver).exists(fileName);
        }
        
        public FileHandle resolve(String fileName) {
            return gameFileHandleResolver.resolve(fileName);
        }
        
        /**
         * The default suffix keeps the original path; any other suffix becomes a subfolder beside
         * the file, so "ui/btn.png" with suffix "hd" resolves to "ui/hd/btn.png".
         */
        @Override
        protected String resolve(FileHandle originalHandle, String suffix) {
            return suffix.equals(Config.DEFAULT_RESOLUTION_SUFFIX) ? originalHandle.path() : originalHandle.parent()
                    + "/" + suffix + "/" + originalHandle.name();
        }
        
        public GameFileHandleResolver getGameFileHandleResolver() {
            return gameFileHandleResolver;
        }
        
        public IDownloadListener getDownloadListener() {
            return (IDownloadListener) gameFileHandleResolver;
        }
    }
    
    /**
     * Finds a file in external storage first, then in the bundled asset list, and queues a
     * download when neither has it; as a download listener it forgets names once their download
     * completes or fails.
     */
    public static class GameFileHandleResolver implements FileHandleResolver, IDownloadListener {
        
        /**
         * Names already handed to the download executor; checking it in downloadMissingFile stops
         * a missing file from being requested again on every resolve.
         */
        public static Set<String> pendingDownloadCache = new HashSet<String>();
        
        /**
         * Relative image name mapped to its .cim sibling in external storage; resolveExternal adds
         * the entry when the sibling exists and removes it when it does not.
         */
        public static Map<String, FileHandle> cimFileHandleMap = new HashMap<String, FileHandle>();
        
        /**
         * Only ever filled with true, so a null lookup means the name is not in the bundled list.
         */
        private static Map<String, Boolean> fileExistMap = new HashMap<String, Boolean>();
        
        /**
         * The list is read only when the static map is empty, so it is loaded once per process
         * however many resolvers are built.
         */
        public GameFileHandleResolver() {
            if (fileExistMap.isEmpty()) {
                FileHandle handle = Gdx.files.internal("assetList");
                try {
                    // Any exception while checking the game mode is swallowed, which leaves the
                    // default "assetList" selected.
                    if (KiwiGame.deviceApp.getGameMode().equals(Config.GameMode.DESKTOP)
                            && Config.FLUIDSTAGE_HIGH_RESOLUTION) {
                        handle = Gdx.files.internal("assetList_highres");
                    }
                } catch (Exception ex) {
                    
                }
                // Trimming each line strips a trailing carriage return, so a list saved with CRLF
                // endings still matches plain names.
                String[] array = handle.readString().split("\n");
                for (String s : array) {
                    fileExistMap.put(s.trim(), true);
                }
            }
        }
        
        /**
         * Builds the .cim sibling in the same external folder, so "ui/tree.png" maps to
         * "ui/tree.cim"; the handle may point to a file that does not exist.
         */
        public static FileHandle getCimFileHandle(String fileName) {
            FileHandle handle = Config.ASSET_STORAGE.getFileHandle(fileName);
            FileHandle imageDir = handle.parent();
            return imageDir.child(handle.nameWithoutExtension() + ".cim");
        }
        
        /**
         * Checks the bundled asset list first, then the external asset storage.
         * 
         * @param fileName
         * @return whether the file exists
         */
        
        public static boolean exists(String fileName) {
            // Checking the bundled list first avoids touching external storage for bundled files;
            // the external check also refreshes cimFileHandleMap as a side effect.
            boolean isExisting = false;
            if (fileExistMap.get(fileName) != null) {
                isExisting = fileExistMap.get(fileName);
            } else {
                FileHandle extHandle;
                extHandle = GameFileHandleResolver.resolveExternal(fileName);
                isExisting = extHandle != null;
            }
            return isExisting;
        }
        
        /**
         * Returns the requested handle when it exists, and for a png, jpg or jpeg also when only
         * its .cim sibling exists; returns null when no storage is configured or neither file is
         * present.
         */
        public static FileHandle resolveExternal(String fileName) {
            String relativeFileName = AssetStorage.getRelativeAssetPath(fileName);
            if (Config.ASSET_STORAGE != null) {
                FileHandle fileHandle = Config.ASSET_STORAGE.getFileHandle(fileName);
                
                if (isImage(fileName)) {
                    FileHandle cimFileHandle = getCimFileHandle(fileName);
                    if (cimFileHandle.exists()) {
                        cimFileHandleMap.put(relativeFileName, cimFileHandle);
                        // The image's own handle is returned even if only the .cim file is on
                        // disk, so callers look the .cim up in cimFileHandleMap.
                        return fileHandle;
                    } else {
                        cimFileHandleMap.remove(relativeFileName);
                    }
                }
                
                if (fileHandle.exists()) {
                    return fileHandle;
                }
            }
            return null;
        }
        
        /**
         * Suffix match is case sensitive, so "IMG.PNG" is not treated as an image and gets no .cim
         * lookup.
         */
        private static boolean isImage(String fileName) {
            return fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg");
        }
        
        @Override
        public FileHandle resolve(String fileName) {
            FileHandle extHandle;
            String relativeFileName = AssetStorage.getRelativeAssetPath(fileName);
            extHandle = GameFileHandleResolver.resolveExternal(fileName);
            if (extHandle == null) {
                FileHandle internalHandle = Gdx.files.internal(relativeFileName);
                if (fileExistMap.get(fileName) != null) {
                    extHandle = internalHandle;
                } else {
                    extHandle = null;
                    GameFileHandleResolver.downloadMissingFile(relativeFileName);
                }
            }
            return extHandle;
        }
        
        /**
         * Rewrites a missing file's name to the archive that provides it before queueing it.
         * Outside a neighbor visit, "trees/oak_last.png" becomes "trees/oak.zip"; a boundhelpers
         * text file becomes a zip with "anim_" removed, so "anim_x_boundhelpers.txt" becomes
         * "x_boundhelpers.zip"; any other "anim_" name returns without a download.
         */
        public static void downloadMissingFile(String fileName) {
            if (!KiwiGame.isVisitingNeighbor && fileName.contains("_last")) {
                fileName = fileName.split("_last")[0].replace("_last", "");
                fileName += ".zip";
            }
            if (fileName.contains("boundhelpers")) {
                fileName = fileName.replace(".txt", ".zip");
                fileName = fileName.replace("anim_", "");
            } else if (fileName.contains("anim_")) {
                return;
            }
            if (!pendingDownloadCache.contains(fileName)) {
                String targetFileName = fileName;
                // Market, last-frame and inventory images are always fetched at normal resolution,
                // and a remaining "_last.png" name is replaced by its zip, so during a neighbor
                // visit "oak_last.png" becomes the normal-resolution "oak.zip".
                if (targetFileName.contains("_market.png") || targetFileName.contains("_last.png")
                        || targetFileName.contains("_inventory.png")) {
                    targetFileName = Config.changePathToNormalRes(targetFileName);
                }
                if (targetFileName.contains("_last.png")) {
                    targetFileName = targetFileName.replace("_last.png", ".zip");
                }
                // The cache holds the rewritten target name, which is the name the download
                // callbacks later remove.
                threadexecutor.execute(new DownloadRequest(targetFileName));
                pendingDownloadCache.add(targetFileName);
            }
        }
        
        /**
         * Runs on the single download thread and hands the request to the game's downloader with a
         * priority that depends on whether a neighbor village is shown.
         */
        private static class DownloadRequest implements Runnable {
            
            private String fileName;
            
            public DownloadRequest(String fileName) {
                this.fileName = fileName;
            }
            
            @Override
            public void run() {
                // The path is split into parent folder and file name, so "trees/oak.zip" downloads
                // into "trees" as "oak.zip" while the whole path is used as the URL tail.
                File f = new File(fileName);
                String destDir = f.getParent();
                String finalFileName = f.getName();
                
                PendingDownload pd;
                if (KiwiGame.isNeighborVillage) {
                    pd = new PendingDownload(destDir, finalFileName, fileName,
                            Config.ON_DEMAND_DOWNLOADS_IN_NEIGHBOR_TOWN_PRIORITY);
                } else {
                    pd = new PendingDownload(destDir, finalFileName, fileName, Config.ON_DEMAND_DOWNLOADS_PRIORITY);
                }
                EventLogger.DOWNLOADS.debug("Immediate download request for " + pd.urlTail);
                KiwiGame.downloadGameAssets(pd.subFolderName, pd.finalFileName, pd.urlTail, 1, pd.id);
            }
        }
        
        @Override
        public void onDownloadComplete(String fileName) {
            pendingDownloadCache.remove(fileName);
        }
        
        @Override
        public void onDownloadFailed(String fileName) {
            pendingDownloadCache.remove(fileName);
        }
        
        @Override
        public String getAssetsRootPath() {
            return Config.ASSET_STORAGE.assetsRootPath;
        }
        
        @Override
        public String getDownloadServerUrlPrefix() {
            return ServerConfig.ASSET_SERVER_URL;
        }
    }
    
    /**
     * One texture file, or a region of it, loaded through the shared manager, with an optional
     * low-resolution companion that stands in until the high-resolution file loads. Callers poll
     * isLoaded each frame or call load to block, then read getTextureRegion or getPatch; regions
     * are rebuilt in reset whenever the manager reloads the texture.
     */
    public static class TextureAsset {
        
        /**
         * Region in pixels of the texture; a width or height of zero means the whole texture is
         * used and the values are filled in from it.
         */
        public int originX = 0;
        public int originY = 0;
        public int width = 0;
        public int height = 0;
        
        /**
         * Notified once, on the first isLoaded call that sees the texture loaded, then cleared.
         */
        protected ILoadListener loadListener = null;
        /**
         * Shared manager created by initialize and set to null by dispose, so nothing may be
         * loaded between those calls.
         */
        public static GameAssetManager assetManager;
        
        /**
         * Filters are copied into the load parameters on each add, so setFilters only affects
         * later loads.
         */
        protected Texture.TextureFilter minFilter = Config.DEFAULT_MIN_TEXTURE_FILTER;
        protected Texture.TextureFilter magFilter = Config.DEFAULT_MAG_TEXTURE_FILTER;
        
        /**
         * Null until the first reset; kept afterwards and given the new texture when the file is
         * reloaded.
         */
        protected TextureRegion region;
        private CustomNinePatch patch;
        protected boolean isLoaded = false;
        /**
         * Render time of the last reset; isLoaded sets it to zero before requeuing so the next
         * successful load always rebuilds the region.
         */
        protected long lastResetTime = 0;
        private TextureAsset lowResAsset;
        /**
         * Minimum gap, in render-start-time units, between high-resolution load attempts while a
         * loaded companion stands in.
         */
        private int LOAD_ATTEMPT_TIME_INTERVAL = 30000000;
        private long highResLastLoadTime = KiwiGame.renderStartTimeInMillis;
        /**
         * When set, setTextureRegions sizes the region from the texture and trims transparent top
         * rows.
         */
        public boolean autoCalculateDimensions = false;
        
        /**
         * Nine-patch insets; patchLeft of zero makes getPatch build a patch with no insets.
         */
        private int patchLeft, patchRight, patchTop, patchBottom;
        
        public String fileName;
        private AssetType assetType;
        
        /**
         * Companions are created reflectively with getClass().getConstructor(), which finds only a
         * public no-arg constructor, so every subclass needs one or gets no companion.
         */
        public TextureAsset() {
            
        }
        
        /**
         * A companion is made when the path needs high resolution, the high-resolution file is
         * missing or (for ui/packs atlases) some page image is missing, and the normal-resolution
         * file exists; the companion starts with the normal-resolution path and its own
         * transparency entry.
         */
        protected TextureAsset(String fileName, boolean checkTransparent) {
            EventLogger.ASSETS.debug("New Texture Asset : " + fileName);
            this.fileName = fileName;
            assetType = AssetType.getTypeByName(fileName);
            if (checkTransparent && !transparencyData.containsKey(this.fileName)) {
                transparencyData.put(this.fileName, new TransparencyData());
            }
            boolean dependenciesPresent = true;
            if (fileName.startsWith(Config.HD_PATH_PREFIX + "ui/packs")) {
                dependenciesPresent = checkDependenciesLoadedForPackFile(fileName);
            }
            if (isLowResRequired() && !(GameFileHandleResolver.exists(fileName) && dependenciesPresent)
                    && GameFileHandleResolver.exists(Config.changePathToNormalRes(fileName))) {
                try {
                    setLowResAsset(getClass().getConstructor().newInstance());
                    lowResAsset.fileName = Config.changePathToNormalRes(fileName);
                    lowResAsset.assetType = AssetType.getTypeByName(lowResAsset.fileName);
                    if (checkTransparent && !transparencyData.containsKey(lowResAsset.fileName)) {
                        transparencyData.put(lowResAsset.fileName, new TransparencyData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        /**
         * True when either the requested file or its normal-resolution version can be found.
         */
        public static boolean exists(String fileName) {
            return assetResolver.exists(fileName)
                    || GameFileHandleResolver.exists(Config.changePathToNormalRes(fileName));
        }
        
        public static FileHandle resolve(String fileName) {
            return assetResolver.resolve(fileName);
        }
        
        /**
         * Parses the atlas with unflipped regions and resolves each page image; false when the
         * atlas is missing, any page is missing, or parsing throws. Resolving a missing page also
         * queues its download through the resolver.
         */
        private static boolean checkDependenciesLoadedForPackFile(String fileName) {
            boolean loaded = false;
            try {
                FileHandle atlasFile = resolve(fileName);
                if (atlasFile != null) {
                    FileHandle imgDir = atlasFile.parent();
                    TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(atlasFile, imgDir, false);
                    for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
                        FileHandle handle = resolve(page.textureFile.path());
                        if (handle == null) {
                            return false;
                        }
                    }
                    loaded = true;
                }
            } catch (Exception e) {
                KiwiGame.deviceApp.logHandledExceptions(new Exception("Error reading pack file: " + fileName));
            }
            return loaded;
        }
        
        /**
         * Companion insets are divided by Config.RES_SCALE and truncated, so with a scale of 2 an
         * inset of 21 becomes 10.
         */
        public TextureAsset(String fileName, int left, int right, int top, int bottom) {
            this(fileName, false);
            patchLeft = left;
            patchRight = right;
            patchTop = top;
            patchBottom = bottom;
            if (hasLowResAsset()) {
                lowResAsset.patchLeft = (int) (left / Config.RES_SCALE);
                lowResAsset.patchRight = (int) (right / Config.RES_SCALE);
                lowResAsset.patchTop = (int) (top / Config.RES_SCALE);
                lowResAsset.patchBottom = (int) (bottom / Config.RES_SCALE);
            }
        }
        
        /**
         * Companion coordinates are divided by Config.RES_SCALE and truncated, so a scale of 2
         * turns a 101-pixel width into 50.
         */
        protected TextureAsset(String fileName, int originX, int originY, int width, int height, boolean checkTransparent) {
            this(fileName, checkTransparent);
            this.originX = originX;
            this.originY = originY;
            this.width = width;
            this.height = height;
            if (hasLowResAsset()) {
                lowResAsset.originX = (int) (originX / Config.RES_SCALE);
                lowResAsset.originY = (int) (originY / Config.RES_SCALE);
                lowResAsset.width = (int) (width / Config.RES_SCALE);
                lowResAsset.height = (int) (height / Config.RES_SCALE);
            }
            EventLogger.ASSETS.debug("filename :  " + fileName + "  " + this.width);
        }
        
        @Override
        public boolean equals(Object obj) {
            boolean equal = false;
            if (obj != null && obj instanceof TextureAsset) {
                TextureAsset target = (TextureAsset) obj;
                if (target.fileName.equals(fileName) && target.originX == originX && target.originY == originY
                        && target.width == width && target.height == height) {
                    equal = true;
                }
            }
            return equal;
        }
        
        /**
         * Clearing region makes the next reset build a new TextureRegion; the companion gets the
         * size divided by Config.RES_SCALE.
         */
        public void setRegion(int width, int height) {
            this.width = width;
            this.height = height;
            this.originX = 0;
            this.originY = 0;
            region = null;
            if (lowResAsset != null) {
                lowResAsset.setRegion((int) (width / Config.RES_SCALE), (int) (height / Config.RES_SCALE));
            }
        }
        
        /**
         * Uses the current scope from AssetScopeManager.
         */
        public void setAsBlockingAsset() {
            setAsBlockingAsset(AssetScopeManager.getAssetScope());
        }
        
        /**
         * Both this asset and any companion are removed, since either may have been registered.
         */
        public void unsetBlockingAsset() {
            AssetScopeManager.unsetBlockingAsset(this);
            if (lowResAsset != null) {
                AssetScopeManager.unsetBlockingAsset(lowResAsset);
            }
        }
        
        /**
         * While a companion exists for a high-resolution path, the companion is registered
         * instead, so a blocking load waits on the file that can be loaded now.
         */
        public void setAsBlockingAsset(AssetScopeManager.AssetScope assetScope) {
            if (isLowResRequired() && lowResAsset != null) {
                AssetScopeManager.setAsBlockingAsset(lowResAsset, assetScope);
            } else {
                AssetScopeManager.setAsBlockingAsset(this, assetScope);
            }
        }
        
        /**
         * The companion's name is protected as well, so a sweep cannot unload the texture
         * currently standing in.
         */
        public void setAsInDisposableAsset() {
            if (hasLowResAsset()) {
                AssetScopeManager.setAsInDisposableAsset(lowResAsset.fileName);
            }
            AssetScopeManager.setAsInDisposableAsset(fileName);
        }
        
        public void removeFromInDisposableAsset() {
            AssetScopeManager.unsetIndisposableAsset(fileName);
        }
        
        /**
         * Two-pass aging: a sweep turns ACTIVE into INACTIVE, and a file still INACTIVE at the
         * next sweep, meaning no isLoaded call touched it in between, is unloaded unless it is
         * indisposable. Names are dropped from the map only once the manager no longer has them
         * loaded.
         */
        public static void disposeUnusedTextures() {
            List<String> unloadedFiles = new ArrayList<String>();
            for (String fileName : assetAccessMap.keySet()) {
                switch (assetAccessMap.get(fileName)) {
                    case ACTIVE: {
                        assetAccessMap.put(fileName, AssetAccessStatus.INACTIVE);
                        break;
                    }
                    case INACTIVE: {
                        if (!AssetScopeManager.indisposableAssetContain(fileName)) {
                            unloadFile(fileName);
                        }
                        // An indisposable file stays loaded, so it stays in the map as INACTIVE
                        // and is checked again on every sweep.
                        if (!assetManager.isLoaded(fileName)) {
                            unloadedFiles.add(fileName);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            for (int k = 0; k < unloadedFiles.size(); k++) {
                assetAccessMap.remove(unloadedFiles.get(k));
            }
        }
        
        /**
         * Does nothing for a file that is not loaded; the decrement matches the increment made in
         * finishedLoading.
         */
        private static void unloadFile(String fileName) {
            if (assetManager.isLoaded(fileName)) {
                try {
                    EventLogger.ASSETS.debug("Unloading from Asset Manager : " + fileName + ", Ref Count : "
                            + assetManager.getReferenceCount(fileName));
                    assetManager.unload(fileName);
                    AssetLoadListener.assetLoadedCount--;
                    EventLogger.VIDEO_MEMORY.debug("Successfully UNLOADED : " + fileName + " Count is : "
                            + AssetLoadListener.assetLoadedCount);
                } catch (GdxRuntimeException ex) {
                    EventLogger.ASSETS.debug("Unloading from Asset Manager failed : " + fileName, ex);
                }
            }
        }
        
        /**
         * Removing the name from assetAccessMap keeps sweeps from touching it and makes the next
         * isLoaded requeue it; the companion is unloaded the same way.
         */
        public void unload() {
            unloadFile(fileName);
            assetAccessMap.remove(fileName);
            if (isLowResRequired() && lowResAsset != null) {
                lowResAsset.unload();
            }
        }
        
        /**
         * Polls every blocking asset once through isLoaded, which queues missing ones and steps
         * the manager; the map's lock is held during the loop and the result is always 100.
         */
        public static int initBlockingAssetsLoading() {
            Map<String, TextureAsset> blockingAssetsMap = AssetScopeManager.getBlockingAssetsList();
            synchronized (blockingAssetsMap) {
                Collection<TextureAsset> assetList = blockingAssetsMap.values();
                for (TextureAsset asset : assetList) {
                    asset.isLoaded();
                }
                return 100;
            }
        }
        
        /**
         * Registers the neighbor-town HUD images as blocking in the current scope, then starts
         * loading them.
         */
        public static void initBlockingAssetsWhileVisiting() {
            UiAsset.NEIGHBOR_TOWN_BANNER.getAsset().setAsBlockingAsset();
            UiAsset.NEIGHBOR_HUD_NEXT_TOWN.getAsset().setAsBlockingAsset();
            UiAsset.NEIGHBOR_HUD_NEXT_TOWN_H.getAsset().setAsBlockingAsset();
            UiAsset.NEIGHBOR_HUD_SOCIAL_BUTTON.getAsset().setAsBlockingAsset();
            UiAsset.NEIGHBOR_HUD_SOCIAL_BUTTON_H.getAsset().setAsBlockingAsset();
            UiAsset.MENU_SWITCH_LOCATION.getAsset().setAsBlockingAsset();
            UiAsset.MENU_SWITCH_LOCATION_H.getAsset().setAsBlockingAsset();
            UiAsset.NEIGHBOR_TOWN_HARVEST_TIMER_BG.getAsset().setAsBlockingAsset();
            UiAsset.NEIGHBOR_TOWN_HARVEST_TIMER.getAsset().setAsBlockingAsset();
            initBlockingAssetsLoading();
        }
        
        /**
         * Skipped while a download for the file is pending; otherwise clears the failure flag,
         * requeues the file, and makes a companion when the high-resolution file is missing but
         * the normal one exists.
         */
        public void reload() {
            if (GameFileHandleResolver.pendingDownloadCache.contains(this.fileName)) {
                return;
            }
            GameAssetManager.failedAssets.remove(this.fileName);
            add();
            if (isLowResRequired() && !GameFileHandleResolver.exists(this.fileName)
                    && GameFileHandleResolver.exists(Config.changePathToNormalRes(this.fileName))) {
                try {
                    setLowResAsset(getClass().getConstructor().newInstance());
                    lowResAsset.fileName = Config.changePathToNormalRes(this.fileName);
                    lowResAsset.assetType = AssetType.getTypeByName(lowResAsset.fileName);
                    // Unlike the constructor, this always creates a transparency entry for the
                    // companion, whatever checkTransparent was.
                    if (!transparencyData.containsKey(lowResAsset.fileName)) {
                        transparencyData.put(lowResAsset.fileName, new TransparencyData());
                    }
                    lowResAsset.originX = (int) (originX / Config.RES_SCALE);
                    lowResAsset.originY = (int) (originY / Config.RES_SCALE);
                    lowResAsset.width = (int) (width / Config.RES_SCALE);
                    lowResAsset.height = (int) (height / Config.RES_SCALE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A companion that is not yet loaded is reloaded too, so it can stand in while the
            // main file loads or downloads.
            if (isLowResRequired() && lowResAsset != null && !lowResAsset.isLoaded()) {
                lowResAsset.reload();
            }
        }
        
        public String getPath() {
            return this.fileName;
        }
        
        /**
         * In debug builds a call from any thread other than the GL or LWJGL render thread reports
         * a handled exception, logs and exits the process. Otherwise the file is queued on the
         * shared manager with this asset's filters and the configured format.
         */
        protected void add() {
            if (Config.DEBUG) {
                Thread thread = Thread.currentThread();
                if (!thread.getName().contains("GLThread") && !thread.getName().contains("LWJGL")) {
                    Crittercism.logHandledException(new Exception("Game Asset Manager is called from non ui thread"
                            + thread + fileName));
                    Gdx.app.log("Game Asset Manager is called from non ui thread", thread.getName() + " " + fileName);
                    System.exit(1);
                }
            }
            TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
            textureParameter.minFilter = minFilter;
            textureParameter.magFilter = magFilter;
            textureParameter.format = Config.DEFAULT_TEXTURE_FORMAT;
            assetManager.load(fileName, Texture.class, textureParameter);
            EventLogger.ASSETS.debug("Added to Asset Manager : " + this);
        }
        
        /**
         * True only in high-resolution mode for paths that Config marks as high resolution.
         */
        protected boolean isLowResRequired() {
            return Config.HIGH_RESOLUTION && Config.isHighResPath(fileName);
        }
        
        /**
         * Falls back to the companion's texture when the main one is null; in every other case an
         * existing companion is unloaded, because the main texture is now used.
         */
        public Texture getTexture() {
            Texture texture = assetManager.get(fileName, Texture.class);
            if (texture == null && isLowResRequired() && lowResAsset != null) {
                texture = assetManager.get(lowResAsset.fileName, Texture.class);
            } else {
                if (lowResAsset != null) {
                    unloadLowResAsset();
                }
            }
            
            return texture;
        }
        
        /**
         * With a companion the asset has failed only when both files failed, since either one can
         * still be drawn.
         */
        public boolean hasFailed() {
            return isLowResRequired() && lowResAsset != null ? failedAssets.contains(fileName)
                    && failedAssets.contains(lowResAsset.fileName) : failedAssets.contains(fileName);
        }
        
        /**
         * Blocking load: finishLoading drains the whole queue on the calling thread, and if the
         * file is still not loaded it is queued and drained once more; reset builds the region
         * after either success.
         */
        public void load() {
            if (!isLoaded()) {
                assetManager.finishLoading();
                if (assetManager.isLoaded(fileName, getAssetType())) {
                    reset();
                } else {
                    add();
                    assetManager.finishLoading();
                    if (assetManager.isLoaded(fileName, getAssetType())) {
                        reset();
                    }
                }
            }
            if (isLowResRequired() && lowResAsset != null) {
                lowResAsset.load();
            }
        }
        
        /**
         * Null arguments fall back to the configured defaults; the raw arguments go to the
         * companion, which applies the same defaults.
         */
        public void setFilters(Texture.TextureFilter minFilter, Texture.TextureFilter magFilter) {
            this.minFilter = minFilter == null ? Config.DEFAULT_MIN_TEXTURE_FILTER : minFilter;
            this.magFilter = magFilter == null ? Config.DEFAULT_MAG_TEXTURE_FILTER : magFilter;
            if (lowResAsset != null) {
                lowResAsset.setFilters(minFilter, magFilter);
            }
        }
        
        public String toString() {
            return this.fileName + " : " + super.toString();
        }
        
        /**
         * Non-blocking poll called each frame. The companion is checked first; while it is not
         * loaded its state is returned. The cached flag is ANDed with the manager's state so an
         * outside unload is noticed; an unloaded file is requeued when not tracked, the manager is
         * stepped once, and a new load triggers reset, marks the file ACTIVE and fires the
         * listener. While the high-resolution file is not loaded but the companion is, true is
         * returned.
         */
        public boolean isLoaded() {
            boolean updateAssetAccessMap = false;
            boolean lowResIsLoaded = true;
            if (hasLowResAsset()) {
                lowResIsLoaded = lowResAsset.isLoaded();
            } else {
                lowResIsLoaded = true;
            }
            if (lowResIsLoaded) {
                isLoaded = isLoaded && assetManager.isLoaded(this.fileName);
                if (!isLoaded) {
                    // Between retries the loaded companion is reported as enough, so the
                    // high-resolution file is polled only once per interval.
                    if (hasLowResAsset() && KiwiGame.renderStartTimeInMillis - highResLastLoadTime < LOAD_ATTEMPT_TIME_INTERVAL) {
                        return lowResIsLoaded;
                    } else {
                        highResLastLoadTime = KiwiGame.renderStartTimeInMillis;
                    }
                    if (Config.DEBUG) {
                        Gdx.app.debug(getClass().getSimpleName(), "Checking if loaded in Asset Manager : " + this);
                    }
                    lastResetTime = 0;
                    // A name already in assetAccessMap is already queued or loaded, so add is not
                    // repeated for it.
                    if (!assetAccessMap.containsKey(this.fileName)) {
                        updateAssetAccessMap = true;
                        add();
                    }
                    try {
                        assetManager.update();
                    } catch (GdxRuntimeException ex) {
                        EventLogger.ASSETS.error("Unable to update asset manager", ex);
                    }
                    isLoaded = assetManager.isLoaded(this.fileName, getAssetType());
                }
                
                if (isLoaded) {
                    // A region older than the recorded load time is rebuilt: loaded at 5000 with
                    // lastResetTime 0, reset runs and stamps 5000; a poll in a later frame at 5016
                    // sees 5016 greater than 5000 and skips it.
                    if (!GameAssetManager.assetLoadTimeMap.containsKey(this.fileName)
                            || lastResetTime <= GameAssetManager.assetLoadTimeMap.get(this.fileName)) {
                        reset();
                    }
                }
                
                AssetAccessStatus status = assetAccessMap.get(this.fileName);
                // A newly queued or INACTIVE file is marked ACTIVE, so the next sweep in
                // disposeUnusedTextures only ages it instead of unloading it.
                if (updateAssetAccessMap || (status != null && status != AssetAccessStatus.ACTIVE)) {
                    assetAccessMap.put(this.fileName, AssetAccessStatus.ACTIVE);
                }
                if (isLoaded && loadListener != null) {
                    loadListener.onLoad(this);
                    loadListener = null;
                }
                if (!isLoaded && hasLowResAsset()) {
                    return lowResIsLoaded;
                }
            } else {
                isLoaded = lowResIsLoaded;
            }
            return isLoaded;
        }
        
        /**
         * Returns the cached load state; does NOT reload/reset the asset.
         */
        public boolean isLoaded(boolean onlyCheck) {
            return isLoaded;
        }
        
        public void setLoadListener(ILoadListener loadListener) {
            this.loadListener = loadListener;
        }
        
        /**
         * Subclasses can override this so loaded checks use another asset type for the same file
         * name.
         */
        protected Class getAssetType() {
            return Texture.class;
        }
        
        /**
         * Rebuilds regions from the current texture and stamps both this asset and its companion
         * with the current render time.
         */
        protected void reset() {
            EventLogger.ASSETS.debug("Resetting " + getClass().getSimpleName() + " : " + fileName);
            setTextureRegions();
            lastResetTime = KiwiGame.renderStartTimeInMillis;
            if (isLowResRequired() && lowResAsset != null) {
                lowResAsset.lastResetTime = KiwiGame.renderStartTimeInMillis;
            }
        }
        
        /**
         * With a companion the answer comes from the companion's file, which is the one whose
         * transparency is used.
         */
        protected boolean hasTransparencyData() {
            return hasLowResAsset() ? lowResAsset.hasTransparencyData() : transparencyData.get(fileName) != null;
        }
        
        protected TextureAsset getLowResAsset() {
            return lowResAsset;
        }
        
        /**
         * The blocking status is read before the companion is unregistered and then moved to this
         * asset, so a blocking load keeps waiting on something.
         */
        protected void unloadLowResAsset() {
            if (lowResAsset != null) {
                boolean isBlocking = AssetScopeManager.isBlocking(lowResAsset.getPath());
                lowResAsset.unload();
                lowResAsset.unsetBlockingAsset();
                lowResAsset = null;
                if (isBlocking) {
                    setAsBlockingAsset();
                }
            }
        }
        
        /**
         * With autoCalculateDimensions the region takes the full width and starts below the
         * transparent top rows: a 128-pixel-high texture with top offset 20 gets originY 20 and
         * height 108. With no positive width or height the region covers the whole texture and
         * both values are copied from it.
         */
        protected void setTextureRegions() {
            Texture texture = assetManager.get(fileName, Texture.class);
            if (texture == null && isLowResRequired() && lowResAsset != null) {
                lowResAsset.setTextureRegions();
            } else {
                if (lowResAsset != null) {
                    unloadLowResAsset();
                }
                
                if (autoCalculateDimensions) {
                    originX = originY = 0;
                    width = texture.getWidth();
                    
                    if (transparencyData.containsKey(this.fileName)) {
                        originY = getTopOffset();
                    }
                    height = texture.getHeight() - originY;
                }
                if (region == null) {
                    setTextureRegion(new TextureRegion(texture));
                } else {
                    region.setTexture(texture);
                }
                
                if (height <= 0 || width <= 0) {
                    height = texture.getHeight();
                    width = texture.getWidth();
                } else {
                    region.setRegion(originX, originY, width, height);
                }
            }
        }
        
        /**
         * Gives the existing region the current texture while keeping its coordinates.
         */
        public void resetRegion() {
            if (region != null) {
                region.setTexture(getTexture());
            }
        }
        
        /**
         * Points the cached nine-patch at the current region.
         */
        public void resetPatch() {
            if (patch != null) {
                patch.setNewRegion(region);
            }
        }
        
        /**
         * Keeps a cached nine-patch in step with the new region.
         */
        protected void setTextureRegion(TextureRegion region) {
            this.region = region;
            if (patch != null) {
                patch.setNewRegion(this.region);
            }
        }
        
        /**
         * Converts a bottom-up point inside the region to texture pixels counted from the top:
         * with originX 10, originY 20 and height 100, point (5, 30) checks pixel (15, 90). With a
         * companion the point is divided by Config.RES_SCALE first; without transparency data the
         * answer is false.
         */
        public boolean isTransparent(int x, int y) {
            if (hasLowResAsset()) {
                return lowResAsset.isTransparent((int) (x / Config.RES_SCALE), (int) (y / Config.RES_SCALE));
            } else {
                if (transparencyData.containsKey(this.fileName)) {
                    int pointX, pointY;
                    pointX = x + originX;
                    pointY = originY + height - y;
                    return transparencyData.get(this.fileName).isTransparent(pointX, pointY);
                }
            }
            return false;
        }
        
        /**
         * A companion's offset is multiplied by Config.RES_SCALE, so 10 at scale 2 becomes 20;
         * without data the offset is 0.
         */
        protected int getTopOffset() {
            if (lowResAsset != null) {
                return (int) (lowResAsset.getTopOffset() * Config.RES_SCALE);
            } else {
                if (transparencyData.containsKey(this.fileName)) {
                    return (int) transparencyData.get(this.fileName).topNonTransparentY;
                }
            }
            return 0;
        }
        
        /**
         * Same scaling as getTopOffset; 0 when the file has no transparency data.
         */
        protected int getBottomOffset() {
            if (lowResAsset != null) {
                return (int) (lowResAsset.getBottomOffset() * Config.RES_SCALE);
            } else {
                if (transparencyData.containsKey(this.fileName)) {
                    return (int) transparencyData.get(this.fileName).bottomNonTransparentY;
                }
            }
            return 0;
        }
        
        /**
         * Same scaling as getTopOffset, truncated to int after multiplying.
         */
        public int getRightOffset() {
            if (lowResAsset != null) {
                return (int) (lowResAsset.getRightOffset() * Config.RES_SCALE);
            } else {
                if (transparencyData.containsKey(fileName)) {
                    return (int) transparencyData.get(fileName).rightNonTransparentX;
                }
            }
            return 0;
        }
        
        /**
         * Same scaling as getTopOffset, truncated to int after multiplying.
         */
        public int getLeftOffset() {
            if (lowResAsset != null) {
                return (int) (lowResAsset.getLeftOffset() * Config.RES_SCALE);
            } else {
                if (transparencyData.containsKey(fileName)) {
                    return (int) transparencyData.get(fileName).leftNonTransparentX;
                }
            }
            return 0;
        }
        
        /**
         * Width of the non-transparent columns, from the left offset to the right offset.
         */
        public int getWidthWithoutTransparency() {
            return getRightOffset() - getLeftOffset();
        }
        
        /**
         * Height of the non-transparent rows, from the top offset to the bottom offset.
         */
        public int getHeightWithoutTransparency() {
            return getBottomOffset() - getTopOffset();
        }
        
        /**
         * An explicit width is returned directly; otherwise the texture is loaded synchronously,
         * and a remaining companion's width is multiplied by Config.RES_SCALE cast to int, so a
         * scale of 1.5 multiplies by 1.
         */
        public int getWidth() {
            int width;
            if (this.width > 0) {
                width = this.width;
            } else {
                if (!isLoaded()) {
                    load();
                }
                width = (lowResAsset != null) ? (lowResAsset.width * (int) Config.RES_SCALE) : this.width;
            }
            
            return width;
        }
        
        /**
         * Same as getWidth: a synchronous load when no height is set, and the companion's height
         * times Config.RES_SCALE cast to int.
         */
        public int getHeight() {
            int height;
            if (this.height > 0) {
                height = this.height;
            } else {
                if (!isLoaded()) {
                    load();
                }
                height = (lowResAsset != null) ? (lowResAsset.height * (int) Config.RES_SCALE) : this.height;
            }
            
            return height;
        }
        
        /**
         * The first patch built is cached; with patchLeft of zero it has no insets, otherwise the
         * stored insets are used.
         */
        public NinePatch getPatch() {
            NinePatch patch;
            if (patchLeft == 0) {
                if (this.patch == null) {
                    this.patch = new CustomNinePatch(getTextureRegion());
                }
                patch = this.patch;
            } else {
                patch = getPatch(patchLeft, patchRight, patchTop, patchBottom);
            }
            return patch;
        }
        
        /**
         * Once a patch is cached it is returned whatever insets are passed later.
         */
        public NinePatch getPatch(int left, int right, int top, int bottom) {
            NinePatch patch;
            if (this.patch == null) {
                this.patch = new CustomNinePatch(getTextureRegion(), left, right, top, bottom);
                patch = this.patch;
            } else {
                patch = this.patch;
            }
            return patch;
        }
        
        /**
         * Without its own region the asset loads its companion synchronously and returns the
         * companion's region.
         */
        public TextureRegion getTextureRegion() {
            TextureRegion textureRegion;
            if (region == null && isLowResRequired() && lowResAsset != null) {
                lowResAsset.load();
                textureRegion = lowResAsset.getTextureRegion();
            } else {
                textureRegion = region;
            }
            return textureRegion;
        }
        
        /**
         * When clear throws, each tracked file is unloaded one by one and clear is tried again;
         * the failure, access and load-time maps are emptied either way and the manager is kept.
         */
        public static void clear() {
            if (assetManager != null) {
                try {
                    assetManager.clear();
                } catch (GdxRuntimeException ex) {
                    EventLogger.ASSETS.error("Unable to clear Asset Manager, need to unload each asset", ex);
                    for (String fileName : assetAccessMap.keySet()) {
                        unloadFile(fileName);
                    }
                    try {
                        assetManager.clear();
                    } catch (GdxRuntimeException ex2) {
                        EventLogger.ASSETS.error("Unable to clear Asset Manager second time", ex2);
                    }
                }
            }
            failedAssets.clear();
            assetAccessMap.clear();
            assetLoadTimeMap.clear();
        }
        
        /**
         * Same fallback as clear, then drops the manager and empties blocking assets, packed-file
         * maps, pending downloads and the loaded counter; transparency data is kept.
         */
        public static void dispose() {
            if (assetManager != null) {
                try {
                    assetManager.dispose();
                } catch (GdxRuntimeException ex) {
                    EventLogger.ASSETS.error("Unable to dispose Asset Manager, need to unload each asset", ex);
                    for (String fileName : assetAccessMap.keySet()) {
                        unloadFile(fileName);
                    }
                    try {
                        assetManager.dispose();
                    } catch (GdxRuntimeException ex2) {
                        EventLogger.ASSETS.error("Unable to clear Asset Manager second time", ex2);
                    }
                }
                assetManager = null;
            }
            AssetScopeManager.getBlockingAssetsList().clear();
            failedAssets.clear();
            assetAccessMap.clear();
            assetLoadTimeMap.clear();
            packedAssetMap.clear();
            packedAssetDependencyMap.clear();
            UiAsset.disposeNinePatchButtonImage();
            UiAsset.disposeNinePatchInsetImage();
            GameFileHandleResolver.pendingDownloadCache.clear();
            AssetLoadListener.assetLoadedCount = 0;
        }
        
        /**
         * Transparency data is dropped for every file when the location changes, so it is built
         * again for the new location.
         */
        public static void onLocationSwitch() {
            transparencyData.clear();
        }
        
        /**
         * Drops prepared transparency data for files absent from assetAccessMap; entries still
         * being prepared are kept so their preparation is not lost.
         */
        public static void afterSecondRender() {
            List<String> transparencyDataToDelete = new ArrayList<String>();
            for (String fileName : transparencyData.keySet()) {
                if (!assetAccessMap.containsKey(fileName)) {
                    TransparencyData tData = transparencyData.get(fileName);
                    if (tData.isPrepared()) {
                        transparencyDataToDelete.add(fileName);
                    }
                }
            }
            for (String fileName : transparencyDataToDelete) {
                transparencyData.remove(fileName);
            }
            EventLogger.ASSETS.debug("Number of Assets with Transparency data : " + transparencyData.size());
        }
        
        /**
         * Disposing first releases any earlier manager before a new one is built;
         * Texture.setAssetManager registers it with libGDX for managed textures, and it is
         * installed as its own error listener before the other asset groups initialize.
         */
        public static void initialize() {
            dispose();
            assetManager = new GameAssetManager();
            Texture.setAssetManager(assetManager);
            assetManager.setErrorListener(assetManager);
            
            UiAsset.bootInitialize();
            TiledAsset.initialize();
            Asset.initialize();
        }
        
        /**
         * Replaces the companion reference without unloading the previous one.
         */
        protected void setLowResAsset(TextureAsset lowResAsset) {
            this.lowResAsset = lowResAsset;
        }
        
        public boolean hasLowResAsset() {
            return lowResAsset != null;
        }
        
        public static TextureAsset get(String imagePath, int originX, int originY, int width, int height,
                boolean checkTransparent) {
            return new TextureAsset(imagePath, originX, originY, width, height, checkTransparent);
        }
        
        /**
         * The given type overrides the one derived from the name, on the companion as well.
         */
        public static TextureAsset get(String imagePath, int originX, int originY, int width, int height,
                boolean checkTransparent, AssetType assetType) {
            TextureAsset tAsset = new TextureAsset(imagePath, originX, originY, width, height, checkTransparent);
            tAsset.assetType = assetType;
            if (tAsset.lowResAsset != null) {
                tAsset.lowResAsset.assetType = assetType;
            }
            return tAsset;
        }
        
        /**
         * A missing high-resolution path whose normal-resolution file exists is still used, so the
         * new asset gets a companion; only when neither exists is defaultImagePath used.
         */
        public static TextureAsset get(String imagePath, String defaultImagePath, int originX, int originY, int width,
                int height, boolean checkTransparent) {
            TextureAsset asset;
            if (!TextureAsset.exists(imagePath)) {
                if (Config.HIGH_RESOLUTION && Config.isHighResPath(imagePath)) {
                    String lowResPath = Config.changePathToNormalRes(imagePath);
                    boolean lowResImageExists = TextureAsset.exists(lowResPath);
                    if (lowResImageExists) {
                        return TextureAsset.get(imagePath, originX, originY, width, height, checkTransparent);
                    }
                }
                asset = TextureAsset.get(defaultImagePath, originX, originY, width, height, checkTransparent);
            } else {
                asset = TextureAsset.get(imagePath, originX, originY, width, height, checkTransparent);
            }
            return asset;
        }
        
        public static TextureAsset get(String imagePath, boolean checkTransparent) {
            return new TextureAsset(imagePath, checkTransparent);
        }
        
        /**
         * Same fallback order as the region overload: the requested path, then its
         * normal-resolution companion, then defaultImagePath.
         */
        public static TextureAsset get(String imagePath, String defaultImagePath, boolean checkTransparent) {
            TextureAsset asset;
            if (!TextureAsset.exists(imagePath)) {
                if (Config.HIGH_RESOLUTION && Config.isHighResPath(imagePath)) {
                    String normalResPath = Config.changePathToNormalRes(imagePath);
                    if (TextureAsset.exists(normalResPath)) {
                        return TextureAsset.get(imagePath, checkTransparent);
                    }
                }
                asset = TextureAsset.get(defaultImagePath, checkTransparent);
            } else {
                asset = TextureAsset.get(imagePath, checkTransparent);
            }
            return asset;
        }
        
        public static AssetManager getAssetManager() {
            return assetManager;
        }
        
        /**
         * True when this asset's file or its normal-resolution version can be found.
         */
        public boolean exists() {
            return TextureAsset.exists(fileName);
        }
    }
    
    /**
     * Load callback that counts loaded files, clears their failure flag and records their load
     * time for the reset check in isLoaded.
     */
    public static class AssetLoadListener implements AssetLoaderParameters.LoadedCallback {
        
        private static AssetLoadListener instance;
        public static int assetLoadedCount = 0;
        
        public static AssetLoadListener getInstance() {
            if (instance == null) {
                instance = new AssetLoadListener();
            }
            return instance;
        }
        
        @Override
        public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
            assetLoadedCount++;
            EventLogger.VIDEO_MEMORY.debug("Successfully LOADED in Asset Manager : " + fileName + " Count is : "
                    + assetLoadedCount);
            failedAssets.remove(fileName);
            GameAssetManager.assetLoadTimeMap.put(fileName, KiwiGame.renderStartTimeInMillis);
        }
        
    }
    
    /**
     * ACTIVE means the file was polled since the last sweep; INACTIVE files are unloaded at the
     * next sweep.
     */
    private enum AssetAccessStatus {
        ACTIVE, INACTIVE;
    }
    
}
