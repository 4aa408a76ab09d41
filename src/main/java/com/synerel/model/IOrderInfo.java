/*
 * Describes one order: the product details, the sku id (taken from the details when given) and,
 * once acknowledged, the order token; the type starts as subscription.
 */
package com.synerel.model;

import com.android.billingclient.api.ProductDetails;

/**
 * One order: the product being bought and, once paid, its order token.
 */
public class IOrderInfo {

    public enum Type {
        inApp, sub
    }

    private String skuId;
    private String orderId;
    private ProductDetails skuDetails;
    private Type type = Type.sub;

    public IOrderInfo(ProductDetails skuDetails) {
        this.skuDetails = skuDetails;
        if (skuDetails != null) {
            // With null details the sku id stays null until setSkuId or setSku sets it.
            this.skuId = skuDetails.getProductId();
        }
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public ProductDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(ProductDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    /**
     * Records the bought sku and the token of the acknowledged purchase.
     */
    public void setSku(String sku, String orderId) {
        this.skuId = sku;
        // orderId has no getter; only toString reads it.
        this.orderId = orderId;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "IOrderInfo{skuId='" + skuId + "', orderId='" + orderId + "', type=" + type + '}';
    }
}
