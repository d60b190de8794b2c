/*
 * Central sound constants: playback chance per sound set, volume and voice flag per effect, track
 * lengths for background and mini-game music, ambient sound names, and pause durations. The
 * managers build asset paths from the lowercased constant names, so renaming a constant changes
 * which file is loaded.
 */
package com.draviria.animaltown.sound;

import com.draviria.animaltown.util.Utility;

public class SoundConfig {

	public static final String BACKGROUND_MUSIC_PT1="background_music_pt1";
	public static final String BACKGROUND_MUSIC_PT2="background_music_pt2";

	public static final long BACKGROUND_MUSIC_PAUSE=0;

	public static final  int VOICE_LENGTH=4000;


	/**
	 * Sound groups, each with a randomPlay value between 0.3 and 1. getName returns the lowercased
	 * constant name.
	 */
	public static enum SoundSet{


		HELPER_TAP_GARFIELD(0.5f),
		HELPER_TAP_ODIE(0.5f),
		HELPER_TAP_JON(0.5f),
		POPUP_SHOP(.35f),
		DEBRIS_CLEAR(.3f),
		BGS_EXPAND(.3f),
		CROPS_TREES_PLANT(1f),
		CROPS_TREES_WATER(.5f),
		HOUSES_TOWNBLDGS_CONSTRUCT(.5f),
		HOUSES_TOWNBLDGS_FRAME(.5f),
		HOUSES_HARVEST(.5f),
		TOWNBLDGS_HARVEST(1f),
		CROPS_HARVEST(.5f),
		TREES_HARVEST(.5f),
		TOWNBLDGS_HAPPYHARVEST(1f),
		POPUP_SPEEDUP(.5f),
		GF_ARTIST_RETREAT_HOUSE_HARVEST(1.0F),
		GF_COFFEE_CROP_HARVEST(.5f),
		GF_COFFEE_CROP_WATER(.5f),
		GF_DAIRY_BARN_BLDGS_HARVEST(1.0F),
		GF_VET_CLINIC_BLDGS_HARVEST(1.0F),
		GF_VITOS_PIZZA_BLDGS_GF_CURRY_SUSHI_TACO_TRUCK_BLDGS_HARVEST(1.0F)
		;

		public float randomPlay;
		private SoundSet(float randomPlay){
			this.randomPlay=randomPlay;
		}
		public String getName()
		{
			return  Utility.toLowerCase(name());
		}
	}

	/**
	 * Individual effects with a volume, and a flag marking voice clips. Constants built with one
	 * argument keep isVoice false.
	 */
	public static enum SoundName{

		BUTTON_TAP(1f),
		DOOBER_COLLECT(.1f),
		DOOBER_DROP(.1f),
		
		DEBRIS_CLEAR_SOUND0(1f,true),
		DEBRIS_CLEAR_SOUND1(1f,true),
		
		POPUP_WINDOW_CLOSE(0.3f),
		POPUP_WINDOW_OPEN(1f),
		
		BGS_EXPAND_SOUND0(1f,true),
		BGS_EXPAND_SOUND1(1f,true),
		BGS_EXPAND_SOUND2(1f,true),
		
		POPUP_JAM_AXE(.1f),
		POPUP_JAM_SILVER_GOLD(1f,true),
		POPUP_JAM_CHEER(1f,true),
		POPUP_QUEST_COMPLETE(.1f),
		
		CROPS_TREES_PLANT(1f),
		CROPS_TREES_WATER_SOUND0(1f,true),
		CROPS_TREES_WATER_SOUND1(1f,true),
		HOUSES_TOWNBLDGS_CONSTRUCT(1f),
		HOUSES_TOWNBLDGS_FRAME(1f),
		HOUSES_HARVEST(1f,true),
		TOWNBLDGS_HARVEST(1f),
		TOWNBLDGS_HAPPYHARVEST(1f,true),
		CROPS_HARVEST_SOUND0(1f,true),
		CROPS_HARVEST_SOUND1(1f,true),
		TREES_HARVEST(1f),
		
		POPUP_LEVELUP_HAPPINESS(.1f),
		POPUP_LEVELUP_XP(.1f),
		
		EDIT_MODE_PLACE_ITEM(.2f),
		EDIT_MODE_SELL_ITEM(1f),
		
