package com.synerel.gplay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.rd.mhzm.viewmodel.ShowRidLimitActivityViewModel;

import java.util.List;

import functional.Mapper;

/**
 * Forwards calls to the target object; kind selects the behaviour where several are possible.
 * Kind 1 maps any value to the network time (ShowRidLimitActivity's expiry check); kind 2 only
 * holds its PlayerActivity target for the thumbnail and orientation callbacks; with a SkuBilling
 * target it hands purchase updates to it.
 */
public final class ForwardingHandler implements PurchasesUpdatedListener, Mapper {
    public final int kind;
    public final Object target;
    public ForwardingHandler(Object x, int y) {
        kind = y;
        target = x;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List list) {
        ((SkuBilling) target).onPurchasesUpdated(result, list);
    }

    @Override
    public Object apply(Object x) {
        switch (kind) {
            case 1:
                return ShowRidLimitActivityViewModel.fetchNetworkDate();
            default:
                throw new UnsupportedOperationException("ForwardingHandler kind " + kind + " maps nothing");
        }
    }
}
