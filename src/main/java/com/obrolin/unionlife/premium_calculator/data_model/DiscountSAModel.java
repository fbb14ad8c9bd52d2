/*
 * Realm-persisted discount band for a plan: a rate string that applies between from_sa and to_sa,
 * which are stored as doubles. Its primary key is derived from other fields rather than set
 * directly.
 */
package com.obrolin.unionlife.premium_calculator.data_model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DiscountSAModel extends RealmObject {

    @PrimaryKey
    private String pK;
    private String plan_code;
    private double from_sa;
    private double to_sa;
    private String rate;

    public DiscountSAModel() {
    }

    public String getPlan_code() {
        return plan_code;
    }

    public void setPlan_code(String plan_code) {
        this.plan_code = plan_code;
    }

    public double getFrom_sa() {
        return from_sa;
    }

    public void setFrom_sa(double from_sa) {
        this.from_sa = from_sa;
    }

    public double getTo_sa() {
        return to_sa;
    }

    public void setTo_sa(double to_sa) {
        this.to_sa = to_sa;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getpK() {
        return pK;
    }

    // Key is built from plan code and lower sum-assured bound
    public void setpK() {
        // Must run after setPlan_code and setFrom_sa because it reads both. %s prints the double
        // in its Double.toString form, so plan A with 500000 gives A-500000.0, and 10000000 gives
        // A-1.0E7.
        this.pK = String.format("%s-%s",getPlan_code(),getFrom_sa());
    }
}
