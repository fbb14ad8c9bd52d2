/*
 * Declares Realm accessor pairs for a discount record keyed by pK. It holds a plan code, a from_sa
 * to to_sa range as doubles, and a rate string.
 */
package io.realm;

public interface DiscountSAModelRealmProxyInterface {
    public String realmGet$pK();
    public void realmSet$pK(String value);
    public String realmGet$plan_code();
    public void realmSet$plan_code(String value);
    public double realmGet$from_sa();
    public void realmSet$from_sa(double value);
    public double realmGet$to_sa();
    public void realmSet$to_sa(double value);
    public String realmGet$rate();
    public void realmSet$rate(String value);
}
