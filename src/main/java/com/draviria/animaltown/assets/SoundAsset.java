/*
 * Sound effects and music loaded through one shared asset manager. Each instance queues its file
 * when constructed; play and stop fetch the loaded Sound or Music lazily, and play only advances
 * loading while the file is not ready yet. A static error listener records files that fail to load
 * so they are not fetched again, until disposeOnFinish clears that record and the manager. When
 * SoundConfig.CAN_USE_SOUNDPOOL is false, files requested as Sound are loaded and played as Music
 * instead.
 */
package com.draviria.animaltown.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.draviria.animaltown.sound.SoundConfig;

import java.util.HashSet;
import java.util.Set;

public class SoundAsset {
	/**
	 * Shared by all instances; the static block below installs the error listener on it.
	 */
	private static GameAssetManager soundAssetManager = new GameAssetManager();
	/**
	 * File names that failed to load, added by the error listener and checked before each fetch.
	 */
	private static Set<String> failedAssets = new HashSet<String>();
	private String fileName;
	private Sound sound = null;
	private Music music = null;
	private Class soundClass = Sound.class;
	private boolean looping = false;

	static {
		soundAssetManager.setErrorListener(new SoundAssetLoadListener(null));
	}

	public SoundAsset(String fileName, Class soundClass) {
		this.fileName = fileName;
		this.soundClass = soundClass;
		load();
	}

	public SoundAsset(String fileName) {
		this(fileName, Sound.class);
	}

	private boolean hasFailed() {
		return failedAssets.contains(fileName);
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	private Class getSoundClass() {
		// E.g. with the sound pool unavailable a Sound.class request becomes Music.class, while a
		// Music.class request stays Music.
		return soundClass == Sound.class ? (SoundConfig.CAN_USE_SOUNDPOOL ? Sound.class : Music.class) : soundClass;
	}

	private boolean isLoaded() {
		return soundAssetManager.isLoaded(fileName, getSoundClass());
	}

	public void load() {
		soundAssetManager.load(fileName, getSoundClass());
	}


	public static boolean isAllLoaded() {
		// Advances loading by one step and returns true once every queued asset has finished.
		return soundAssetManager.update();
	}


	@Override
	public String toString() {
		return fileName + " : " + super.toString();
	}

	public void play(float volume) {
		try {
			// A play call that arrives before loading ends makes no sound; it only advances
			// loading.
			if(isLoaded()) {
				if(getSound() != null) {
					getSound().play(volume);
				} else if(getMusic() != null && !getMusic().isPlaying()) {
					getMusic().play();
				}
			} else {
				soundAssetManager.update();
			}
		}catch(Exception ex) {
			Gdx.app.error(getClass().getSimpleName(), "Unable to play : " + this, ex);
		}
	}

	public void stop() {
		try {
			if(getSound() != null) {
				getSound().stop();
			} else if(getMusic() != null && getMusic().isPlaying()) {
				getMusic().stop();
			}
		} catch (Exception ex) {
			Gdx.app.error(getClass().getSimpleName(), "Unable to stop : " + this, ex);
		}
	}

	private Sound getSound() {
		// Fetched at most once; a failed file or one loaded as Music leaves this null, so play and
		// stop skip the Sound path.
		if(sound == null && getSoundClass() == Sound.class && !hasFailed()) {
			try {
				sound = soundAssetManager.get(fileName, Sound.class);
			} catch (GdxRuntimeException ex) {
				Gdx.app.error(getClass().getSimpleName(), "Unable to load : " + this, ex);				
			}
		}
		return sound;
	}

	private Music getMusic() {
		if(music == null && getSoundClass() == Music.class && !hasFailed()) {
			try {
				music = soundAssetManager.get(fileName, Music.class);
				if(music != null) {
					// Looping is applied only when the music is first fetched, so a later
					// setLooping does not change a Music already fetched.
					music.setLooping(looping);	
				}
			} catch (GdxRuntimeException ex) {
				Gdx.app.error(getClass().getSimpleName(), "Unable to load : " + this, ex);
			}
		}
		return music;
	}

	public void dispose() {
		try {
			// A failure to unload is logged rather than thrown.
			soundAssetManager.unload(fileName);
		} catch (GdxRuntimeException ex) {
			Gdx.app.error(getClass().getSimpleName(), "Unable to dispose : " + this, ex);
		}
	}

	public static GameAssetManager getAssetManager() {
		return soundAssetManager;
	}

	public static void disposeOnFinish() {
		// Clearing the failures lets a file be tried again after the manager is cleared.
		if(failedAssets != null) {
			failedAssets.clear();
		}
		if(soundAssetManager != null) {
			soundAssetManager.clear();
		}
	}

	private static class SoundAssetLoadListener implements AssetLoaderParameters.LoadedCallback, AssetErrorListener {

		private String fileName;

		private SoundAssetLoadListener(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
		}

		@Override
		public void error(String fileName, Class type, Throwable throwable) {
			Gdx.app.error(getClass().getSimpleName(), "Unable to load asset : " + fileName + " of type " + type, throwable);
			// Recording the name stops getSound and getMusic from asking the manager for this file
			// again.
			failedAssets.add(fileName);
		}

	}
}
