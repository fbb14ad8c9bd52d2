/*
 * Realm-persisted payment mode row with a rate and a divider stored as strings. Static lookups
 * find a mode in a collection and return one of those two values parsed as an int.
 */
package com.obrolin.unionlife.premium_calculator.data_model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Collection;

public class PaymentModel extends RealmObject {

    @PrimaryKey
    private String id;
    private String payment_mode;
    private String rate;
    private String divider;

    public PaymentModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDivider() {
        return divider;
    }

    public void setDivider(String divider) {
        this.divider = divider;
    }

    /**
     * Returns the rate of the first non-null element whose mode matches. Integer.parseInt accepts
     * only whole numbers, so text such as 12.5 throws NumberFormatException.
     */
    public static int getRate(Collection<PaymentModel> paymentModels, String paymentMode) {
        for (PaymentModel paymentModel : paymentModels) {
            if (paymentModel == null)
                continue;
            if (paymentModel.getPayment_mode().equals(paymentMode))
                return Integer.parseInt(paymentModel.getRate());
        }
        // -1 signals no match or an empty collection and must be checked before the result is
        // used.
        return -1;
    }

    /**
     * Same scan as getRate but parses the divider instead. The first match wins if a mode repeats.
     */
    public static int getDivider(Collection<PaymentModel> paymentModels, String paymentMode) {
        for (PaymentModel paymentModel : paymentModels) {
            if (paymentModel == null)
                continue;
            if (paymentModel.getPayment_mode().equals(paymentMode))
                return Integer.parseInt(paymentModel.getDivider());
        }
        return -1;
    }
}
