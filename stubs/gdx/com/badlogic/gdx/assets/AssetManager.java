// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.assets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.assets.loaders.AssetLoader;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Loads and keeps assets by file name with reference counts. load() queues; each update() loads one queued asset
 * (its dependencies first, then the asset, on the calling thread) and returns true once the queue is empty. A failure is
 * reported to the error listener with the file name and type of the asset that failed, or thrown if there is none.
 */
public class AssetManager implements Disposable {
	final Map<Class, Map<String, RefCountedContainer>> assets = new HashMap<Class, Map<String, RefCountedContainer>>();
	final Map<String, Class> assetTypes = new LinkedHashMap<String, Class>();
	final Map<String, List<String>> assetDependencies = new HashMap<String, List<String>>();
	final Map<Class, AssetLoader> loaders = new HashMap<Class, AssetLoader>();
	final List<AssetDescriptor> loadQueue = new ArrayList<AssetDescriptor>();
	AssetErrorListener listener = null;
	int loaded = 0;
	int toLoad = 0;

	/** A loaded asset and its reference count. */
	static class RefCountedContainer {
		Object object;
		int refCount = 1;

		RefCountedContainer (Object object) {
			this.object = object;
		}
	}

	/** A failure while loading, carrying the asset that failed. */
	static class TaskFailure extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final AssetDescriptor desc;

