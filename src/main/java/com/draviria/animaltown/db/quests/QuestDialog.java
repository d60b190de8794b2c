/*
 * Holds one line of quest dialog: the text, the speaker's name and the side the speaker is shown
 * on. Building it resolves the speaker's image and its size at once, so DiffWidth.populateLookup
 * must already have run for the size lookup to find a match. The constructor turns a one- or
 * two-letter direction code into "left" or "right" and sets forcedPushOut for the codes ending in
 * E.
 */
package com.draviria.animaltown.db.quests;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QuestDialog {

	public GameAssetManager.TextureAsset announcer;

	public int announcerWidth;
	public int announcerHeight;
	public String dialogDescription;
	public String announcerName;
	public String currentAnimationDirection;
	public TextureAssetImage announcerImage;
	public boolean forcedPushOut = false;


	/**
	 * Codes other than L, R, LE and RE leave currentAnimationDirection null and forcedPushOut
	 * false. The code is matched ignoring case, so "le" acts like "LE".
	 */
	public QuestDialog(String dialogDescrition, String announcerName,
			String currentAnimationDirection) {
		this.dialogDescription = dialogDescrition;
		this.announcerName = announcerName;
		if (currentAnimationDirection.equalsIgnoreCase("L")) {
			this.currentAnimationDirection = "left";
		}
		else if (currentAnimationDirection.equalsIgnoreCase("R"))
		{
			this.currentAnimationDirection = "right";
		}
		else if (currentAnimationDirection.equalsIgnoreCase("LE")) {
			this.currentAnimationDirection = "left";
			forcedPushOut = true;
		}
		else if (currentAnimationDirection.equalsIgnoreCase("RE"))
		{
			this.currentAnimationDirection = "right";
			forcedPushOut = true;
		}
		setAnnouncer();
	}

	public GameAssetManager.TextureAsset getAnnouncerImage()
	{
		return this.announcer;
	}
	
	/**
	 * The image path comes straight from announcerName, for example name "x" gives
	 * ASSET_FOLDER_QUEST_INTRO + "/x.png", with a fixed default image when that asset can't be
	 * found. The size copies the raw enum fields, so unlike getWidth and getHeight it is not
	 * passed through Config.scale.
	 */
	public void setAnnouncer()
	{
		String imagePath = Config.ASSET_FOLDER_QUEST_INTRO + "/" + announcerName + ".png";
        String defaultImagePath = Config.ASSET_FOLDER_QUEST_INTRO + "/"
                + "jon_happy.png";
		this.announcer = GameAssetManager.TextureAsset.get(imagePath, defaultImagePath, false);
		this.announcerImage = new TextureAssetImage(announcer);

		DiffWidth d = DiffWidth.getDiffWidth(announcerName);
		this.announcerHeight = d.height;
		this.announcerWidth = d.width;
	}

	/**
	 * Maps each speaker image name to its width and height. Lookups go through a map keyed by the
	 * lower-case constant name, and that map is empty until populateLookup runs.
	 */
	public enum DiffWidth {
		JON(176, 439),
		JON_HAPPY(189, 471),
		JON_NEUTRAL(154, 473),
		JON_SAD(149, 471),
		ARLENE(178, 296),
		ARLENE_HAPPY(178, 295),
		ARLENE_NEUTRAL(170, 295),
		ARLENE_SAD(161, 282),
		GARFIELD(216, 319),
		GARFIELD_HAPPY(198, 293),
		GARFIELD_NEUTRAL(199, 308),
		GARFIELD_SAD(196, 294),
		JENKINS(300, 490),
		JENKINS_HAPPY(300, 490),
		JENKINS_NEUTRAL(170, 496),
		JENKINS_SAD(204, 466),
		LIZ(240, 450),
		LIZ_HAPPY(240, 450),
		LIZ_NEUTRAL(174, 450),
		LIZ_SAD(175, 448),
		NERMAL(214, 251),
		NERMAL_HAPPY(214, 251),
		NERMAL_NEUTRAL(206, 251),
		NERMAL_SAD(196, 253),
		ODIE(117, 306),
		ODIE_HAPPY(147, 297),
		ODIE_NEUTRAL(117, 306),
		ODIE_SAD(153, 297),
		SQUEAK(214, 202),
		SQUEAK_HAPPY(215, 202),
		SQUEAK_NEUTRAL(217, 209),
		SQUEAK_SAD(217, 194);

		private int width;
		private int height;
		private static final Map<String, DiffWidth> lookup = new HashMap<String, DiffWidth>();

		private DiffWidth(final int width, final int height) {
			this.height = height;
			this.width = width;
		}

		public static void populateLookup() {
			for (DiffWidth d : values()) {
				lookup.put(d.name().toLowerCase(Locale.ROOT), d);
			}
		}

		/**
		 * The key must match exactly, for example "odie_sad", because the map holds only
		 * lower-case names. Any miss, including every call made before populateLookup, returns
		 * JON_HAPPY.
		 */
		public static DiffWidth getDiffWidth(String s) {
			return lookup.containsKey(s) ? lookup.get(s) : DiffWidth.JON_HAPPY ;
		}

		public int getWidth() {
			return Config.scale(width);
		}

		public int getHeight() {
			return Config.scale(height);
		}

		/**
		 * After this, every lookup falls back to the default until populateLookup runs again.
		 */
		public static void disposeOnFinish() {
			lookup.clear();
		}
	}

	public static void disposeOnFinish() {
		DiffWidth.disposeOnFinish();
	}
}
