/*
 * Realm-stored description of one product: its code, its text, and the allowed ranges for entry
 * age, term and sum assured, plus a named age calculation method. Every value is kept as a string.
 * Objects are keyed by id. The created, updated and deleted fields are marked @Ignore, so Realm
 * never stores them and they hold values only on the in-memory instance.
 */
package com.obrolin.unionlife.premium_calculator.data_model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class ProductDetailModel extends RealmObject {
    /**
     * Realm uses this as the primary key, so a plain insert of a second object with the same id
     * fails, while updates match existing rows on it.
     */
    @PrimaryKey
    private String id;
    private String code;
    private String description;
    /**
     * Range bounds are stored as text and must be parsed to numbers before any numeric comparison;
     * compared as strings, "9" sorts after "10".
     */
    private String min_entry_age;
    private String max_entry_age;
    private String min_term;
    private String max_term;
    private String min_sum_assured;
    private String max_sum_assured;
    private String age_calculation_method;
    @Ignore
    private String created_at;
    @Ignore
    private String updated_at;
    @Ignore
    private Object deleted_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMin_entry_age() {
        return min_entry_age;
    }

    public void setMin_entry_age(String min_entry_age) {
        this.min_entry_age = min_entry_age;
    }

    public String getMax_entry_age() {
        return max_entry_age;
    }

    public void setMax_entry_age(String max_entry_age) {
        this.max_entry_age = max_entry_age;
    }

    public String getMin_term() {
        return min_term;
    }

    public void setMin_term(String min_term) {
        this.min_term = min_term;
    }

    public String getMax_term() {
        return max_term;
    }

    public void setMax_term(String max_term) {
        this.max_term = max_term;
    }

    public String getMin_sum_assured() {
        return min_sum_assured;
    }

    public void setMin_sum_assured(String min_sum_assured) {
        this.min_sum_assured = min_sum_assured;
    }

    public String getMax_sum_assured() {
        return max_sum_assured;
    }

    public void setMax_sum_assured(String max_sum_assured) {
        this.max_sum_assured = max_sum_assured;
    }

    public String getAge_calculation_method() {
        return age_calculation_method;
    }

    public void setAge_calculation_method(String age_calculation_method) {
        this.age_calculation_method = age_calculation_method;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Object getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(Object deleted_at) {
        this.deleted_at = deleted_at;
    }
}
