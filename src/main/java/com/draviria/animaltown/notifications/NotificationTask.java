package com.draviria.animaltown.notifications;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * Turns the start of an asset's activity into a local notification for when it completes, and
 * cancels it again. The texts come from the notification tables: the asset's own text first, then
 * its category's. Each user asset has one notification key, so a later schedule replaces an
 * earlier one.
 */
public class NotificationTask {

    /**
     * state is the state whose activity starts; duration is in milliseconds.
     */
    public static void notifyAction(NotificationEventType notificationEventType, AssetState state, long duration, int uniqueKey) {
        String notificationString = getNotificationString(notificationEventType, state);
        if (notificationString != null && KiwiGame.atNotificationManager != null) {
            KiwiGame.atNotificationManager.scheduleGamePlayNotification(notificationString, notificationEventType,
                    state.getAsset().id, (int) (duration / 1000), uniqueKey);
        }
    }

    public static void cancel(NotificationEventType notificationEventType, AssetState state, int uniqueKey) {
        cancel(uniqueKey);
    }

    public static void cancel(int uniqueKey) {
        if (KiwiGame.atNotificationManager != null) {
            KiwiGame.atNotificationManager.cancelNotification(uniqueKey);
        }
    }

    /**
     * ASSET_ACTIVITY looks up the activity of the state, ASSET_STATE the state that follows it.
     * Null when there is no text, or no activity or next state.
     */
    private static String getNotificationString(NotificationEventType notificationEventType, AssetState state) {
        Asset asset = state.getAsset();
        switch (notificationEventType) {
            case ASSET_ACTIVITY:
                Activity activity = state.getActivity();
                if (activity == null) {
                    return null;
                }
                AssetActivityNotification assetActivityNotification = AssetHelper.getAssetActivityNotification(asset.id, activity.id);
                if (assetActivityNotification != null) {
                    return assetActivityNotification.notificationString;
                }
                CategoryActivityNotification categoryActivityNotification = AssetHelper.getCategoryActivityNotification(asset.getAssetCategory().id, activity.id);
                return categoryActivityNotification != null ? categoryActivityNotification.notificationString : null;
            case ASSET_STATE:
                AssetState nextState = state.getNextAssetState();
                if (nextState == null) {
                    return null;
                }
                AssetStateNotification assetStateNotification = AssetHelper.getAssetStateNotification(nextState.id);
                if (assetStateNotification != null) {
                    return assetStateNotification.notificationString;
                }
                CategoryStateNotification categoryStateNotification = AssetHelper.getCategoryStateNotification(asset.getAssetCategory().id, nextState.name);
                return categoryStateNotification != null ? categoryStateNotification.notificationString : null;
            default:
                return null;
        }
    }
}
