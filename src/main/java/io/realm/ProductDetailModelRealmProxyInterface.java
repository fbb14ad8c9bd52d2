/*
 * Declares Realm String accessor pairs for a product record: id, code, bounds for sum assured,
 * term and entry age, an age calculation method and a description.
 */
package io.realm;

public interface ProductDetailModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    /**
     * The sum-assured bounds are Strings here, while the discount record's from_sa and to_sa are
     * doubles, so comparing the two needs a conversion.
     */
    public String realmGet$min_sum_assured();
    public void realmSet$min_sum_assured(String value);
    public String realmGet$max_sum_assured();
    public void realmSet$max_sum_assured(String value);
    public String realmGet$min_term();
    public void realmSet$min_term(String value);
    public String realmGet$max_term();
    public void realmSet$max_term(String value);
    public String realmGet$min_entry_age();
    public void realmSet$min_entry_age(String value);
    public String realmGet$max_entry_age();
    public void realmSet$max_entry_age(String value);
    public String realmGet$age_calculation_method();
    public void realmSet$age_calculation_method(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
}
