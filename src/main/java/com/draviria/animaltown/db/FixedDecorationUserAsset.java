/*
 * Maps a fixed decoration the user has placed: its position, flip status, asset id and state name.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

@DatabaseTable(tableName = "fixed_decoration_user_assets")
public class FixedDecorationUserAsset extends BaseDaoEnabled<FixedDecorationUserAsset, Integer>{
    @DatabaseField(columnName = "fixed_decoration_user_asset_id", id = true)
    private int id;
    
    @DatabaseField
    public int xpos;
    
    @DatabaseField
    public int ypos;
    
    @DatabaseField
    private String asset;
    
    @DatabaseField 
    private String state;
    
    @DatabaseField
    public int flip_status;
    
    public FixedDecorationUserAsset(){
    }
    
    /**
     * Resolves the Asset from the stored id, then its AssetState from the stored state, through
     * AssetHelper on every call, with no caching.
     */
    public AssetState getAssetState() {
        Asset ast = AssetHelper.getAsset(asset);
        return AssetHelper.getAssetStateFromState(ast, state);
    }
}
