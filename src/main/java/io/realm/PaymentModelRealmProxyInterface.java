/*
 * Declares Realm String accessor pairs for a payment mode record: id, payment mode, a divider and
 * a rate.
 */
package io.realm;

public interface PaymentModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$payment_mode();
    public void realmSet$payment_mode(String value);
    public String realmGet$divider();
    public void realmSet$divider(String value);
    public String realmGet$rate();
    public void realmSet$rate(String value);
}
