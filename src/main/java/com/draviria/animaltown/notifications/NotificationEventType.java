/*
 * Lists gameplay notification event categories; getName gives the lower-cased constant name, e.g.
 * ASSET_STATE gives asset_state.
 */
package com.draviria.animaltown.notifications;

import com.draviria.animaltown.util.Utility;

public enum NotificationEventType {
    CATEGORY_ACTIVITY,
    CATEGORY_STATE,
    HELPER_ACTIVITY,
    ASSET_ACTIVITY,
    ASSET_STATE,
    FEATURE;

    public String getName() {
        return Utility.toLowerCase(name());
    }
}
