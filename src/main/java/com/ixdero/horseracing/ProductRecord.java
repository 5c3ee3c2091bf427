package com.ixdero.horseracing;

/**
 * One store entry: a catalogue product (title, price, currency, description) or a purchase of it
 * (order, token, time, package). type is 1 for one-time, 2 for consumable and 3 for subscription.
 */
class ProductRecord {
    String title = "";
    String id = "";
    String description = "";
    String price = "";
    String currency = "";
    String orderId = "";
    String purchaseToken = "";
    String packageName = "";
    String purchaseTime = "";
    int type = 0;
    int quantity = 0;
}
