/*
 * Keeps two in-memory lists of owned product ids, subscriptions and one-time products, and writes
 * changes to AppConfiguration. restore reloads both lists without writing back. addSub and
 * addInApp append one id after a purchase, and initSub and initInApp replace a whole list with
 * what a purchase query returned. Every method touching the lists is synchronized on the single
 * instance, and isVip is true while either list holds an id.
 */
package com.synerel;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.synerel.utils.AppConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Which subscriptions and one-time products the user owns, kept in AppConfiguration. Only
 * purchases that Google Play reports fill it.
 */
public class VipManager {
    /** Shows every product, not only the ones on sale. */
    public static boolean enableAllSku = false;
    private static final VipManager INSTANCE = new VipManager();
    private final List<String> subs = new ArrayList<>();
    private final List<String> inApps = new ArrayList<>();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    public synchronized void restore(Context context, List<String> subList, List<String> inAppList) {
        subs.clear();
        inApps.clear();
        // addAll throws NullPointerException on a null list, after both lists were already
        // cleared; context is not used.
        subs.addAll(subList);
        inApps.addAll(inAppList);
    }

    public synchronized void addSub(String skuId) {
        // A duplicate id is ignored, so a repeated callback neither adds it twice nor writes
        // AppConfiguration again.
        if (!subs.contains(skuId)) {
            subs.add(skuId);
            AppConfiguration.updateSubList(subs);
        }
    }

    public synchronized void addInApp(String skuId) {
        if (!inApps.contains(skuId)) {
            inApps.add(skuId);
            AppConfiguration.updateInAppList(inApps);
        }
    }

    /** The active subscriptions as Play lists them replace the stored ones. */
    public synchronized void initSub(List<Purchase> purchases) {
        subs.clear();
        subs.addAll(purchased(purchases));
        AppConfiguration.updateSubList(subs);
    }

    public synchronized void initInApp(List<Purchase> purchases) {
        inApps.clear();
        inApps.addAll(purchased(purchases));
        AppConfiguration.updateInAppList(inApps);
    }

    public synchronized boolean isVip() {
        return !subs.isEmpty() || !inApps.isEmpty();
    }

    private static List<String> purchased(List<Purchase> purchases) {
        List<String> ids = new ArrayList<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases are skipped; a purchase that lists several product ids adds
                // all of them.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    ids.addAll(purchase.getProducts());
                }
            }
        }
        return ids;
    }
}
