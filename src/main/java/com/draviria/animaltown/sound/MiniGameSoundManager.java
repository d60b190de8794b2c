/*
 * Keeps, per mini-game name, a small map holding that game's music assets and their lengths,
 * loaded by loadSound. startSound selects a game and resumes playback. playNextTrack, isUpdated
 * and isResumed each first point the inherited soundAssets and the local lengthMap at the selected
 * game's entry and then hand off to the inherited playback logic. stopSound pauses playback and
 * clears the selection.
 */
package com.draviria.animaltown.sound;

import com.badlogic.gdx.audio.Music;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.SoundAsset;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.animaltown.util.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MiniGameSoundManager extends SoundManager {
	private Map<SoundAsset, Long> lengthMap = null;
	private Map<String, Object> oneMiniGameSoundInfoMap = null;
	/**
	 * Keyed by the mini-game name. Each value is a map with the keys "soundAssets" (a SoundAsset
	 * array) and "lengthMap" (asset to milliseconds).
	 */
	private Map<String, Map> AllMiniGamesSoundAssetInfoMap = new HashMap<String, Map>();
	private String currentMiniGame = null;
	
	/**
	 * The memory game's sound is preloaded only while that sale feature's end time is later than
	 * the current epoch time. Otherwise no entry exists until loadSound is called.
	 */
	public MiniGameSoundManager() {
		if(SaleSystem.FeatureClass.memory_mini_game.getEndTime() > Utility.getCurrentEpochTime())
			loadSound(Config.MiniGameName.MEMORY_GAME);
	}

	public boolean isSoundPresentInMap(Config.MiniGameName gameName) {
		// True only after loadSound has stored an entry for this game's name.
		return (AllMiniGamesSoundAssetInfoMap.size() > 0 && AllMiniGamesSoundAssetInfoMap.get(gameName.getName()) != null);
	}

	public void loadSound(Config.MiniGameName gameName) {
		switch (gameName) {
			case MEMORY_GAME:
				// Replaces the inherited array, so until another game is selected, the manager
				// refers to this game's single treasure-hunt track.
				soundAssets = new SoundAsset[1];
				SoundConfig.MiniGameSoundName[] soundNames = new SoundConfig.MiniGameSoundName[] {
					SoundConfig.MiniGameSoundName.TREASURE_HUNT_MINI_GAME
				}; 
				if (soundNames != null) {
					lengthMap = new HashMap<SoundAsset, Long>();
					oneMiniGameSoundInfoMap = new HashMap<String, Object>();
					for (int i = 0; i < soundNames.length; i++) {
						soundAssets[i] = new SoundAsset("sounds/" + Utility.toLowerCase(soundNames[i].name()) + ".mp3",Music.class);
						lengthMap.put(soundAssets[i], soundNames[i].getMusicLength());
						soundAssets[i].setLooping(false);
					}
					oneMiniGameSoundInfoMap.put("soundAssets", soundAssets);
					oneMiniGameSoundInfoMap.put("lengthMap", lengthMap);
					AllMiniGamesSoundAssetInfoMap.put(gameName.getName(), (Map)oneMiniGameSoundInfoMap);
				}
			break;
			default:
				break;
		}
	}

	public boolean startSound(Config.MiniGameName gameName) {
		// Selects the game before resuming. If no entry was loaded for it, isResumed hits a null
		// lookup, clears the selection and returns false.
		this.currentMiniGame = gameName.getName();
		return isResumed();
	}

	public void stopSound() {
		if(currentMiniGame != null) {
			this.pause();
			currentMiniGame = null;
		}
	}

	@SuppressWarnings("unchecked")
	protected void playNextTrack() {
		if(canPlay() && currentMiniGame != null) {
			// Re-reads the selected game's entry on every call, because loadSound or another
			// selection may have overwritten the shared fields.
			oneMiniGameSoundInfoMap = AllMiniGamesSoundAssetInfoMap.get(this.currentMiniGame);
			lengthMap = (Map<SoundAsset, Long>) oneMiniGameSoundInfoMap.get("lengthMap");
			soundAssets = (SoundAsset[]) oneMiniGameSoundInfoMap.get("soundAssets");
			if(soundAssets != null && lengthMap != null) {
				int miniGameMusicIndex = randomNumber.nextInt(soundAssets.length);
				if(currentPlaying!=null)
					currentPlaying.stop();
				currentPlaying = soundAssets[miniGameMusicIndex];
				// Played at full volume, compared with 0.25 for background music.
				currentPlaying.play(1F);
				// For the treasure hunt track, the end time is the current time plus 32000 ms.
				endTime = System.currentTimeMillis() + lengthMap.get(currentPlaying);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	protected boolean isUpdated() {
		// Returns false and skips the update when no game is selected.
		if( currentMiniGame != null ) {
			oneMiniGameSoundInfoMap = AllMiniGamesSoundAssetInfoMap.get(this.currentMiniGame);
			lengthMap = (Map<SoundAsset, Long>) oneMiniGameSoundInfoMap.get("lengthMap");
			soundAssets = (SoundAsset[]) oneMiniGameSoundInfoMap.get("soundAssets");
			update();
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	protected boolean isResumed() {
		try{
			if( currentMiniGame != null ) {
				oneMiniGameSoundInfoMap = AllMiniGamesSoundAssetInfoMap.get(this.currentMiniGame);
				lengthMap = (Map<SoundAsset, Long>) oneMiniGameSoundInfoMap.get("lengthMap");
				soundAssets = (SoundAsset[]) oneMiniGameSoundInfoMap.get("soundAssets");
				resume();
				return true;
			}
		}catch (Exception e) {
			// Any failure, such as a missing entry for the selected name, leaves no game selected,
			// so a later stopSound does nothing.
			currentMiniGame = null;
		}
		return false;
	}
	
	protected boolean canPlay() {
		return super.canPlay() && UserGameSettings.getMusic();
	}

	@SuppressWarnings("unchecked")
	protected void dispose() {
		super.dispose();
		// Empties each game's length map and removes both keys before dropping that game's entry.
		Iterator iterator = AllMiniGamesSoundAssetInfoMap.keySet().iterator();
		while(iterator.hasNext()) {
			String eachSoundLength = (String) iterator.next();
			oneMiniGameSoundInfoMap = AllMiniGamesSoundAssetInfoMap.get(eachSoundLength);
			((Map<SoundAsset, Long>)oneMiniGameSoundInfoMap.get("lengthMap")).clear();
			oneMiniGameSoundInfoMap.remove("lengthMap");
			oneMiniGameSoundInfoMap.remove("soundAssets");
			AllMiniGamesSoundAssetInfoMap.remove(eachSoundLength);
		}
	}
}
