/*
 * Singleton that holds the checkout amount, freight and note set by callers, and reports readiness
 * once both numbers are non-zero.
 */
package com.rendanix.global.manager;

public class CheckoutAmountManager {

    private static CheckoutAmountManager instance;

    private double amount;

    private double freight;

    private String note;

    private CheckoutAmountManager() {

    }

    public static CheckoutAmountManager getInstance() {

        if (null == instance) {
            synchronized (CheckoutAmountManager.class) {
                if (null == instance) {
                    instance = new CheckoutAmountManager();
                }
            }
        }

        return instance;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Ready only when amount and freight are both non-zero. For example, amount 12.5 with freight
     * 0 gives false, and any freight of 0 keeps the result false whatever the amount.
     */
    public boolean isReady() {

        boolean isReady = false;
        if (getAmount() != 0 && getFreight() != 0) {
            isReady = true;
        }

        return isReady;
    }


}
