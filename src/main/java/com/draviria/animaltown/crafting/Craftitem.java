/*
 * Maps one row of the craftitems table through ORMLite: the produced item and its quantity, up to
 * three required item ids with their quantities, a craft duration and a minimum XP level. Ids
 * ending in "collectable" are treated as collectables, and all other ids are treated as resources.
 */
package com.draviria.animaltown.crafting;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;

import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = "craftitems")
public class Craftitem extends BaseDaoEnabled<Craftitem, String> {

    @DatabaseField(id=true, columnName ="craftitem_id")
    public String id;

    @DatabaseField
    public String item;

    @DatabaseField(columnName = "req_item1")
    public String reqItem1;

    @DatabaseField(columnName = "req_item1_quantity")
    private int reqItem1Quantity;

    @DatabaseField(columnName = "req_item2")
    public String reqItem2;

    @DatabaseField(columnName = "req_item2_quantity")
    private int reqItem2Quantity;

    @DatabaseField(columnName = "req_item3")
    public String reqItem3;

    @DatabaseField(columnName = "req_item3_quantity")
    private int reqItem3Quantity;

    @DatabaseField(defaultValue = "1")
    public int quantity = 1;

    @DatabaseField(columnName = "craft_duration")
    public int craftDuration;

    @DatabaseField(columnName = "min_xp_level")
    private int minXpLevel;

    /**
     * Compares against the slots in order 1, 2, 3, so when an id fills two slots the first slot's
     * quantity is returned; an id in no slot gives 0.
     */
    public int getQuantity(String requiredItem) {
        return requiredItem.equals(reqItem1) ? reqItem1Quantity : requiredItem.equals(reqItem2) ? reqItem2Quantity : requiredItem.equals(reqItem3) ? reqItem3Quantity : 0;
    }

    public boolean isCollectable(){
        return this.item.endsWith("collectable");
    }

    /**
     * The first slot is always looked up. The second and third are skipped when null or empty.
     * Each id is sorted with Collectable.isCollectable rather than by the suffix check.
     */
    public Map<IGameItem, Integer> getRequiredGameItems() {
        Map<IGameItem, Integer> requiredItems = new HashMap<IGameItem, Integer>();
        if(Collectable.isCollectable(reqItem1)){
            requiredItems.put(Collectable.findById(reqItem1), reqItem1Quantity);
        }else{
            requiredItems.put(DbResource.findById(reqItem1), reqItem1Quantity);
        }

        if(reqItem2 != null && !reqItem2.equals("")){
            if(Collectable.isCollectable(reqItem2)){
                requiredItems.put(Collectable.findById(reqItem2), reqItem2Quantity);
            }else{
                requiredItems.put(DbResource.findById(reqItem2), reqItem2Quantity);
            }
        }

        if(reqItem3 != null && !reqItem3.equals("")){
            if(Collectable.isCollectable(reqItem3)){
                requiredItems.put(Collectable.findById(reqItem3), reqItem3Quantity);
            }else{
                requiredItems.put(DbResource.findById(reqItem3), reqItem3Quantity);
            }
        }
        return requiredItems;
    }

    public int getRequiredXPLevel(){
        return this.minXpLevel;
    }

    /**
     * Uses the id's last character as the number, so an id ending in "3" gives "Contract 3". If
     * that character is not a digit, the name falls back to "Contract 1".
     */
    public String getContractNameForWorkshop(){
        int level = 1;
        try{
            level = Integer.parseInt(this.id.substring(this.id.length() - 1));
        }catch (NumberFormatException e){}
        return "Contract " +level;
    }
}
