/*
 * Declares the premium calculation steps a calculator must provide, each returning a double; only
 * calculateOccupationAmount takes an argument.
 */
package com.obrolin.unionlife.premium_calculator.premium_calculator;

public interface PremiumCalculations {
    public double calculatePremiumAmount();
    public double calculatePeriodicPremiumAmount();
    public double calculateNetPremiumAmount();
    public double calculatePlanSpecificPremium();
    /**
     * The flag's meaning is defined by each implementation; the interface itself places no rule on
     * it.
     */
    public double calculateOccupationAmount(boolean applyOccpation);
    public double calculateRiderBenefitAmount();
    public double calculteMibAmount();
    public double calculatePwbAmount();
    public double calculateTabularRateAmount();
    public double calculateModeRebateAmount();
    public double calculateDiscountAmount();
    public double calculateLargeSumRebateAmount();
}
