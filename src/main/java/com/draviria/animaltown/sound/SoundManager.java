/*
 * Plays the game's sound effects and coordinates the background and mini-game sound managers.
 * Static state holds one asset per sound name, loaded by initialize, plus a cache of the sound
 * names in each set that is built on first use; the static play, stop and resolve helpers look
 * sounds up there. Subclass instances play tracks in sequence: resume and pause flip the
 * whetherPlay flag, and update asks playNextTrack for a new track once endTime has passed. The
 * static resumeAll, pauseAll, updateAll and disposeAll act on the two managers that initialize
 * creates, and a resumed mini-game keeps background sound paused.
 */
package com.draviria.animaltown.sound;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.SoundAsset;
import com.draviria.animaltown.ui.Shop;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.popups.ConnectionErrorPopup;
import com.draviria.animaltown.ui.popups.DailyBonusPopUp;
import com.draviria.animaltown.ui.popups.EveryonebusyPopup;
import com.draviria.animaltown.ui.popups.FUEOutroPopUp;
import com.draviria.animaltown.ui.popups.HappinessPopUp;
import com.draviria.animaltown.ui.popups.NewAnimalHelperPopup;
import com.draviria.animaltown.ui.popups.NotEnoughHappinessPopup;
import com.draviria.animaltown.ui.popups.SpeedUpPopup;
import com.draviria.animaltown.ui.popups.XpPopUp;
import com.draviria.animaltown.ui.quest.QuestComplete;
import com.draviria.animaltown.ui.quest.QuestTaskListUI;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.animaltown.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class SoundManager {

    /**
     * One asset per sound name except NO_SOUND, each loaded from sounds/<name>.mp3 by initialize.
     * The map is empty until then and is cleared again by disposeAll, so static play and stop
     * calls outside that window find nothing.
     */
    public static Map<SoundConfig.SoundName, SoundAsset> soundsMap = new HashMap<SoundConfig.SoundName, SoundAsset>();
    /**
     * Lists the sound names in each set. playSoundFromSet builds each list on first use. It holds
     * only enum names, and disposeAll does not clear it.
     */
    public static Map<SoundConfig.SoundSet, List<SoundConfig.SoundName>> soundSetsMap = new HashMap<SoundConfig.SoundSet, List<SoundConfig.SoundName>>();
    private static Random randomGenerator = new Random();

    /**
     * Time of the last voice sound on the server clock; play uses it to keep voice sounds at least
     * 4000 ms apart.
     */
    private static long lastVoicePlayedTime = 0;

    /**
     * Time in epoch milliseconds after which update starts the next track. It starts at 0, so the
     * first update after construction plays a track at once if playing is allowed.
     */
    protected long endTime;
    protected SoundAsset currentPlaying = null;
    /**
     * Playback gate read by canPlay. The constructor and resume set it; pause and dispose clear
     * it.
     */
    protected boolean whetherPlay = false;
    protected SoundAsset[] soundAssets = null;
    protected Random randomNumber = new Random();

    private static BackgroundSoundManager bgSoundManager;
    private static MiniGameSoundManager miniGameSoundManager;

    private static void addSoundEffectAssets() {
    	for(SoundConfig.SoundName name : SoundConfig.SoundName.values()) {
    		// NO_SOUND gets no asset, and play(SoundName) filters it out before any lookup.
    		if (name != SoundConfig.SoundName.NO_SOUND) {
    			soundsMap.put(name, new SoundAsset("sounds/"+name.getName() + ".mp3"));
    		}
    	}
    }
    
    /*WARNING:This is a compute intensive function.call it only than when required.
     * Tries to resolve and return soundConfig from the list of param keywords.match is true if all keywords are present in soundname.lower()
     */
    public static SoundConfig.SoundName resolveSound(String... args) {
    	// This walks the keys of a HashMap, so when several names match, which one is returned
    	// does not follow declaration order. With no args the first key seen is returned, and null
    	// comes back if the map is empty, as it is before initialize.
    	Iterator<SoundConfig.SoundName> iterator = soundsMap.keySet().iterator();
    	SoundConfig.SoundName soundName = null;
    	while (iterator.hasNext()) {
    		soundName = iterator.next();
    		// Matching uses the lowercased enum constant name, not getName.
    		String name = Utility.toLowerCase(soundName.name());
    		int matches = 0;
    		// Counts keywords from the left and stops at the first one missing from the name. For
    		// example, args popup and shop against a name lowercased to popup_shop_a reach 2,
    		// which equals args.length, so the name matches.
    		while (matches < args.length && name.contains(Utility.toLowerCase(args[matches]))) {
    			matches++;
    		}
    		if (matches == args.length) {
    			/*matched*/
    			return soundName;
    		}
    	}
    	return null;
    }
    
    /*WARNING:This is a compute intensive function.call it only than when required.
     * Tries to resolve and return soundSet from the list of param keywords.match is true if all lowercased keywords are present in the sound set name
     */
    public static SoundConfig.SoundSet resolveSoundSet(String... args) {
    	// Sets are checked in enum declaration order, so the first declared match wins; with no
    	// args the first set is returned.
    	SoundConfig.SoundSet[] allSoundSets = SoundConfig.SoundSet.values();
    	for (SoundConfig.SoundSet soundSet : allSoundSets) {
    		// Unlike resolveSound, getName is compared as it is while only the keywords are
    		// lowercased, so a keyword can match only lowercase text in the name.
    		String name = soundSet.getName();
    		int matches = 0;
    		while (matches < args.length && name.contains(Utility.toLowerCase(args[matches]))) {
    			matches++;
    		}
    		if (matches == args.length) {
    			/*matched*/
    			return soundSet;
    		}
    	}
    	return null;
    }
    
    /**
     * Must run before the static helpers can do anything: until then both managers are null and
     * soundsMap is empty. Running it again replaces both managers.
     */
    public static void initialize() {
    	bgSoundManager = new BackgroundSoundManager();
    	miniGameSoundManager = new MiniGameSoundManager();
        addSoundEffectAssets();
    }

    /**
     * Loads a mini-game's sound only once; does nothing if initialize has not run.
     */
    public static void loadMiniGameSoundIfNotLoaded(Config.MiniGameName miniGameName) {
        if (miniGameSoundManager != null && !miniGameSoundManager.isSoundPresentInMap(miniGameName)) {
            miniGameSoundManager.loadSound(miniGameName);
        }
    }

    /**
     * Background and ambient sound are paused only when startSound reports success, so a failed
     * start leaves the town audio playing.
     */
    public static void resumeMiniGameSound(Config.MiniGameName miniGameName, boolean shouldPauseBackgroundSound, boolean shouldPauseAmbientSound) {
        if (miniGameSoundManager != null && miniGameSoundManager.startSound(miniGameName)) {
            if (shouldPauseBackgroundSound) {
                pauseBackgroundSound();
            }
            if (shouldPauseAmbientSound) {
                pauseAmbientSounds();
            }
        }
    }

    /**
     * Stops the mini-game sound, then resumes background and ambient sound as asked. The resumes
     * happen even when no mini-game manager exists.
     */
    public static void pauseMiniGameSound(Config.MiniGameName miniGameName, boolean shouldResumeBackgroundSound, boolean shouldResumeAmbientSound) {
        if (miniGameSoundManager != null) {
            miniGameSoundManager.stopSound();
        }
        if (shouldResumeBackgroundSound) {
            resumeBackgroundSound();
        }
        if (shouldResumeAmbientSound) {
            resumeAmbientSounds();
        }
    }

    /**
     * Pauses the mini-game sound rather than stopping it. pauseAll calls this with both flags
     * false, so nothing is resumed.
     */
    private static void pauseMiniGameSound(boolean shouldResumeBackgroundSound, boolean shouldResumeAmbientSounds) {
        if (miniGameSoundManager != null) {
            miniGameSoundManager.pause();
        }
        if (shouldResumeBackgroundSound) {
            resumeBackgroundSound();
        }
        if (shouldResumeAmbientSounds) {
            resumeAmbientSounds();
        }
    }

    public static boolean isAllLoaded() {
    	return SoundAsset.isAllLoaded();
    }

    public static void resumeBackgroundSound() {
        if (bgSoundManager != null) {
            bgSoundManager.resume();
        }
    }

    public static void pauseBackgroundSound() {
        if (bgSoundManager != null) {
            bgSoundManager.pause();
        }
    }

    public static void resumeAmbientSounds() {

    }

    public static void pauseAmbientSounds() {

    }

    /**
     * Does nothing when KiwiGame.shouldPlaySound is false. Otherwise a resumed mini-game keeps
     * background and ambient sound paused; they are resumed only when no mini-game is resumed.
     */
    public static void resumeAll() {
        if (KiwiGame.shouldPlaySound()) {
            if (miniGameSoundManager != null && miniGameSoundManager.isResumed()) {
                pauseBackgroundSound();
                pauseAmbientSounds();
            } else {
                resumeBackgroundSound();
                resumeAmbientSounds();
            }
        }
    }

    public static void pauseAll() {
        pauseMiniGameSound(false, false);
        pauseBackgroundSound();
        pauseAmbientSounds();
    }

    public static void updateAll() {
    	//check if any minigame sounds are playing and update them, otherwise update background sounds
        if (miniGameSoundManager == null || !miniGameSoundManager.isUpdated()) {
            // A null bgSoundManager, as before initialize or after disposeAll, skips the update.
            if (bgSoundManager != null)
        	    bgSoundManager.update();
        }
    }

    /**
     * Each manager is disposed before its reference is dropped. Afterwards the static helpers find
     * no managers and no sound assets until initialize runs again.
     */
    public static void disposeAll() {
        if (bgSoundManager != null) {
            bgSoundManager.dispose();
        }
        if (miniGameSoundManager != null) {
        	miniGameSoundManager.dispose();
        }
        SoundAsset.disposeOnFinish();
        bgSoundManager = null;
        miniGameSoundManager = null;
        if (soundsMap != null)
        	soundsMap.clear();
    }

    /**
     * Subclass instances start with playing allowed, but nothing plays until resume or update is
     * called.
     */
    protected SoundManager() {
        whetherPlay = true;
    }

    protected boolean canPlay() {
        return whetherPlay;
    }

    private void start() {
        if (canPlay()) {
            playNextTrack();
        }
    }

    /**
     * Called on each manager from updateAll. Once the current time passes endTime, playNextTrack
     * is asked for the next track; while paused, nothing happens.
     */
    public void update() {
        if ((System.currentTimeMillis() > endTime) && canPlay()) {
            playNextTrack();
        }
    }

    private void stop() {
        if (currentPlaying != null) {
            currentPlaying.stop();
        }
    }

    /**
     * Resume starts the next track at once rather than continuing the current one.
     */
    public void resume() {
        whetherPlay = true;
        start();
    }

    /**
     * The flag is cleared first so that update cannot start a new track after the current one is
     * stopped.
     */
    public void pause() {
        whetherPlay = false;
        stop();
    }

    /**
     * Turns playback off and drops the random source and the asset array. It does not stop
     * currentPlaying.
     */
    protected void dispose() {
        whetherPlay = false;
        randomNumber = null;
        soundAssets = null;
    }

    protected abstract void playNextTrack();

    /**
     * Picks a sound by popup type, and the first instanceof that matches wins. A popup not listed
     * here, or a null one, plays nothing. Shop and speed-up popups draw a random sound from their
     * set.
     */
    public static void play(PopUp popUp) {
        if (popUp instanceof HappinessPopUp) {
            play(SoundConfig.SoundName.POPUP_LEVELUP_HAPPINESS);
        } else if (popUp instanceof XpPopUp || popUp instanceof FUEOutroPopUp || popUp instanceof NewAnimalHelperPopup) {
            play(SoundConfig.SoundName.POPUP_LEVELUP_XP);
        } else if (popUp instanceof QuestComplete) {
            play(SoundConfig.SoundName.POPUP_QUEST_COMPLETE);
        } else if (popUp instanceof DailyBonusPopUp) {
            play(SoundConfig.SoundName.POPUP_DAILY_BONUS);
        } else if (popUp instanceof Shop) {
            playSoundFromSet(SoundConfig.SoundSet.POPUP_SHOP);
        } else if (popUp instanceof ConnectionErrorPopup) {
            play(SoundConfig.SoundName.POPUP_NETWORK_ERROR);
        } else if (popUp instanceof SpeedUpPopup) {
            playSoundFromSet(SoundConfig.SoundSet.POPUP_SPEEDUP);
        } else if (popUp instanceof EveryonebusyPopup) {
            play(SoundConfig.SoundName.POPUP_EVERYONE_BUSY);
        } else if (popUp instanceof QuestTaskListUI || popUp instanceof NotEnoughHappinessPopup) {
            play(SoundConfig.SoundName.POPUP_WINDOW_OPEN);
        }
    }

    public static void playSoundFromSet(SoundConfig.SoundSet soundSet){
        if (soundSet != null) {
        	// nextFloat lies in [0,1), so a randomPlay of 0.3 lets about 30% of calls through and
        	// a value of 1 or more lets every call through. For example, a roll of 0.45 against
        	// 0.3 returns silently.
        	float random = randomGenerator.nextFloat();
        	//only play sounds according to probability of sound set
			if(random > soundSet.randomPlay){
				return;
			}
			List<SoundConfig.SoundName> soundList;
			// The first call for a set collects every sound name whose getName starts with the
			// set's getName and caches the list, even if it is empty; later calls reuse the cached
			// list.
			if(!soundSetsMap.containsKey(soundSet)){
				soundList = new ArrayList<SoundConfig.SoundName>();
				for(SoundConfig.SoundName soundName : SoundConfig.SoundName.values()){
					if(soundName.getName().startsWith(soundSet.getName())){
						soundList.add(soundName);
					}
				}
				soundSetsMap.put(soundSet, soundList);
			}else{
				soundList = soundSetsMap.get(soundSet);
			}
			// An empty set plays nothing; otherwise each member of the set is equally likely.
			if (!soundList.isEmpty()) {
				SoundConfig.SoundName soundName = soundList.get(randomGenerator.nextInt(soundList.size()));
				play(soundName);
			}
        }
    }

    /**
     * Null and NO_SOUND are dropped here. Callers of the three-argument overload must pass a
     * non-null name themselves.
     */
    public static void play(SoundConfig.SoundName soundName) {
        if(soundName != null && soundName != SoundConfig.SoundName.NO_SOUND)
            play(soundName, false);
    }

    private static  void play(SoundConfig.SoundName soundName,
                              boolean playOnlyThis) {
        play(soundName, playOnlyThis, false);
    }

    public static  void play(SoundConfig.SoundName soundName,
                             boolean playOnlyThis, boolean isLoop) {
        // Follows the user's sound setting: when it is off, nothing plays and the voice timestamp
        // is left unchanged.
        if (UserGameSettings.getSound()){
        	if(soundName.isVoice){
        		// voice sounds are throttled to one every 4 seconds
        		long timeNow = Utility.getCurrentEpochTimeMillisOnServer();
        		// Example: with the last voice at 7000 and now at 10000, 10000 < 11000, so the
        		// call returns. At 11000 or later the sound plays and the 4-second window starts
        		// again.
        		if(timeNow < lastVoicePlayedTime + 4000L)
        			return;

                // The timestamp is stored before the asset lookup, so a voice sound with no loaded
                // asset still blocks other voice sounds for 4 seconds.
                lastVoicePlayedTime = timeNow;
        	}
            SoundAsset soundAsset = soundsMap.get(soundName);
            if(soundAsset != null) {
                // Plays at the volume set for that name. Looping is only ever switched on here,
                // never off.
                soundAsset.play(soundName.volume);
                if(isLoop)
                    soundAsset.setLooping(isLoop);
            }
        }
    }

    /**
     * Plays any asset at full volume. The sound setting still applies, but the voice throttle does
     * not.
     */
    public static  void play(SoundAsset soundAsset) {
        if (UserGameSettings.getSound()) {
        	if(soundAsset != null){
        		soundAsset.play(1.0f);
        	}
        }
    }

    /**
     * Stops the asset whose sound name's getName equals eventName.
     */
    public static  void stop(String eventName) {
        stop(eventName, true);
    }

    public static  void stop(SoundAsset soundAsset) {
        if (soundAsset != null) {
            soundAsset.stop();
        }
    }

    /**
     * Stops the named sound even when the sound setting is off; names with no asset are ignored.
     */
    public static  void stop(SoundConfig.SoundName soundName) {
    	SoundAsset soundAsset = soundsMap.get(soundName);
    	if(soundAsset != null){
    		soundAsset.stop();
    	}
    }

    public static  void stop(String eventName, boolean isStartCanPlayAll) {
        SoundAsset sound = null;
        // Compares getName to eventName for every entry; if none matches, nothing is stopped.
        for (Map.Entry<SoundConfig.SoundName, SoundAsset> entry : soundsMap.entrySet()) {
            if (entry.getKey().getName().equals(eventName)) {
                sound = entry.getValue();
            }
        }
        if(sound != null){
            sound.stop();
        }
    }

    /**
     * Returns true once a set is resolved, even when the probability roll or an empty set means
     * nothing actually plays.
     */
    public static boolean resolveAndPlaySoundFromSet(String... keywords) {
        boolean isPlayed = false;
        SoundConfig.SoundSet soundSet = resolveSoundSet(keywords);
        if(soundSet != null){
			playSoundFromSet(soundSet);
			isPlayed = true;
		}
        return isPlayed;
    }

    /**
     * Keywords that resolve to nothing give null, which play ignores.
     */
    public static void resolveAndPlaySound(String... keywords) {

        SoundConfig.SoundName soundName = resolveSound(keywords);
        play(soundName);
    }


}
