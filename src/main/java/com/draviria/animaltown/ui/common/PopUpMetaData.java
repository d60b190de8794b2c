/*
 * Maps popup widget ids to a display priority and two override flags, matching a WidgetId to the
 * constant whose name is identical. Each static getter tries valueOf on the widget id's name and
 * falls back to the class defaults when no constant has that name. Constructors with fewer
 * arguments chain to the full one, filling the missing flags from the defaults.
 */
package com.draviria.animaltown.ui.common;

/*
 * Display priority and override flags per popup widget. Widgets without an
 * entry here use the default values.
 */
public enum PopUpMetaData {

	FADED_POPUP(0, false),
	/**
	 * With one argument, both canOverride and canBeOverWritten come from the defaults, so this
	 * entry gets true for each flag.
	 */
	TOP_FADED_POPUP(0),

	SELL_ITEM_POPUP(6),
	COMPLETE_BUILDING_POPUP(6, true),

	BONUS_POPUP(5, false),
	BONUS_SUMMARY_POPUP(5, false),

	NEWS_POPUP(6, false),

	SETTINGS_POPUP(3, false),
	MORE_GAMES_POPUP(3, false),
	ABOUT_KIWI_POPUP(3, false),
	TERMS_POPUP(3, false),
	SPEED_UP_POPUP(6, true),

	QUEST_TASKS_POPUP(6, false),
	QUEST_INTRO_POPUP(6, false),
	QUEST_OUTRO_POPUP(6, false),

	SKIP_QUEST_TASK_POPUP(2),
	FORCE_SKIP_QUEST_TASK_POPUP(2),
	QUEST_COMPLETE_POPUP(4, false),
	FORCE_COMPLETE_QUEST_POPUP(2),

	HAPPINESS_POPUP(5, false),
	XP_POPUP(5, false),

	INVENTORY_POPUP(3),
	SHOP_POPUP(3),
	MINE_EXPLORATION_POPUP(1, false),

	GAME_EXIT_POPUP(6),

	GUIDED_TASK_NARRATION_POPUP(7, false),

	NEW_ANIMAL_CITIZEN_POPUP(6, false),

	XPROMO_NEW_GAME_POPUP(1, false),
	XPROMO_THANKS_POPUP(1, false),
	
	TAPJOY_SALE_POPUP(1, true),
	BUNDLE_SALE_POPUP(1, true),
	
	SOCIAL_WIDGET(1, false),
	;

	// Some default values
	private static final int DEFAULT_PRIORITY = 1;
	private static final boolean DEFAULT_CAN_OVERRIDE = true;
	private static final boolean DEFAULT_CAN_BE_OVERWRITTEN = true;

	private int priority;
	private boolean canOverride;
	private boolean CanBeOverWritten;

	private PopUpMetaData(int _priority, boolean canOverride, boolean canBeOverWritten) {
		this.priority = _priority;
		this.canOverride = canOverride;
		this.CanBeOverWritten = canBeOverWritten;
	}

	private PopUpMetaData(int _priority, boolean canOverride) {
		// Only the third flag is defaulted here, so FADED_POPUP(0, false) ends with canOverride
		// false and canBeOverWritten true.
		this(_priority, canOverride, DEFAULT_CAN_BE_OVERWRITTEN);
	}

	private PopUpMetaData(int _priority) {
		this(_priority, DEFAULT_CAN_OVERRIDE);
	}

	public static int getPriority(WidgetId widgetId) {
		int priority = DEFAULT_PRIORITY;
		try {
			// valueOf throws IllegalArgumentException when no constant has this name, and the
			// catch below turns that into the default. A null widgetId throws NullPointerException
			// instead, which is not caught.
			PopUpMetaData metaData = valueOf(widgetId.name());
			priority = metaData.priority;
		} catch (IllegalArgumentException ex) {
			// ignore as it was not found
		}
		return priority;
	}

	public static boolean getCanOverride(WidgetId widgetId) {
		boolean canOverride = DEFAULT_CAN_OVERRIDE;
		try {
			PopUpMetaData metaData = valueOf(widgetId.name());
			// Same lookup as getPriority; a widget with no constant here is allowed to override.
			canOverride = metaData.canOverride;
		} catch (IllegalArgumentException ex) {
			// ignore as it was not found
		}
		return canOverride;
	}

	public static boolean getCanBeOverWritten(WidgetId widgetId) {
		boolean canBeOverWritten = DEFAULT_CAN_BE_OVERWRITTEN;
		try {
			PopUpMetaData metaData = valueOf(widgetId.name());
			// Reads the differently capitalised field; widgets with no constant here can be
			// overwritten.
			canBeOverWritten = metaData.CanBeOverWritten;
		} catch (IllegalArgumentException ex) {
			// ignore as it was not found
		}
		return canBeOverWritten;
	}

}
