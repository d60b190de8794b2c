package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

import java.util.HashMap;
import java.util.Map;

/**
 * Resource an asset state costs at a given level (contracts, upgrades, lost cargo).
 */
@DatabaseTable(tableName = "asset_state_costs")
public class AssetStateCost extends VerifiableDaoEnabled<AssetStateCost, Integer> {

    @DatabaseField(columnName = "asset_state_cost_id", id = true)
    public int id;

    @DatabaseField(columnName = "asset_state_id", foreign = true)
    private AssetState assetState;

    @DatabaseField
    private int level;

    /**
     * Read directly as a cost map key, so it is loaded with the row, not left as an id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public DbResource resource;

    @DatabaseField
    public int quantity;

    public AssetStateCost() {
    }

    public AssetState getAssetState() {
        return AssetHelper.getAssetState(assetState.id);
    }

    public int getLevel() {
        return level;
    }

    /**
     * The loaded resource row; it replaces the field.
     */
    public DbResource getDbResourceType() {
        resource = AssetHelper.getDbResource(resource.id);
        return resource;
    }

    public DbResource.Resource getResource() {
        return DbResource.findByResourceId(resource.id);
    }

    /**
     * One entry: the resource and the quantity it costs.
     */
    public Map<IGameItem, Integer> getRequiredGameItems() {
        Map<IGameItem, Integer> items = new HashMap<IGameItem, Integer>();
        items.put(getDbResourceType(), quantity);
        return items;
    }

    @Override
    public String getMD5HashString() {
        // Fields are joined as text with no separator.
        return "" + id + assetState.id + level + resource.id + quantity;
    }
}
