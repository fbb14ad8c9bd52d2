/*
 * Declares Realm getter and setter pairs, named realmGet$ and realmSet$ plus the field name, for
 * nine String fields of a benefit detail record: id, code, plan code, age limits, maximum amount,
 * a tabular-rate flag and a rate.
 */
package io.realm;

public interface BenefitDetailModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$plan_code();
    public void realmSet$plan_code(String value);
    public String realmGet$max_age();
    public void realmSet$max_age(String value);
    public String realmGet$min_age();
    public void realmSet$min_age(String value);
    public String realmGet$max_age_proposer();
    public void realmSet$max_age_proposer(String value);
    public String realmGet$max_amount();
    public void realmSet$max_amount(String value);
    public String realmGet$has_tabular_rate();
    public void realmSet$has_tabular_rate(String value);
    public String realmGet$rate();
    public void realmSet$rate(String value);
}
