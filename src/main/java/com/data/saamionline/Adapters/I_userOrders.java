package com.data.saamionline.Adapters;

/**
 * Holds one order's id, date, amount and item count as plain strings. Ad_userOrders parses the
 * date string and shows the other values unchanged.
 */
public class I_userOrders {

    String orderID, orderDate, orderAmount, orderCount;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderID() {
        return orderID;
    }
}