		BUTTON_USE_CHEER(0.2f),
		LARGE_BOMB(1f),
		LIGHTNING_POWER_UP(1f),
		MATCH_FAIL(1f),
		SWAP_PIECE(1f),
		HUD(1f),
		HELPER_TAP_GARFIELD_SOUND0(1f,true),
		HELPER_TAP_GARFIELD_SOUND1(1f,true),
		HELPER_TAP_GARFIELD_SOUND2(1f,true),
		HELPER_TAP_GARFIELD_SOUND3(1f,true),
		HELPER_TAP_GARFIELD_SOUND4(1f,true),
		HELPER_TAP_JON_SOUND0(1f,true),
		HELPER_TAP_JON_SOUND1(1f,true),
		HELPER_TAP_ODIE_SOUND0(1f,true),
		HELPER_TAP_ODIE_SOUND1(1f,true),
		POPUP_DAILY_BONUS(1f,true),
		CASTLE_BELL(1f),
		POPUP_SHOP_SOUND0(1f,true),
		POPUP_SHOP_SOUND1(1f,true),
		POPUP_SHOP_SOUND2(1f,true),
		POPUP_NETWORK_ERROR(1f,true),
		POPUP_SPEEDUP_SOUND0(1f,true),
		POPUP_SPEEDUP_SOUND1(1f,true),
		POPUP_SPEEDUP_SOUND2(1f,true),
		POPUP_EVERYONE_BUSY(1f,true),
		GAME_START(1f,true),
		GF_ARTIST_RETREAT_HOUSE_HARVEST(1f,true),
		GF_COFFEE_CROP_HARVEST(1f,true),
		GF_COFFEE_CROP_WATER(1f,true),
		GF_DAIRY_BARN_BLDGS_HARVEST(1f,true),
		GF_VET_CLINIC_BLDGS_HARVEST(1f,true),
		GF_VITOS_PIZZA_BLDGS_GF_CURRY_SUSHI_TACO_TRUCK_BLDGS_HARVEST_SOUND0(1f,true),
		GF_VITOS_PIZZA_BLDGS_GF_CURRY_SUSHI_TACO_TRUCK_BLDGS_HARVEST_SOUND1(1f,true),

		NO_SOUND(1f),
		;

		/**
		 * The field initializers run before the constructor body, so the 1f default is always
		 * replaced by the constructor's value.
		 */
		public float volume=1f;
		public boolean isVoice = false;
		private SoundName(float val){
			this.volume=val;
		}

		/**
		 * Every constant in the shown list that uses this constructor passes 1f as its volume.
		 */
		private SoundName(float _volume,boolean _isVoice){
			this.volume=_volume;
			this.isVoice = _isVoice;
		}

		public String getName()
		{
			return  Utility.toLowerCase(name());
		}
	}

	/**
	 * Not final, so any code can switch this flag while the game is running.
	 */
	public static boolean CAN_USE_SOUNDPOOL=true;
	
	/**
	 * Background tracks with their lengths in milliseconds. BackgroundSoundManager uses these to
	 * schedule the next track, so a value shorter than the file cuts the track off early, and a
	 * longer value leaves silence before the next one.
	 */
	public static enum BgSoundName{
		/**
		 * 153650 ms is 2 minutes 33.65 seconds.
		 */
		BG1(153650L),
		;
		private long lengthInMillis;
		
		private BgSoundName(long lengthInMillis)
		{
			this.lengthInMillis = lengthInMillis;
		}
		
		public String getBgSoundName()
		{
			return Utility.toLowerCase(name());
		}
		
		public long getMusicLength()
		{
			return this.lengthInMillis;
		}
	}
	public static enum AmbientSoundName{

		BIRD,
		INSECTS,
		LARK

	}
	/**
	 * Mini-game tracks. MiniGameSoundManager loads the one listed here for the memory game.
	 */
	public static enum MiniGameSoundName {
		/**
		 * 32000 ms is 32 seconds.
		 */
		TREASURE_HUNT_MINI_GAME(32000L),
		;

		private long lengthInMillis;
		private MiniGameSoundName(long lengthInMillis)
		{
			this.lengthInMillis = lengthInMillis;
		}
		public String getBgSoundName()
		{
			return Utility.toLowerCase(name());
		}
		public long getMusicLength()
		{
			return this.lengthInMillis;
		}
	}

	/**
	 * Seven pause lengths in milliseconds, from 3500 to 6500 in steps of 500.
	 */
	public static final long[] AMBIENT_SOUNDS_PAUSE=new long[]{
			3500,4000,4500,5000,5500,6000,6500
	};
}
