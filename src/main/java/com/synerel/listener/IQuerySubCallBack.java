package com.synerel.listener;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Answer of the subscription list query; null when the query failed.
 */
public interface IQuerySubCallBack {
    void onSuccess(List<ProductDetails> list);
}
