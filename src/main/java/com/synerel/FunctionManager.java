package com.synerel;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Holds what billing queries have already answered during this run, so a screen can use it
 * without asking Google Play again.
 */
public class FunctionManager {

    private static final FunctionManager INSTANCE = new FunctionManager();

    /** The subscription purchase history; null until a query has answered. */
    private volatile List<Purchase> purchaseHistoryAsyncSubs;

    public static FunctionManager getInstance() {
        return INSTANCE;
    }

    public List<Purchase> getPurchaseHistoryAsyncSubs() {
        return purchaseHistoryAsyncSubs;
    }
}
