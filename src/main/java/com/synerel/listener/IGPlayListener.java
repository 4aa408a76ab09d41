package com.synerel.listener;

import com.android.billingclient.api.BillingResult;

/**
 * Connection state of the billing client.
 */
public interface IGPlayListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
