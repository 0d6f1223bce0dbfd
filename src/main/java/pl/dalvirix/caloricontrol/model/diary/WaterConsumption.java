/*
 * Water diary entry whose glass count is one persisted column: the constructor sets it, addGlasses
 * raises it, and removeGlass lowers it by one.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Glasses of water drunk.
 */
@DatabaseTable
public class WaterConsumption extends DailyActivity {

    @DatabaseField
    private int glasses;

    public WaterConsumption() {
    }

    public WaterConsumption(int glasses) {
        this.glasses = glasses;
    }

    public int getGlasses() {
        return glasses;
    }

    /**
     * Adds to the running count instead of replacing it, so 3 followed by 2 gives 5.
     */
    public void addGlasses(int glasses) {
        this.glasses += glasses;
    }

    public void removeGlass() {
        glasses--;
    }
}
