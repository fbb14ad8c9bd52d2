/*
 * Plain, non-persisted holder for four limits kept as strings: minimum and maximum age, minimum
 * sum and maximum term.
 */
package com.obrolin.unionlife.premium_calculator.data_model;

public class DetailModel {
    private String minAge;
    private String maxAge;
    private String minSum;
    private String maxTerm;

    /**
     * There is no no-argument constructor, so all four values must be given at creation. They are
     * stored as passed, so null or non-numeric text is accepted.
     */
    public DetailModel(String minAge, String maxAge, String minSum, String maxTerm) {
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.minSum = minSum;
        this.maxTerm = maxTerm;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public String getMinSum() {
        return minSum;
    }

    public void setMinSum(String minSum) {
        this.minSum = minSum;
    }

    public String getMaxTerm() {
        return maxTerm;
    }

    public void setMaxTerm(String maxTerm) {
        this.maxTerm = maxTerm;
    }
}
