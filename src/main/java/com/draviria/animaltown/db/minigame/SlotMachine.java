package com.draviria.animaltown.db.minigame;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One machine of the slots mini-game: the resource it is played with, the wager it takes and the
 * largest prize it pays. Its payouts are the slot_payouts rows that name it.
 */
@DatabaseTable(tableName = "slot_machines")
public class SlotMachine extends VerifiableDaoEnabled<SlotMachine, Integer> {

    @DatabaseField(columnName = "slot_machine_id", id = true)
    public int id;

    @DatabaseField
    public String name;

    @DatabaseField(foreign = true)
    private DbResource resource;

    @DatabaseField
    public int wager;

    @DatabaseField(columnName = "maximum_reward")
    private int maximumReward;

    public SlotMachine() {
    }

    /**
     * Every machine in id order (the popup shows the silver, gold and axe machines in that order).
     * A failed query gives an empty list.
     */
    public static List<SlotMachine> getAllSlotMachines() {
        List<SlotMachine> machines = new ArrayList<SlotMachine>();
        try {
            Dao<SlotMachine, Integer> dao = AssetHelper.getSlotMachineDao();
            machines = dao.queryBuilder().orderBy("slot_machine_id", true).query();
            AssetHelper.verifyList(machines);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return machines;
    }

    public DbResource.Resource getResource() {
        return DbResource.findByResourceId(resource.id);
    }

    public String getResourceName() {
        return getResource().getAbsoluteName();
    }

    public int getMaximumReward() {
        return maximumReward;
    }

    @Override
    public String getMD5HashString() {
        // Fields are joined as text with no separator.
        return "" + id + name + resource.id + wager + maximumReward;
    }
}
