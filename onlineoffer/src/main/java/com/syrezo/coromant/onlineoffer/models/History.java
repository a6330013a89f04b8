package com.syrezo.coromant.onlineoffer.models;

/**
 * One product in the quick order cart: its order code, description and how many are ordered.
 */
public class History {

    private final String orderCode;
    private final String description;
    private final int count;

    public History(String orderCode, String description, int count) {
        this.orderCode = orderCode;
        this.description = description;
        this.count = count;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }
}
