/*
 * A purchase record holding product id, receipt data and token. The full constructor starts
 * is_validated at "IDLE"; the empty one leaves every field null.
 */
package com.ixdero.horseracing;

class PurchaseReceipt
{

    public String product;
    public String resit;
    public String is_validated;

    public String token;

    public PurchaseReceipt()
    {

    }

    public PurchaseReceipt(String productId, String resitData, String tokenValue)
    {

        this.is_validated = "IDLE";

        this.product = productId;

        this.resit = resitData;

        this.token = tokenValue;

    }

}
