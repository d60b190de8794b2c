package com.draviria.animaltown.db.quests;

import com.draviria.animaltown.util.Utility;

/**
 * Where a quest is in its life. The lower-case name is what the server and the saved user data
 * hold.
 */
public enum QuestStatus {
    NONINITIALIZED,
    INITIALIZED,
    PRE_ACTUAL_START,
    PRE_ACTIVATED,
    ACTIVATED,
    FORCE_ACTIVATED,
    USER_EXPIRED,
    READY_FOR_ACTUAL_EXPIRY,
    ACTUAL_EXPIRED,
    COMPLETED;

    /**
     * For example, PRE_ACTIVATED gives "pre_activated".
     */
    public String getName() {
        return Utility.toLowerCase(name());
    }

    /**
     * The status of that name, in any case. A name that matches no status throws.
     */
    public static QuestStatus getValue(String name) {
        return QuestStatus.valueOf(Utility.toUpperCase(name));
    }
}
