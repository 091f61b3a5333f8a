/*
 * Plain record for one catalog product, built by GameActivity.loadBillingProducts from the
 * products resource.
 */
package org.cocos2dx.cpp;

public class IProduct {

    /**
     * The 1-based position in the resource array; iSKU, gSKU and aSKU each have their own lookup
     * in GameActivity.
     */
    public int index;
    public String iSKU;
    public String gSKU;
    public String aSKU;
    public String title;
    public boolean consumable;
    public String type;
    public double price;
    public int amount;

    IProduct(int index, String iSKU, String gSKU, String aSKU, String title, boolean consumable, String type, double price, int amount)
    {
        this.index = index;
        this.iSKU = iSKU;
        this.gSKU = gSKU;
        this.aSKU = aSKU;
        this.title = title;
        this.consumable = consumable;
        this.type = type;
        this.price = price;
        this.amount = amount;
    }

}
