/*
 * Maps the family_citizens join table that links families to citizens, and collects the citizens
 * of one family through AssetHelper.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "family_citizens")
public class FamilyCitizen extends BaseDaoEnabled<FamilyCitizen, Integer> {

    public static String COLUMN_FAMILY_ID = "family_id" ;

    @DatabaseField(columnName = "family_citizen_id", id = true)
    private int id;
    
    /**
     * These are foreign fields without auto-refresh, so ORMLite fills in only the id of the
     * referenced Family or Citizen. That id is all the getters below read.
     */
    @DatabaseField(columnName = "family_id", foreign = true)
    private Family family;

    @DatabaseField(columnName = "citizen_id", foreign = true)
    private Citizen citizen;

    public String getCitizenId() {
        return citizen.id;
    }

    public String getFamilyId() {
        return family.getId();
    }
    
    /**
     * Returns null, not an empty list, when AssetHelper gives null or no rows. Otherwise each link
     * is resolved to a Citizen by its id, in list order.
     */
    public static ArrayList<Citizen> getCitizens(String family_id){
        List<FamilyCitizen> familyCitizens = AssetHelper.getCitizensOfFamily(family_id);
        if(familyCitizens!=null){
            if(!familyCitizens.isEmpty()){
                ArrayList<Citizen> citizens = new ArrayList<Citizen>();
                for(FamilyCitizen influence : familyCitizens){
                    citizens.add(AssetHelper.getCitizen(influence.getCitizenId()));
                }
                return citizens;
            }
        }
        return null;
    }
}
