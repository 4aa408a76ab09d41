package com.synerel.gplay;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives the purchases of one product type; null when the query failed or billing is not
 * connected.
 */
public interface Callback {
    void onList(List<Purchase> list);
}
