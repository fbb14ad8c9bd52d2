/*
 * Collects string constants that match the field names used by the Realm model accessors, such as
 * pK, plan_code, entry_age, from_sa and to_sa.
 */
package com.obrolin.unionlife.premium_calculator.realm;

public interface RealmTable {

    String PRIMARY_KEY = "pK";
    String KEY_TERM_YR = "term_year";
    String KEY_POLICY_TERM_YR = "policy_term_year";
    String KEY_PLAN_CODE = "plan_code";
    String KEY_ENTRY_AGE = "entry_age";
    String KEY_BENEFIT_CODE = "benefit_code";
    String KEY_FROM_SA = "from_sa";
    String KEY_TO_SA = "to_sa";
    String KEY_CODE = "code";
    String KEY_OCCUPATION_TYPE = "occupation_type";
    String KEY_OCCUPATION_EXTRA_RATE = "occupation_extra_rate";

}
