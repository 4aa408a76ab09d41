package com.synerel.gplay;

import com.android.billingclient.api.ProductDetails;

/**
 * Answer of a product-details query for one sku id.
 */
public interface ISkuDeatilsCallBack {

    void onSkuDetails(ProductDetails skuDetails);

    /**
     * @param status billing response code, or IGPlay.QUERY_SKUDETAILS_FAILED_CODE
     */
    void onFailed(int status, String message);
}
