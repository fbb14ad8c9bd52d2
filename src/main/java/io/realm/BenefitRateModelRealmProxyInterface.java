/*
 * Declares Realm getter and setter pairs for a benefit rate record, all String: id, plan and
 * benefit codes, entry age, term and policy term years, what the rate is for, and the rate itself.
 */
package io.realm;

public interface BenefitRateModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$plan_code();
    public void realmSet$plan_code(String value);
    public String realmGet$benefit_code();
    public void realmSet$benefit_code(String value);
    public String realmGet$entry_age();
    public void realmSet$entry_age(String value);
    public String realmGet$term_year();
    public void realmSet$term_year(String value);
    public String realmGet$policy_term_year();
    public void realmSet$policy_term_year(String value);
    public String realmGet$rate_for();
    public void realmSet$rate_for(String value);
    public String realmGet$rate();
    public void realmSet$rate(String value);
}
