/*
 * Realm-persisted rate row for a benefit, described by plan code, benefit code, term years, policy
 * term years and entry age, with the rate and a rate_for tag. All values are stored as strings,
 * leaving parsing and range checks to whoever reads them.
 */
package com.obrolin.unionlife.premium_calculator.data_model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BenefitRateModel extends RealmObject {

    /**
     * Only id is unique. Several rows may share the same plan, benefit, term and age combination
     * unless the id is built to prevent it.
     */
    @PrimaryKey
    private String id;
    private String plan_code;
    private String benefit_code;
    private String term_year;
    private String policy_term_year;
    private String entry_age;
    private String rate;
    private String rate_for;

    /**
     * Public no-argument constructor required by Realm.
     */
    public BenefitRateModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlan_code() {
        return plan_code;
    }

    public void setPlan_code(String plan_code) {
        this.plan_code = plan_code;
    }

    public String getBenefit_code() {
        return benefit_code;
    }

    public void setBenefit_code(String benefit_code) {
        this.benefit_code = benefit_code;
    }

    public String getTerm_year() {
        return term_year;
    }

    public void setTerm_year(String term_year) {
        this.term_year = term_year;
    }

    public String getPolicy_term_year() {
        return policy_term_year;
    }

    public void setPolicy_term_year(String policy_term_year) {
        this.policy_term_year = policy_term_year;
    }

    public String getEntry_age() {
        return entry_age;
    }

    public void setEntry_age(String entry_age) {
        this.entry_age = entry_age;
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
}
