/*
 * Declares Realm accessor pairs for an occupation rate record keyed by pK. Every field is a
 * String: occupation type, plan code, occupation extra rate and extra_adb_rate.
 */
package io.realm;

public interface OccupationRateModelRealmProxyInterface {
    public String realmGet$pK();
    public void realmSet$pK(String value);
    public String realmGet$occupation_type();
    public void realmSet$occupation_type(String value);
    public String realmGet$plan_code();
    public void realmSet$plan_code(String value);
    public String realmGet$occupation_extra_rate();
    public void realmSet$occupation_extra_rate(String value);
    public String realmGet$extra_adb_rate();
    public void realmSet$extra_adb_rate(String value);
}
