package com.data.saamionline.Adapters;

/**
 * Holds one payment record as strings. Ad_userPayments shows the amount, checks the status against
 * "paid" and splits actionDate into day and month.
 */
public class I_userPayments {

    /**
     * The two ids and the product name are stored and returned but are not read by the payment
     * list adapter.
     */
    String amount, actionDate, SDetailsID, SSummaryID, status, productName;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public void setSDetailsID(String SDetailsID) {
        this.SDetailsID = SDetailsID;
    }

    public void setSSummaryID(String SSummaryID) {
        this.SSummaryID = SSummaryID;
    }

    public String getAmount() {
        return amount;
    }

    public String getActionDate() {
        return actionDate;
    }

    public String getSDetailsID() {
        return SDetailsID;
    }

    public String getSSummaryID() {
        return SSummaryID;
    }

    public String getStatus() {
        return status;
    }
}
