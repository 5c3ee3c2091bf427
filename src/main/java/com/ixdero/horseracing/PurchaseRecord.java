/*
 * Exposes stored product and purchase fields through getters, and describe() formats them into a
 * one-line summary.
 */
package com.ixdero.horseracing;

class PurchaseRecord extends ProductRecord {
    final public String getCurrency() {
        return currency;
    }

    final public String getId() {
        return id;
    }

    final public String getOrderId() {
        return orderId;
    }

    final public String getPrice() {
        return price;
    }

    final public String getPurchaseTime() {
        return purchaseTime;
    }

    final public String getPurchaseToken() {
        return purchaseToken;
    }

    final public int getType() {
        return type;
    }

    final public PurchaseRecord self() {
        return this;
    }

    /**
     * A non-empty title selects the listing format (title, price, currency, description). An empty
     * title selects the purchase format (order id, token, time, package name). A null title would
     * throw NullPointerException.
     */
    final public String describe() {
        if (title.compareTo("") != 0) {
            return "ID:" + id + " Type:" + String.valueOf(type) + " Title:" + title + " Price:" + price + " Currency:" + currency + " Description:" + description;
        }
        return "ID:" + id + " Type:" + String.valueOf(type) + " OrderId:" + orderId + " purchasetoken:" + purchaseToken + " PurchaseTime:" + purchaseTime + " PackageName:" + packageName;
    }
}
