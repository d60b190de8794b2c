/*
 * Builds one non-looping music asset for each background track name, pairing it with its
 * configured length. Whenever a new track is requested and music is allowed, it stops the playing
 * track, starts a randomly chosen one at quarter volume, and sets the end time from the stored
 * length.
 */
package com.draviria.animaltown.sound;

import com.badlogic.gdx.audio.Music;
import com.draviria.animaltown.assets.SoundAsset;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.animaltown.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class BackgroundSoundManager extends SoundManager{
	/**
	 * Track lengths in milliseconds per asset. The end time is taken from these values, not from
	 * the audio file, so each entry must match its track's real duration.
	 */
	private Map<SoundAsset,Long> lengthMap=new HashMap<SoundAsset, Long>();

	public BackgroundSoundManager(){
		super();
		soundAssets=new SoundAsset[SoundConfig.BgSoundName.values().length];
		SoundConfig.BgSoundName[] soundNames=SoundConfig.BgSoundName.values();
		for(int i=0;i<soundNames.length;i++){
			// Each path is "sounds/" plus the lowercased constant name plus ".mp3", so every
			// BgSoundName constant needs a file with that name.
			soundAssets[i]=new SoundAsset("sounds/"+Utility.toLowerCase(soundNames[i].name())+".mp3",Music.class);
			lengthMap.put(soundAssets[i], soundNames[i].getMusicLength());
			soundAssets[i].setLooping(false);
		}
	}

	protected void playNextTrack(){
		if(canPlay()){
			int backgroundMusicIndex = randomNumber.nextInt(soundAssets.length);
			if(currentPlaying!=null)
				currentPlaying.stop();
			currentPlaying = soundAssets[backgroundMusicIndex];
			currentPlaying.play(0.25f);
			// With the single BG1 track, the end time is the current time plus 153650 ms.
			endTime=System.currentTimeMillis()+lengthMap.get(currentPlaying);
		}
	}
	protected boolean canPlay(){
		return super.canPlay() && UserGameSettings.getMusic();
	}
	protected void dispose(){
		super.dispose();
		lengthMap.clear();
	}
}