		TaskFailure (AssetDescriptor desc, Throwable cause) {
			super(cause);
			this.desc = desc;
		}
	}

	/**
	 * A manager with the built-in loaders for music and sounds, resolving file names as internal files. The game sets
	 * its own loaders for textures and atlases and loads no other type through a manager.
	 */
	public AssetManager () {
		this(new InternalFileHandleResolver());
	}

	public AssetManager (FileHandleResolver resolver) {
		setLoader(Music.class, new MusicLoader(resolver));
		setLoader(Sound.class, new SoundLoader(resolver));
	}

	/** The loaded asset; throws GdxRuntimeException if it isn't loaded. */
	public synchronized <T> T get (String fileName, Class<T> type) {
		Map<String, RefCountedContainer> assetsByType = assets.get(type);
		if (assetsByType == null) throw new GdxRuntimeException("Asset not loaded: " + fileName);
		RefCountedContainer assetContainer = assetsByType.get(fileName);
		if (assetContainer == null) throw new GdxRuntimeException("Asset not loaded: " + fileName);
		@SuppressWarnings("unchecked")
		T asset = (T)assetContainer.object;
		if (asset == null) throw new GdxRuntimeException("Asset not loaded: " + fileName);
		return asset;
	}

	/** Drops one reference to the asset (or takes it out of the queue); at zero it is disposed, its dependencies unloaded. */
	public synchronized void unload (String fileName) {
		for (int i = 0; i < loadQueue.size(); i++) {
			if (loadQueue.get(i).fileName.equals(fileName)) {
				loadQueue.remove(i);
				return;
			}
		}
		Class type = assetTypes.get(fileName);
		if (type == null) throw new GdxRuntimeException("Asset not loaded: " + fileName);
		RefCountedContainer assetRef = assets.get(type).get(fileName);
		assetRef.refCount--;
		if (assetRef.refCount <= 0) {
			if (assetRef.object instanceof Disposable) ((Disposable)assetRef.object).dispose();
			assetTypes.remove(fileName);
			assets.get(type).remove(fileName);
		}
		List<String> dependencies = assetDependencies.get(fileName);
		if (dependencies != null) {
			for (String dependency : new ArrayList<String>(dependencies)) {
				if (isLoaded(dependency)) unload(dependency);
			}
		}
		if (assetRef.refCount <= 0) assetDependencies.remove(fileName);
	}

	/** The file name the asset was loaded under, or null. */
	public synchronized <T> String getAssetFileName (T asset) {
		for (Class type : assets.keySet()) {
			Map<String, RefCountedContainer> typedAssets = assets.get(type);
			for (Map.Entry<String, RefCountedContainer> entry : typedAssets.entrySet()) {
				Object otherAsset = entry.getValue().object;
				if (otherAsset == asset || asset.equals(otherAsset)) return entry.getKey();
			}
		}
		return null;
	}

	public synchronized boolean isLoaded (String fileName) {
		if (fileName == null) return false;
		return assetTypes.containsKey(fileName);
	}

	public synchronized boolean isLoaded (String fileName, Class type) {
		Map<String, RefCountedContainer> assetsByType = assets.get(type);
		if (assetsByType == null) return false;
		RefCountedContainer assetContainer = assetsByType.get(fileName);
		if (assetContainer == null) return false;
		return assetContainer.object != null;
	}

	public synchronized <T> void load (String fileName, Class<T> type) {
		load(fileName, type, null);
	}

	/** Queues the asset; it is loaded by update() or finishLoading(). */
	public synchronized <T> void load (String fileName, Class<T> type, AssetLoaderParameters<T> parameter) {
		AssetLoader loader = loaders.get(type);
		if (loader == null) throw new GdxRuntimeException("No loader for type: " + type.getSimpleName());
		if (loadQueue.size() == 0) {
			loaded = 0;
			toLoad = 0;
		}
		for (AssetDescriptor desc : loadQueue) {
			if (desc.fileName.equals(fileName) && !desc.type.equals(type))
				throw new GdxRuntimeException("Asset with name '" + fileName
					+ "' already in preload queue, but has different type (expected: " + type.getSimpleName() + ", found: "
					+ desc.type.getSimpleName() + ")");
		}
		Class otherType = assetTypes.get(fileName);
		if (otherType != null && !otherType.equals(type))
			throw new GdxRuntimeException("Asset with name '" + fileName + "' already loaded, but has different type (expected: "
				+ type.getSimpleName() + ", found: " + otherType.getSimpleName() + ")");
		toLoad++;
		loadQueue.add(new AssetDescriptor<T>(fileName, type, parameter));
	}

	/** Loads the next queued asset; true when nothing is left in the queue. */
	public synchronized boolean update () {
		if (loadQueue.isEmpty()) return true;
		AssetDescriptor desc = loadQueue.remove(0);
		try {
			nextTask(desc);
		} catch (TaskFailure failure) {
			handleTaskError(failure.desc, failure.getCause());
		} finally {
			loaded++;
		}
		return loadQueue.isEmpty();
	}

	/** Loads everything queued. */
	public void finishLoading () {
		while (!update())
			;
	}

	private void handleTaskError (AssetDescriptor desc, Throwable t) {
		if (listener != null)
			listener.error(desc.fileName, desc.type, t);
		else
			throw t instanceof GdxRuntimeException ? (GdxRuntimeException)t : new GdxRuntimeException(t);
	}

	private void nextTask (AssetDescriptor desc) {
		if (isLoaded(desc.fileName)) {
			Class type = assetTypes.get(desc.fileName);
			RefCountedContainer assetRef = assets.get(type).get(desc.fileName);
			assetRef.refCount++;
			incrementRefCountedDependencies(desc.fileName);
			if (desc.params != null && desc.params.loadedCallback != null)
				desc.params.loadedCallback.finishedLoading(this, desc.fileName, desc.type);
		} else {
			loadTask(desc);
		}
	}

	@SuppressWarnings("unchecked")
	private void loadTask (AssetDescriptor desc) {
		AssetLoader loader = loaders.get(desc.type);
		List<String> injected = new ArrayList<String>();
		try {
			if (loader == null) throw new GdxRuntimeException("No loader for type: " + desc.type.getSimpleName());
			Array<AssetDescriptor> dependencies = loader.getDependencies(desc.fileName, desc.params);
			if (dependencies != null) {
				for (AssetDescriptor dependency : dependencies) {
					injectDependency(desc.fileName, dependency);
					injected.add(dependency.fileName);
				}
				// a loader keeps state from getDependencies to load: ask again, as dependencies may have used the same loader
				if (hasLoaderOfTypeIn(loader, dependencies)) loader.getDependencies(desc.fileName, desc.params);
			}
			Object asset;
			if (loader instanceof SynchronousAssetLoader) {
				asset = ((SynchronousAssetLoader)loader).load(this, desc.fileName, desc.params);
			} else {
				AsynchronousAssetLoader asyncLoader = (AsynchronousAssetLoader)loader;
				asyncLoader.loadAsync(this, desc.fileName, desc.params);
				asset = asyncLoader.loadSync(this, desc.fileName, desc.params);
			}
			if (asset == null) throw new GdxRuntimeException("Couldn't load asset: " + desc.fileName);
			addAsset(desc.fileName, desc.type, asset);
		} catch (TaskFailure failure) {
			undoDependencies(desc.fileName, injected);
			throw failure;
		} catch (Throwable t) {
			undoDependencies(desc.fileName, injected);
			throw new TaskFailure(desc, t);
		}
		if (desc.params != null && desc.params.loadedCallback != null)
			desc.params.loadedCallback.finishedLoading(this, desc.fileName, desc.type);
	}

	private boolean hasLoaderOfTypeIn (AssetLoader loader, Array<AssetDescriptor> dependencies) {
		for (AssetDescriptor dependency : dependencies)
			if (loaders.get(dependency.type) == loader) return true;
		return false;
	}

	private void undoDependencies (String fileName, List<String> injected) {
		for (String dependency : injected)
			if (isLoaded(dependency)) unload(dependency);
		if (!isLoaded(fileName)) assetDependencies.remove(fileName);
	}

	private void injectDependency (String parentAssetFilename, AssetDescriptor dependendAssetDesc) {
		List<String> dependencies = assetDependencies.get(parentAssetFilename);
		if (dependencies == null) {
			dependencies = new ArrayList<String>();
			assetDependencies.put(parentAssetFilename, dependencies);
		}
		dependencies.add(dependendAssetDesc.fileName);
		if (isLoaded(dependendAssetDesc.fileName)) {
			Class type = assetTypes.get(dependendAssetDesc.fileName);
			RefCountedContainer assetRef = assets.get(type).get(dependendAssetDesc.fileName);
			assetRef.refCount++;
			incrementRefCountedDependencies(dependendAssetDesc.fileName);
		} else {
			loadTask(dependendAssetDesc);
		}
	}

	private void incrementRefCountedDependencies (String parent) {
		List<String> dependencies = assetDependencies.get(parent);
		if (dependencies == null) return;
		for (String dependency : dependencies) {
			Class type = assetTypes.get(dependency);
			if (type == null) continue;
			RefCountedContainer assetRef = assets.get(type).get(dependency);
			assetRef.refCount++;
			incrementRefCountedDependencies(dependency);
		}
	}

	protected <T> void addAsset (final String fileName, Class<T> type, T asset) {
		assetTypes.put(fileName, type);
		Map<String, RefCountedContainer> typeToAssets = assets.get(type);
		if (typeToAssets == null) {
			typeToAssets = new LinkedHashMap<String, RefCountedContainer>();
			assets.put(type, typeToAssets);
		}
		typeToAssets.put(fileName, new RefCountedContainer(asset));
	}

	/** Sets the loader for a type (replacing the built-in one). */
	public synchronized <T, P extends AssetLoaderParameters<T>> void setLoader (Class<T> type, AssetLoader<T, P> loader) {
		loaders.put(type, loader);
	}

	public synchronized void setErrorListener (AssetErrorListener listener) {
		this.listener = listener;
	}

	/** Drops the queue and unloads every asset. */
	public synchronized void clear () {
		loadQueue.clear();
		while (assetTypes.size() > 0) {
			Map<String, Integer> dependencyCount = new HashMap<String, Integer>();
			List<String> names = new ArrayList<String>(assetTypes.keySet());
			for (String asset : names)
				dependencyCount.put(asset, 0);
			for (String asset : names) {
				List<String> dependencies = assetDependencies.get(asset);
				if (dependencies == null) continue;
				for (String dependency : dependencies) {
					Integer count = dependencyCount.get(dependency);
					dependencyCount.put(dependency, (count == null ? 0 : count) + 1);
				}
			}
			boolean unloaded = false;
			for (String asset : names) {
				if (dependencyCount.get(asset) == 0 && isLoaded(asset)) {
					unload(asset);
					unloaded = true;
				}
			}
			// dependencies that form a cycle (none should): drop what is left
			if (!unloaded) break;
		}
		assets.clear();
		assetTypes.clear();
		assetDependencies.clear();
		loaded = 0;
		toLoad = 0;
	}

	public synchronized void dispose () {
		clear();
	}

	/** The number of references to the asset; throws GdxRuntimeException if it isn't loaded. */
	public synchronized int getReferenceCount (String fileName) {
		Class type = assetTypes.get(fileName);
		if (type == null) throw new GdxRuntimeException("Asset not loaded: " + fileName);
		return assets.get(type).get(fileName).refCount;
	}

	public synchronized void setReferenceCount (String fileName, int refCount) {
		Class type = assetTypes.get(fileName);
		if (type == null) throw new GdxRuntimeException("Asset not loaded: " + fileName);
		assets.get(type).get(fileName).refCount = refCount;
	}
}
