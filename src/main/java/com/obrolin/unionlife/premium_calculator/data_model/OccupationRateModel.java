/*
 * Realm-persisted occupation surcharge row per plan: an occupation type with an occupation extra
 * rate and an extra_adb_rate, all as strings. setpK composes the key from plan code and occupation
 * type, and the static lookup maps a type back to that key.
 */
package com.obrolin.unionlife.premium_calculator.data_model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Collection;

public class OccupationRateModel extends RealmObject {

    @PrimaryKey
    private String pK;
    private String plan_code;
    private String occupation_type;
    private String occupation_extra_rate;
    private String extra_adb_rate;

    public OccupationRateModel() {
    }

    public String getPlan_code() {
        return plan_code;
    }

    public void setPlan_code(String plan_code) {
        this.plan_code = plan_code;
    }

    public String getOccupation_type() {
        return occupation_type;
    }

    public void setOccupation_type(String occupation_type) {
        this.occupation_type = occupation_type;
    }

    public String getOccupation_extra_rate() {
        return occupation_extra_rate;
    }

    public void setOccupation_extra_rate(String occupation_extra_rate) {
        this.occupation_extra_rate = occupation_extra_rate;
    }

    public String getExtra_adb_rate() {
        return extra_adb_rate;
    }

    public void setExtra_adb_rate(String extra_adb_rate) {
        this.extra_adb_rate = extra_adb_rate;
    }

    public String getpK() {
        return pK;
    }

    // Key is built from plan code and occupation type
    public void setpK() {
        // Reads the two fields, so set them first. Plan P1 with type 2 gives P1-2, and unset
        // fields appear as null.
        this.pK = String.format("%s-%s",getPlan_code(),getOccupation_type());
    }

    /**
     * Linear scan returning the key of the first element whose occupation type equals the
     * argument. If a type repeats across plans, iteration order picks the winner.
     */
    public static String getOccupationId(Collection<OccupationRateModel> occupationRateModels, String occupationType){
        for (OccupationRateModel occupationRateModel : occupationRateModels) {
            // Null elements are skipped, but each non-null element must have a non-null occupation
            // type for the equals call.
            if(occupationRateModel == null)
                continue;
            if(occupationRateModel.getOccupation_type().equals(occupationType))
                return occupationRateModel.getpK();
        }
        // NA means no match, including an empty collection or a null occupationType.
        return "NA";
    }
}
