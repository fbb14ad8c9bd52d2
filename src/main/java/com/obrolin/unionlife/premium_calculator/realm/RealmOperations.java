/*
 * Declares an interface in the realm package that has no members.
 */
package com.obrolin.unionlife.premium_calculator.realm;

public interface RealmOperations {

}
