/*
 * Realm-stored record of one premium rate, with every value kept as text. Its primary key is
 * composed from the plan code, policy term, term and entry age, so callers must set those four
 * fields before calling setpK.
 */
package com.obrolin.unionlife.premium_calculator.data_model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PremiumRateModel extends RealmObject {
    private String plan_code;
    private String entry_age;
    private String term_year;
    private String rate;
    private String rate_for;
    private String policy_term_year;
    @PrimaryKey
    private String pK;

    public String getPlan_code() {
        return plan_code;
    }

    public void setPlan_code(String plan_code) {
        this.plan_code = plan_code;
    }

    public String getEntry_age() {
        return entry_age;
    }

    public void setEntry_age(String entry_age) {
        this.entry_age = entry_age;
    }

    public String getTerm_year() {
        return term_year;
    }

    public void setTerm_year(String term_year) {
        this.term_year = term_year;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRate_for() {
        return rate_for;
    }

    public void setRate_for(String rate_for) {
        this.rate_for = rate_for;
    }

    public String getPolicy_term_year() {
        return policy_term_year;
    }

    public void setPolicy_term_year(String policy_term_year) {
        this.policy_term_year = policy_term_year;
    }

    public String getpK() {
        return pK;
    }

    /**
     * Takes no argument and builds the key from the current fields. For example, plan "A", policy
     * term "10", term "5" and age "30" give "A-10-5-30". A field still null appears as "null" in
     * the key.
     */
    public void setpK() {
        this.pK = String.format("%s-%s-%s-%s", getPlan_code(), policy_term_year, term_year, entry_age);
    }
}
