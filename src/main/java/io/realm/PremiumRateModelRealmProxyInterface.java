/*
 * Declares Realm String accessor pairs for a premium rate record keyed by pK, with plan code,
 * entry age, term year, policy term year, rate_for and rate. These are the benefit rate fields
 * without a benefit code.
 */
package io.realm;

public interface PremiumRateModelRealmProxyInterface {
    public String realmGet$pK();
    public void realmSet$pK(String value);
    public String realmGet$plan_code();
    public void realmSet$plan_code(String value);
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
