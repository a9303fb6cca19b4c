/*
 * Carries one ledger entry as seven String fields set one by one through setters. Credit, debit
 * and available amounts each have their own field, and nothing here checks that they agree.
 */
package com.shop.flashdeal.model;

/**
 * One wallet ledger row, filled by hand from the transaction reply. The amounts stay text.
 */
public class AmountTransactionModel {

    /**
     * Has a setter but no getter, so the id can be stored but not read back through this class.
     */
    private String transactionId;
    private String transactionNumber;
    private String transactionFrom;
    /**
     * Credit and debit are text, so a caller summing or comparing them must parse them itself. An
     * empty or non-numeric string is stored as is, without error.
     */
    private String transactionCredit;
    private String transactionDebit;
    private String transactionAvailable;
    /**
     * Stored exactly as given; no date parsing or formatting happens here.
     */
    private String transactionDate;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getTransactionFrom() {
        return transactionFrom;
    }

    public void setTransactionFrom(String transactionFrom) {
        this.transactionFrom = transactionFrom;
    }

    public String getTransactionCredit() {
        return transactionCredit;
    }

    public void setTransactionCredit(String transactionCredit) {
        this.transactionCredit = transactionCredit;
    }

    public String getTransactionDebit() {
        return transactionDebit;
    }

    public void setTransactionDebit(String transactionDebit) {
        this.transactionDebit = transactionDebit;
    }

    public String getTransactionAvailable() {
        return transactionAvailable;
    }

    public void setTransactionAvailable(String transactionAvailable) {
        this.transactionAvailable = transactionAvailable;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }
}
