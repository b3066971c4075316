/*
 * Plain holder for one row of the AddProducts table that ProductDatabase reads and writes, with a
 * getter and setter per column. Every value, including price, quantity, weight and cost, is kept
 * as a String; nothing here parses or checks it.
 */
package com.app.ggates.vegetablesapp.database;

public class Product
{
    /**
     * Field order matches the table's columns, from buyer_id at index 0 to wgt_type at index 9.
     */
    String buyerId,productName,productImage,productCode,productPrice,productQty,category,weight,cost,wgtType;

    /**
     * Used when reading rows: getAllProducts creates an empty Product and fills it through the
     * setters.
     */
    public Product(){

    }

    /**
     * Arguments come in column order; wgtType is the unit that getAllProductWeights appends to
     * weight.
     */
    public Product(String buyerId,String productName, String productImage, String productCode,String productPrice,String productQty,String category,String weight,String cost,String wgtType) {
        this.buyerId=buyerId;
        this.productName = productName;
        this.productImage = productImage;
        this.productCode = productCode;
        this.productPrice=productPrice;
        this.productQty=productQty;
        this.category=category;
        this.weight=weight;
        this.cost=cost;
        this.wgtType=wgtType;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductQty() {
        return productQty;
    }

    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * cost and productPrice are separate columns; getAllProductCosts reads cost only.
     */
    public String getCost() {
        return cost;
    }

    public void setCost(String cost)
    {
        this.cost = cost;
    }

    public String getWgtType() {
        return wgtType;
    }

    public void setWgtType(String wgtType) {
        this.wgtType = wgtType;
    }
}
