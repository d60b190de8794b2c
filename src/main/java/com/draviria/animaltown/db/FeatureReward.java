/*
 * Maps a row of the feature_rewards table: a reward with a type and quantity, a minimum level, a
 * probability and an image name, tied to a feature type.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "feature_rewards")
public class FeatureReward extends BaseDaoEnabled<FeatureReward ,Integer>{
    
    @DatabaseField(columnName = "feature_reward_id", id = true)
    public int id;
    
    @DatabaseField(columnName = "feature_type")
    public String featureType;
    
    @DatabaseField(columnName = "reward_type")
    public String rewardType;
    
    @DatabaseField
    public String reward;
    
    @DatabaseField
    public int minLevel;
    
    @DatabaseField
    public int quantity;
    
    @DatabaseField
    public int probability;

    @DatabaseField(columnName = "imagename")
    public String imagename;

    public FeatureReward(){
        
    }
    
    /**
     * Builds a reward in memory; id, minLevel and probability stay 0.
     */
    public FeatureReward(String featureType, String rewardType, String reward, int quantity, String image_name){
        this.featureType = featureType;
        this.rewardType = rewardType;
        this.reward = reward;
        this.quantity = quantity;
        this.imagename = image_name;
    }

    /**
     * Always returns an empty string, whatever the fields hold.
     */
    public String getCamelName() {
        return "";
    }

}
