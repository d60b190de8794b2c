/*
 * Maps rows of asset_state_reward_collectables, each a possible reward for an asset state at a
 * level, with a quantity and a probability. The collectable column stores a name that denotes a
 * collectable, or an asset when it starts with "asset_". getRewardType derives the kind from that
 * prefix, and getReward resolves the matching object and caches it. The rewardType and reward
 * fields have no DatabaseField annotation, so they are never stored and are rebuilt lazily for
 * each instance.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

@DatabaseTable(tableName = "asset_state_reward_collectables")
public class AssetStateRewardCollectable extends VerifiableDaoEnabled<AssetStateRewardCollectable, Integer> {

    public static final String ASSET_STATE_ID_COLUMN = "asset_state_id";
    public static final String COLLECTABLE_ID_COLUMN = "collectable";

    public static enum RewardType {
        COLLECTIBLE,
        ASSET
    }

    /**
     * Cached result of getRewardType; null until it is first computed.
     */
    private RewardType rewardType;

    /**
     * The default of 25 holds only until a row or the constructor sets the column.
     */
    @DatabaseField
    private float probability = 25;
    /**
     * Cached Collectable or asset. If the lookup returns null it stays null, and the lookup is
     * retried on the next call.
     */
    private Object reward = null;

    @DatabaseField(columnName = "asset_state_reward_collectable_id", id = true)
    public int id;

    @DatabaseField(columnName = ASSET_STATE_ID_COLUMN, foreign = true)
    private AssetState assetState;

    @DatabaseField
    private int level;

    @DatabaseField
    public int quantity;

    @DatabaseField(columnName = COLLECTABLE_ID_COLUMN)
    private String collectable;

    public AssetStateRewardCollectable() {}

    public AssetStateRewardCollectable(int id, AssetState assetState, int level, String collectableName, int quantity, float probability) {
        this.id = id;
        this.assetState = assetState;
        this.level = level;
        this.quantity = quantity;
        this.collectable = collectableName;
        this.probability = probability;
    }

    /**
     * A null collectable name returns null and leaves the cache empty. Otherwise "asset_farm"
     * gives ASSET and "wood" gives COLLECTIBLE, and the result is kept for later calls.
     */
    public RewardType getRewardType() {
        if (this.rewardType == null) {
            if (this.collectable == null) {
                return null;
            }

            this.rewardType = RewardType.COLLECTIBLE;
            if (this.collectable.startsWith("asset_")) {
                this.rewardType = RewardType.ASSET;
            }
        }

        return this.rewardType;
    }

    /**
     * Same lookup as getAssetState().
     */
    public AssetState getState() {
        return AssetHelper.getAssetState(assetState.id);
    }

    public Object getReward() {
        if (this.reward == null && getRewardType() != null) {
            switch (getRewardType()) {
            case COLLECTIBLE:
                this.reward = Collectable.findById(collectable);
                break;
            case ASSET:
                // startsWith has already confirmed the prefix, so only the leading "asset_" is
                // removed and "asset_farm" looks up asset id "farm". replaceFirst reads the prefix
                // as a regex, which has no special characters here.
                String assetId = collectable.replaceFirst("asset_", "");
                this.reward = AssetHelper.getAsset(assetId);
                break;
            }
        }

        return this.reward;
    }

    public float getProbability() {
        return probability;
    }

    public AssetState getAssetState() {
        return AssetHelper.getAssetState(assetState.id);
    }

    public AssetState getAssetState(GenericDbHelper.DbType type) {
        return AssetHelper.getAssetState(type, assetState.id);
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String getMD5HashString() {
        // Joins id, asset state id, collectable name, quantity and probability into one string.
        return id + assetState.id + collectable + quantity + probability;
    }
}
