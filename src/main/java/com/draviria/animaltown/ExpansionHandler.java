/*
 * Decides which asset appears when the player expands a tile or explores an exploration asset.
 * Each target key (EXPANSION_KEY for tile expansion, or an explored asset's id) has its own queue
 * of prioritized asset states, a state-to-entry lookup map, a counter and last-asset index
 * persisted in user preferences, and a max-range probability model. afterExpansion and
 * afterExploration advance the counter. They then try the head of that key's queue once enough
 * expansions have passed, and otherwise fall back to a randomly drawn epic debris asset when the
 * model allows. prioritize adds entries, deprioritize shrinks their quantity until they are
 * removed, and disposeOnFinish clears the static state.
 */
package com.draviria.animaltown;

import com.draviria.animaltown.actors.DraggableActor;
import com.draviria.animaltown.actors.ExplorationActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.guidedtask.GuidedTaskGroup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.animaltown.util.MaxRangeProbabilityModel;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class ExpansionHandler {
    /**
     * Used both as the map key for tile expansion and as the preference prefix, giving stored keys
     * such as "expansion_expansionCount".
     */
    public static String EXPANSION_KEY = "expansion";

    /**
     * Built lazily in getNextExpansionAsset from autoGenerationProbability; it is null until then
     * and again after disposeOnFinish.
     */
    private static DistributedProbabilityModel distributedModel;
    /**
     * One model per target key; the expansion key's model is built from modelParams, while
     * exploration keys use the no-argument constructor.
     */
    private static Map<String, MaxRangeProbabilityModel> assetMaxRangeProbabilityModelMap = new HashMap<String,
            MaxRangeProbabilityModel>();

    /**
     * Entries are served in insertion order because each queue is a LinkedList, and only the head
     * is ever consulted when choosing an asset.
     */
    private static Map<String, Queue<ExpansionData>> expansionAssetPriorityQueueMap = new HashMap<String, Queue<ExpansionData>>();
    /**
     * Mirrors the queued entries by state, so prioritize can reject duplicates and deprioritize
     * can find the entry; decrement removes an entry from both structures together.
     */
    private static Map<String, Map<AssetState, ExpansionData>> assetStateExpansionDataMapMap = new HashMap<String,
            Map<AssetState, ExpansionData>>();

    /**
     * Cached list of epic debris assets supported at the current location, index-aligned with
     * autoGenerationProbability; it is rebuilt whenever it is null or empty.
     */
    private static List<Asset> expansionAssets;
    public static List<Float> autoGenerationProbability;
    private static int[] modelParams;

    private static final String CURRENT_EXPANSION_INDEX = "expansionCount";
    private static final String LAST_ASSET_EXPANSION_INDEX = "lastAssetExpansionIndex";

    /**
     * Set when the fallback debris asset is chosen so that the last-asset index is not advanced;
     * it is cleared by the next successful placement. The flag is shared by all keys.
     */
    private static boolean epicDepriDiscovered = false;

    /**
     * Lowers the remaining quantity of a queued expansion entry. The inner map is created first so
     * the lookup cannot hit a null map, and an unqueued state is a no-op. Example: quantity 3,
     * deprioritize 2 leaves 1; a further 1 reaches 0 and removes the entry.
     */
    public static synchronized void deprioritize(AssetState assetState, int quantity) {
        if (!assetStateExpansionDataMapMap.containsKey(EXPANSION_KEY)) {
            assetStateExpansionDataMapMap.put(EXPANSION_KEY, new HashMap<AssetState, ExpansionData>());
        }

        ExpansionData eData = assetStateExpansionDataMapMap.get(EXPANSION_KEY).get(assetState);
        if (eData != null) {
            eData.decrement(quantity);
        }
    }

    /**
     * Same as the expansion variant, but acts on the entries queued under the explored asset's id.
     */
    public static synchronized void deprioritize(Asset targetAsset, AssetState assetState, int quantity) {
        if (!assetStateExpansionDataMapMap.containsKey(targetAsset.id)) {
            assetStateExpansionDataMapMap.put(targetAsset.id, new HashMap<AssetState, ExpansionData>());
        }

        ExpansionData eData = assetStateExpansionDataMapMap.get(targetAsset.id).get(assetState);
        if (eData != null) {
            eData.decrement(quantity);
        }
    }

    /**
     * Queues a state for tile expansion unless it is already mapped or quantity is not positive.
     * expansionIndex is the number of expansions that must pass since the last asset before this
     * state is placed.
     */
    public static synchronized void prioritize(AssetState assetState, int quantity, int expansionIndex) {
        if (!assetStateExpansionDataMapMap.containsKey(EXPANSION_KEY)) {
            assetStateExpansionDataMapMap.put(EXPANSION_KEY, new HashMap<AssetState, ExpansionData>());
        }

        Map<AssetState, ExpansionData> assetStateExpansionDataMap = assetStateExpansionDataMapMap.get(EXPANSION_KEY);
        if (!assetStateExpansionDataMap.containsKey(assetState) && quantity > 0) {
            if (!expansionAssetPriorityQueueMap.containsKey(EXPANSION_KEY)) {
                expansionAssetPriorityQueueMap.put(EXPANSION_KEY, new LinkedList<ExpansionData>());
            }

            Queue<ExpansionData> expansionAssetPriorityQueue = expansionAssetPriorityQueueMap.get(EXPANSION_KEY);
            boolean contains = false;
            // Second duplicate check against the queue itself, compared by state identity, so a
            // queued state is never added twice even if the map lacks it.
            for (ExpansionData data : expansionAssetPriorityQueue) {
                if (data.assetState == assetState) {
                    contains = true;
                    break;
                }
            }

            if (!contains) {
                ExpansionData eData = new ExpansionData();
                eData.assetState = assetState;
                eData.quantity = quantity;
                eData.expansionIndex = expansionIndex;
                eData.targetAssetId = EXPANSION_KEY;
                expansionAssetPriorityQueue.add(eData);
                assetStateExpansionDataMap.put(assetState, eData);
            }
        }
    }

    /**
     * Same as the expansion variant, but the entry is stored under the target asset's id, which
     * afterExploration later reads.
     */
    public static synchronized void prioritize(Asset targetAsset, AssetState assetState, int quantity, int expansionIndex) {
        if (!assetStateExpansionDataMapMap.containsKey(targetAsset.id)) {
            assetStateExpansionDataMapMap.put(targetAsset.id, new HashMap<AssetState, ExpansionData>());
        }

        Map<AssetState, ExpansionData> assetStateExpansionDataMap = assetStateExpansionDataMapMap.get(targetAsset.id);
        if (!assetStateExpansionDataMap.containsKey(assetState) && quantity > 0) {
            if (!expansionAssetPriorityQueueMap.containsKey(targetAsset.id)) {
                expansionAssetPriorityQueueMap.put(targetAsset.id, new LinkedList<ExpansionData>());
            }

            Queue<ExpansionData> expansionAssetPriorityQueue = expansionAssetPriorityQueueMap.get(targetAsset.id);
            boolean contains = false;
            for (ExpansionData data : expansionAssetPriorityQueue) {
                if (data.assetState == assetState) {
                    contains = true;
                    break;
                }
            }

            if (!contains) {
                ExpansionData eData = new ExpansionData();
                eData.assetState = assetState;
                eData.quantity = quantity;
                eData.expansionIndex = expansionIndex;
                eData.targetAssetId = targetAsset.id;
                expansionAssetPriorityQueue.add(eData);
                assetStateExpansionDataMap.put(assetState, eData);
            }
        }
    }

    /**
     * When nothing is stored yet, 0 is written so later reads find a value; a non-numeric stored
     * value makes parseInt throw.
     */
    private static int getLastAssetExpansionIndex(String prefix) {
        int lastIndex = 0;
        String lastAssetExpansionIndex = User.getPreference(prefix+"_"+LAST_ASSET_EXPANSION_INDEX);
        if (lastAssetExpansionIndex == null) {
            setLastAssetExpansionIndex(0, prefix);
        } else {
            lastIndex = Integer.parseInt(lastAssetExpansionIndex);
        }
        return lastIndex;
    }

    private static void setLastAssetExpansionIndex(int lastAssetExpansionIndex, String prefix) {
        User.setPreference(prefix+"_" + LAST_ASSET_EXPANSION_INDEX, lastAssetExpansionIndex);
    }

    /**
     * A missing preference counts as zero expansions.
     */
    public static int getCurrentExpansionIndex(String prefix) {
        String currentExpansionIndex = User.getPreference(prefix+"_"+CURRENT_EXPANSION_INDEX);
        return currentExpansionIndex == null ? 0 : Integer.parseInt(currentExpansionIndex);
    }

    /**
     * Read, add one, write back, and return the new value; for example, stored 4 becomes 5 and 5
     * is returned.
     */
    private static int incrementCurrentExpansionIndex(String prefix) {
        int currentExpansionIndex = getCurrentExpansionIndex(prefix);
        User.setPreference(prefix+"_" + CURRENT_EXPANSION_INDEX, currentExpansionIndex + 1);
        return currentExpansionIndex + 1;
    }

    /**
     * Returns true only when some actor was placed on tileActor; the counter is advanced even when
     * nothing is placed.
     */
    public static synchronized boolean  afterExpansion(TileActor tileActor) {
        int currentExpansionIndex = incrementCurrentExpansionIndex(ExpansionHandler.EXPANSION_KEY);

        if (modelParams == null)
            modelParams = AssetHelper.getExpansionActorModelParams();

        if (assetMaxRangeProbabilityModelMap.get(ExpansionHandler.EXPANSION_KEY) == null) {
            MaxRangeProbabilityModel maxRangeModel = new MaxRangeProbabilityModel(modelParams[0], modelParams[1]);
            assetMaxRangeProbabilityModelMap.put(ExpansionHandler.EXPANSION_KEY, maxRangeModel);
        }

        MaxRangeProbabilityModel maxRangeModel = assetMaxRangeProbabilityModelMap.get(ExpansionHandler.EXPANSION_KEY);
        // Each expansion raises the model's count so canExecute can change; reset is called only
        // after a placement.
        maxRangeModel.increment();

        PlaceableActor placedActor = null;
        // Gap since the last placed asset; for example, counter 7 and last index 4 give 3, so a
        // head entry with expansionIndex 3 qualifies.
        int expansionsDoneSinceLastAsset = getCurrentExpansionIndex(ExpansionHandler.EXPANSION_KEY) - getLastAssetExpansionIndex(ExpansionHandler.EXPANSION_KEY);

        if (expansionAssetPriorityQueueMap.containsKey(ExpansionHandler.EXPANSION_KEY)
                && !expansionAssetPriorityQueueMap.get(ExpansionHandler.EXPANSION_KEY).isEmpty()) {
            Queue<ExpansionData> expansionAssetPriorityQueue = expansionAssetPriorityQueueMap.get(ExpansionHandler.EXPANSION_KEY);
            ExpansionData eData = expansionAssetPriorityQueue.peek();

            // Only the head is examined; if its threshold is not reached, nothing comes from the
            // queue this time. A placed entry stays queued until deprioritize drives its quantity
            // to zero.
            if (expansionsDoneSinceLastAsset >= eData.expansionIndex) {
                placedActor = eData.assetState.place(tileActor, DraggableActor.class);
            }
        }

        // The random debris fallback runs only when the queue produced nothing and the max-range
        // model permits it.
        if (placedActor == null && maxRangeModel.canExecute()) {
            Asset expansionAsset = getNextExpansionAsset();
            if(expansionAsset != null){
                placedActor = expansionAsset.place(tileActor, DraggableActor.class);
                epicDepriDiscovered = true;
            }
        }

        boolean result;
        if (placedActor != null) {
            Map<String, String> extraParams = new HashMap<String, String>();
            extraParams.put("expansionindex", "" + expansionsDoneSinceLastAsset);
            extraParams.put("source", "expansion");
            // Reports the new actor to the server, with the gap and source recorded as extra
            // parameters.
            ServerApi.takeAction(ServerAction.ADD, placedActor, null, true, extraParams);

            // State timing starts from the server clock; the regeneration count is copied only
            // when the asset defines a positive one.
            placedActor.userAsset.setStateStartTime(Utility.getCurrentEpochTimeOnServer());
            if ( placedActor.userAsset.getAsset().maxRegenerateCount > 0 ) {
                placedActor.userAsset.setMaxRegenerateCount(placedActor.userAsset.getAsset().maxRegenerateCount);
            }

            placedActor.initializeStateTransitions();
            placedActor.unfocus();
            // While the guided game is not active, the new actor is made untouchable.
            if (!GuidedTaskGroup.isGameActive())
                GuidedTaskGroup.setTouchable(placedActor, false, false);
            QuestTask.notifyAction(ActivityTaskType.EXPANSION, placedActor.userAsset.getAsset(), placedActor.userAsset.getState());

            // A queued placement moves the last index to the current counter, so the gap restarts
            // at zero. A fallback placement leaves the index alone, so the gap keeps growing
            // toward the queued threshold.
            if (!epicDepriDiscovered)
                setLastAssetExpansionIndex(currentExpansionIndex, ExpansionHandler.EXPANSION_KEY);
            else
                epicDepriDiscovered = false;

            maxRangeModel.reset();

            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Exploration counterpart of afterExpansion, keyed by the explored asset's id. It builds a
     * UserAsset instead of placing an actor and returns it, or null when nothing was found.
     */
    public static synchronized UserAsset afterExploration(Asset asset) {
        int currentExpansionIndex = incrementCurrentExpansionIndex(asset.id);

        if (assetMaxRangeProbabilityModelMap.get(asset.id) == null) {
            MaxRangeProbabilityModel maxRangeModel = new MaxRangeProbabilityModel();
            assetMaxRangeProbabilityModelMap.put(asset.id, maxRangeModel);
        }

        MaxRangeProbabilityModel maxRangeModel = assetMaxRangeProbabilityModelMap.get(asset.id);
        maxRangeModel.increment();

        UserAsset userAsset = null;
        boolean popOutcollectable = false;
        int expansionsDoneSinceLastAsset = getCurrentExpansionIndex(asset.id) - getLastAssetExpansionIndex(asset.id);

        if (expansionAssetPriorityQueueMap.containsKey(asset.id)
                && !expansionAssetPriorityQueueMap.get(asset.id).isEmpty()) {
            Queue<ExpansionData> expansionAssetPriorityQueue = expansionAssetPriorityQueueMap.get(asset.id);
            ExpansionData eData = expansionAssetPriorityQueue.peek();

            // Any queued entry blocks the debris fallback below, even when its threshold has not
            // been reached yet.
            if(eData != null)
                popOutcollectable =true;

            if (expansionsDoneSinceLastAsset >= eData.expansionIndex) {
                userAsset = new UserAsset(eData.assetState, 0, 0);
            }
        }

        if (userAsset == null && maxRangeModel.canExecute() && !popOutcollectable) {
            Asset expansionAsset = getNextExpansionAsset();
            if(expansionAsset != null){
                userAsset = new UserAsset(expansionAsset.getFirstState(), 0, 0);
                epicDepriDiscovered = true;
            }
        }

        if (userAsset != null) {
            Map<String, String> extraParams = new HashMap<String, String>();
            extraParams.put("expansionindex", "" + expansionsDoneSinceLastAsset);
            extraParams.put("source", asset.id);

            ServerApi.takeAction(ServerAction.ADD, userAsset, null, true, extraParams);

            // Mark the asset as found through exploration
            userAsset.setIntProperty(Config.USER_ASSET_PROPERTY_IS_EXPLORED_ASSET, 1);
            // Saved right after setting the flag so the explored marker is stored on the server.
            ServerApi.saveUserAssetProperties(userAsset);
            QuestTask.notifyAction(ActivityTaskType.EXPLORATION_TASK, userAsset.getAsset(), userAsset.getState());

            if (!epicDepriDiscovered)
                setLastAssetExpansionIndex(currentExpansionIndex, asset.id);
            else
                epicDepriDiscovered = false;

            maxRangeModel.reset();
        } else {
            userAsset = null;
        }

        return userAsset;
    }

    /**
     * On the first use, or once the list is empty, loads all epic debris assets, drops those
     * unsupported at the current location, and rebuilds the weighted model. Returns null when no
     * supported asset remains.
     */
    private static Asset getNextExpansionAsset() {
        Asset asset = null;
        if (expansionAssets == null || expansionAssets.isEmpty()) {
            expansionAssets = new ArrayList<Asset>(AssetCategory.getAllAssets(Config.AssetCategoryName.EPICDEBRIS));
            List<Asset> notSupported = new ArrayList<Asset>();
            for (Asset expansionAsset : expansionAssets) {
                if (!Config.CURRENT_LOCATION.isSupported(expansionAsset)) {
                    notSupported.add(expansionAsset);
                }
            }
            expansionAssets.removeAll(notSupported);
            autoGenerationProbability = AssetHelper.getAssetGenerationProbability(expansionAssets);
            distributedModel = new DistributedProbabilityModel(autoGenerationProbability, true);
        }

        // A draw of -1 falls back to the first asset in the list.
        int nextIndex = distributedModel.getNextIndex();
        if (expansionAssets.size() > 0) {
            if (nextIndex != -1)
                asset = expansionAssets.get(nextIndex);
            else
                asset = expansionAssets.get(0);
        }

        return asset;
    }

    /**
     * True when the actor's asset still has queued entries waiting.
     */
    public static boolean isQuestActivatedOnActor(ExplorationActor actor){
        Asset asset = actor.userAsset.getAsset();
        if(expansionAssetPriorityQueueMap.containsKey(asset.id) && !expansionAssetPriorityQueueMap.get(asset.id).isEmpty()){
            return true;
        }
        return false;
    }
    /**
     * Clears the in-memory state; modelParams becomes null so it is reloaded on the next
     * expansion. Counters stored in user preferences are left untouched.
     */
    public static void disposeOnFinish() {
        expansionAssetPriorityQueueMap.clear();
        assetStateExpansionDataMapMap.clear();

        if (expansionAssets != null) {
            expansionAssets.clear();
        }
        if (autoGenerationProbability != null) {
            autoGenerationProbability.clear();
        }
        assetMaxRangeProbabilityModelMap.clear();
        modelParams = null;
        distributedModel = null;
    }

    /**
     * One queued request: the state to hand out, the key that owns it, the gap threshold and the
     * remaining quantity.
     */
    private static class ExpansionData {
        private AssetState assetState;
        private String targetAssetId;
        private int expansionIndex;
        private int quantity;

        /**
         * When the quantity drops to zero or below, the entry is removed from both the queue and
         * the map under its own key, so the same state can be prioritized again.
         */
        private void decrement(int quantity) {
            this.quantity -= quantity;
            if (this.quantity <= 0) {
                if (expansionAssetPriorityQueueMap.containsKey(targetAssetId))
                    expansionAssetPriorityQueueMap.get(targetAssetId).remove(this);
                if (assetStateExpansionDataMapMap.containsKey(targetAssetId))
                    assetStateExpansionDataMapMap.get(targetAssetId).remove(assetState);
            }
        }
    }
}
