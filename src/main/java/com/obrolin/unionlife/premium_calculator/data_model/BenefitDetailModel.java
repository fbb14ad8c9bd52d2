/*
 * Realm-persisted record of one benefit row: its plan and benefit codes, a rate, an amount cap,
 * age limits for the insured and for the proposer, and a tabular-rate flag. Every value, numeric
 * ones included, is kept as text. Readers must parse them and handle null or non-numeric content
 * themselves, because the accessors do no checking.
 */
package com.obrolin.unionlife.premium_calculator.data_model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BenefitDetailModel extends RealmObject {

    /**
     * Realm keeps the id unique within the table, so two rows sharing an id cannot coexist.
     * plan_code and code carry no such constraint.
     */
    @PrimaryKey
    private String id;
    private String plan_code;
    private String code;
    private String rate;
    private String max_amount;
    private String min_age;
    private String max_age;
    private String has_tabular_rate;
    private String max_age_proposer;

    /**
     * Realm needs this public no-argument constructor to create instances when reading rows.
     */
    public BenefitDetailModel() {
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getMax_amount() {
        return max_amount;
    }

    public void setMax_amount(String max_amount) {
        this.max_amount = max_amount;
    }

    public String getMin_age() {
        return min_age;
    }

    public void setMin_age(String min_age) {
        this.min_age = min_age;
    }

    public String getMax_age() {
        return max_age;
    }

    public void setMax_age(String max_age) {
        this.max_age = max_age;
    }

    public String getHas_tabular_rate() {
        return has_tabular_rate;
    }

    public void setHas_tabular_rate(String has_tabular_rate) {
        this.has_tabular_rate = has_tabular_rate;
    }

    public String getMax_age_proposer() {
        return max_age_proposer;
    }

    public void setMax_age_proposer(String max_age_proposer) {
        this.max_age_proposer = max_age_proposer;
    }
}
