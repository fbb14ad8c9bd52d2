/*
 * Mutable in-memory holder for one premium calculation: the input ages, terms and sum assured, the
 * payment mode rate and divider, and each intermediate and final amount. Nothing is persisted, and
 * the setters store values without checks, so any validation is the caller's job. reset returns
 * every field to its initial value so one instance can be reused. toString prints all fields as a
 * fixed two-decimal report.
 */
package com.obrolin.unionlife.premium_calculator.data_model;

import java.util.Locale;

public class PremiumCalculationModel {
    /**
     * The 0.0F float literals widen to exactly 0.0 in these double fields.
     */
    private double tabularRateAmount = 0.0F;
    private double largeSumRebateAmount = 0.0F;
    private double modeRebateAmount = 0.0F;
    private double discountAmount = 0.0F;
    private double premiumAmount = 0.0F;
    private double riderBenefitAmount = 0.0F;
    private double pwbAmount = 0.0F;
    private double mibAmount = 0.0F;
    private double occupationAmount = 0.0F;
    /**
     * periodicPremiumAmount and netPremiumAmount are written only through setters. Nothing here
     * derives them from the other amounts, so callers must keep them consistent.
     */
    private double periodicPremiumAmount = 0.0F;
    private double netPremiumAmount = 0.0F;
    /**
     * The mode rate and divider start at 100 and 1, not 0, and reset restores those same values.
     */
    private int paymentModeRate = 100;
    private int paymentModeDivider = 1;
    /**
     * Ages and terms default to 0, which cannot be told apart from a real zero after reset.
     */
    private int clientAge = 0;
    private int proposerAge = 0;
    private int policyTerm = 0;
    private int premiumPayingTerm = 0;
    /**
     * sumAssuredAmount is the only input held as a double. The ages and terms above are ints, so
     * fractional years cannot be stored.
     */
    private double sumAssuredAmount = 0.0F;

    /**
     * Mirrors the field initializers one for one, so a reset instance matches a new one. Any field
     * added to the class must also be added here, or its value carries into the next calculation.
     */
    public void reset(){
        tabularRateAmount = 0.0F;
        largeSumRebateAmount = 0.0F;
        modeRebateAmount = 0.0F;
        discountAmount = 0.0F;
        premiumAmount = 0.0F;
        riderBenefitAmount = 0.0F;
        pwbAmount = 0.0F;
        mibAmount = 0.0F;
        occupationAmount = 0.0F;
        periodicPremiumAmount = 0.0F;
        netPremiumAmount = 0.0F;
        paymentModeRate = 100;
        paymentModeDivider = 1;
        clientAge = 0;
        proposerAge = 0;
        policyTerm = 0;
        premiumPayingTerm = 0;
        sumAssuredAmount = 0.0F;
    }

    public int getPaymentModeRate() {
        return paymentModeRate;
    }

    public void setPaymentModeRate(int paymentModeRate) {
        this.paymentModeRate = paymentModeRate;
    }

    public int getPaymentModeDivider() {
        return paymentModeDivider;
    }

    public void setPaymentModeDivider(int paymentModeDivider) {
        this.paymentModeDivider = paymentModeDivider;
    }

    public int getClientAge() {
        return clientAge;
    }

    public void setClientAge(int clientAge) {
        this.clientAge = clientAge;
    }

    public int getProposerAge() {
        return proposerAge;
    }

    public void setProposerAge(int proposerAge) {
        this.proposerAge = proposerAge;
    }

    public int getPolicyTerm() {
        return policyTerm;
    }

    public void setPolicyTerm(int policyTerm) {
        this.policyTerm = policyTerm;
    }

    public int getPremiumPayingTerm() {
        return premiumPayingTerm;
    }

    public void setPremiumPayingTerm(int premiumPayingTerm) {
        this.premiumPayingTerm = premiumPayingTerm;
    }

    public double getSumAssuredAmount() {
        return sumAssuredAmount;
    }

    public void setSumAssuredAmount(double sumAssuredAmount) {
        this.sumAssuredAmount = sumAssuredAmount;
    }

    public double getTabularRateAmount() {
        return tabularRateAmount;
    }

    public void setTabularRateAmount(double tabularRateAmount) {
        this.tabularRateAmount = tabularRateAmount;
    }

    public double getLargeSumRebateAmount() {
        return largeSumRebateAmount;
    }

    public void setLargeSumRebateAmount(double largeSumRebateAmount) {
        this.largeSumRebateAmount = largeSumRebateAmount;
    }

    public double getModeRebateAmount() {
        return modeRebateAmount;
    }

    public void setModeRebateAmount(double modeRebateAmount) {
        this.modeRebateAmount = modeRebateAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getPremiumAmount() {
        return premiumAmount;
    }

    public void setPremiumAmount(double premiumAmount) {
        this.premiumAmount = premiumAmount;
    }

    public double getRiderBenefitAmount() {
        return riderBenefitAmount;
    }

    public void setRiderBenefitAmount(double riderBenefitAmount) {
        this.riderBenefitAmount = riderBenefitAmount;
    }

    public double getPwbAmount() {
        return pwbAmount;
    }

    public void setPwbAmount(double pwbAmount) {
        this.pwbAmount = pwbAmount;
    }

    public double getMibAmount() {
        return mibAmount;
    }

    public void setMibAmount(double mibAmount) {
        this.mibAmount = mibAmount;
    }

    public double getOccupationAmount() {
        return occupationAmount;
    }

    public void setOccupationAmount(double occupationAmount) {
        this.occupationAmount = occupationAmount;
    }

    public double getPeriodicPremiumAmount() {
        return periodicPremiumAmount;
    }

    public void setPeriodicPremiumAmount(double periodicPremiumAmount) {
        this.periodicPremiumAmount = periodicPremiumAmount;
    }

    public double getNetPremiumAmount() {
        return netPremiumAmount;
    }

    public void setNetPremiumAmount(double netPremiumAmount) {
        this.netPremiumAmount = netPremiumAmount;
    }

    /**
     * The arguments must stay in placeholder order: eleven doubles for %.2f, then six ints for %d,
     * then the sum assured. An int under %.2f or a double under %d throws
     * IllegalFormatConversionException. The divider is printed before the rate.
     */
    @Override
    public String toString() {
        // Locale.US forces a dot as the decimal separator whatever the device locale. %.2f rounds
        // each double to two places, so 1234.5 prints as 1234.50.
        return String.format(Locale.US,"PREMIUM CALCUATION : " +
                        "\nTR :%.2f " +
                        "\nLSR : %.2f " +
                        "\nMR : %.2f " +
                        "\nDiscount : %.2f " +
                        "\nPremium : %.2f " +
                        "\nRider : %.2f " +
                        "\nPWD : %.2f " +
                        "\nMIB : %.2f " +
                        "\nOccupation : %.2f " +
                        "\nPeriodic : %.2f " +
                        "\nNet : %.2f " +
                        "\npayment mode divider : %d " +
                        "\npayment mode rate : %d " +
                        "\nclient age : %d " +
                        "\nproposer age : %d " +
                        "\nPT : %d " +
                        "\nPPT : %d " +
                        "\nSum Assured : %.2f \n",
                tabularRateAmount,
                largeSumRebateAmount,
                modeRebateAmount,
                discountAmount,
                premiumAmount,
                riderBenefitAmount,
                pwbAmount,
                mibAmount,
                occupationAmount,
                periodicPremiumAmount,
                netPremiumAmount,
                paymentModeDivider,
                paymentModeRate,
                clientAge,
                proposerAge,
                policyTerm,
                premiumPayingTerm,
                sumAssuredAmount
        );
    }
}
