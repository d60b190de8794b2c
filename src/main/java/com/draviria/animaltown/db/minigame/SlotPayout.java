package com.draviria.animaltown.db.minigame;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;

/**
 * One possible prize of a slot machine: a quantity of a resource, drawn with the given
 * probability among the machine's payouts.
 */
@DatabaseTable(tableName = "slot_payouts")
public class SlotPayout extends VerifiableDaoEnabled<SlotPayout, Integer> {

    @DatabaseField(columnName = "slot_payout_id", id = true)
    public int id;

    @DatabaseField(columnName = "slot_machine_id", foreign = true)
    private SlotMachine slotMachine;

    /**
     * The prize resource; holds only the id.
     */
    @DatabaseField(foreign = true)
    public DbResource resource;

    @DatabaseField
    public int quantity;

    @DatabaseField
    public float probability;

    public SlotPayout() {
    }

    @Override
    public String getMD5HashString() {
        // Fields are joined as text with no separator; probability is written as Java prints a
        // float, e.g. "0.5".
        return "" + id + slotMachine.id + resource.id + quantity + probability;
    }
}
